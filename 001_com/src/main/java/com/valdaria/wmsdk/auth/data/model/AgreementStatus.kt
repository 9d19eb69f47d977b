/*
 * Holds four optional agreement values and turns them into a JSON string, with each key fetched
 * from dc when toJson runs.
 */
package com.valdaria.wmsdk.auth.data.model

import com.lanririo.dc
import org.json.JSONException
import org.json.JSONObject

data class AgreementStatus(
    val GDPR: Int? = null,
    val CCPA: Int? = null,
    val COPPA: Int? = null,
    val CAPP: Int? = null
) {
    @Throws(JSONException::class)
    fun toJson(): String {
        val json = JSONObject()
        // A null field leaves its key out, since JSONObject.put with a null value removes the
        // mapping instead of storing JSON null.
        json.put(dc.`ʏƓɎ͌`(-1447617524), GDPR)
        json.put(dc.`_̔ɑƓʑ`(419837816), CCPA)
        json.put(dc.`ʏƓɎ͌`(-1447617428), COPPA)
        json.put(dc.`_̍Ǔ͍ƌ`(1827276142), CAPP)
        return json.toString()
    }

}
