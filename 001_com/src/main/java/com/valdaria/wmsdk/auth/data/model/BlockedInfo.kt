/*
 * Describes a block state, defaulting to not blocked, date zero and an empty type, and turns it
 * into a JSON string.
 */
package com.valdaria.wmsdk.auth.data.model

import com.lanririo.dc
import org.json.JSONException
import org.json.JSONObject

data class BlockedInfo(
    val isBlocked: Boolean = false,
    val blockedDate: Long = 0,
    val blockedType: String = ""
) {
    @Throws(JSONException::class)
    fun toJson(): String {
        val json = JSONObject()
        // All three keys are always written, because no field can be null.
        json.put(dc.`ʔɌɑ͔`(2111680019), isBlocked)
        json.put(dc.`Ə̍ɒȓ`(2058996634), blockedDate)
        json.put(dc.`_̔ɑƓʑ`(419836208), blockedType)
        return json.toString()
    }
}
