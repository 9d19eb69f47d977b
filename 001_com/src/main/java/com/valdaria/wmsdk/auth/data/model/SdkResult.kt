/*
 * Pairs an integer code with text data and writes both as a JSON object string under keys obtained
 * from dc.
 */
package com.valdaria.wmsdk.auth.data.model

import com.lanririo.dc

import org.json.JSONObject

data class SdkResult(
    val code: Int,
    val data: String = ""
) {
    fun toJson(): String {
        val json = JSONObject()
        json.put(dc.`_̔ɑƓʑ`(420197408), code)
        json.put(dc.`_ƑʎǍ`(-195954679), data)
        return json.toString()
    }
}
