/*
 * Logs the result of a logout request and nothing more: status 1 writes the description fields
 * from "result", while any other status or a request failure writes the raw reply or the error
 * message. No result is passed back to a caller.
 */
package com.valdaria.wmsdk.auth.entity

import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

internal class LogoutCallback : CompletionResult<String> {
    override fun onSuccess(json: String?) {
        // A null body is ignored without writing any log line.
        if (json == null) {
            return
        }

        val result = JSONObject(json)
        if (result.optInt("status") == 1) {
            val optJson = result.optJSONObject("result")
            val desc = optJson?.optString(dc.`Ə̍ɒȓ`(2059005970))
            val errDesc = optJson?.optString(dc.`_͏ʌȍˏ`(689547879))
            LogManager.instance.pushLog("${dc.`Ǎ̏̎ɏ`(1408459909)}$desc${dc.`Ǎ̏̎ɏ`(1408459661)}$errDesc")
        } else {
            LogManager.instance.pushLog("${dc.`_̍Ǔ͍ƌ`(1827254102)}$json")
        }
    }

    override fun onError(error: CoreError) {
        LogManager.instance.pushLog("${dc.`_̍Ǔ͍ƌ`(1827254102)}${error.sdkErrorMessage} (Core)")
    }
}
