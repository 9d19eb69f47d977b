/*
 * Outcome of a link attempt; both cases carry a code, and toJson leaves it out of the JSON.
 */
package com.valdaria.wmsdk.auth.data.model

import com.lanririo.dc
import org.json.JSONObject

sealed class LinkResult {
    data class Success(
        val code: Int,
        val data: String = ""
    ) : LinkResult() {
        fun toJson(): String {
            val json = JSONObject()
            // Only data is written, under the same key Failure uses for it.
            json.put(dc.`_ƑʎǍ`(-195954679), data)
            return json.toString()
        }
    }
    data class Failure(
        val code: Int,
        val data: String = "",
        val userId: String = ""
    ) : LinkResult() {
        fun toJson(): String {
            val json = JSONObject()
            json.put(dc.`_ƑʎǍ`(-195954679), data)
            // Failure adds userId beside data, so an empty userId still appears as an empty
            // string.
            json.put(dc.`Ə̍ɒȓ`(2058413658), userId)
            return json.toString()
        }
    }
}
