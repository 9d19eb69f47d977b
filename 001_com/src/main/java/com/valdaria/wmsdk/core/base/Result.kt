/*
 * Wraps a status code and a data string and serializes itself to JSON with Gson. If that fails, it
 * returns a hand-built string naming CoreSdkError and the exception.
 */
package com.valdaria.wmsdk.core.base

import com.google.gson.Gson
import com.valdaria.wmsdk.core.base.WMSDKCore.ErrorCodeCore
import com.lanririo.dc

data class Result(val code: Int, val data: String = "empty data") {

    fun toJson(): String {
        try {
            return Gson().toJson(this)
        } catch (e: Exception) {
            e.printStackTrace()
            return dc.`ʏƓɎ͌`(-1447620932) + ErrorCodeCore.CoreSdkError + dc.`ʏƓɎ͌`(-1448452332) + e + "\"}"
        }
    }
}
