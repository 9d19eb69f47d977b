/*
 * Handles the reply to an entrance-enabled check and reports through the completion either a
 * success code or the server's own error code and description. Instead of delegating to a
 * platform, it parses the error object itself. Parsing sits in a try block, so malformed JSON
 * becomes an auth error code via toExceptionAuthError.
 */
package com.valdaria.wmsdk.auth.entity

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.getAuthErrorCode
import com.valdaria.wmsdk.auth.base.getHttpStatusCode
import com.valdaria.wmsdk.auth.base.toExceptionAuthError
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

internal class IsEnableEntranceCallback (private val completion: (Int, String) -> Unit) : CompletionResult<String> {
    override fun onSuccess(json: String?) {
        // Null or empty bodies are reported as InvalidResponseData before parsing, since
        // JSONObject cannot build an object from them.
        if (json.isNullOrEmpty()) {
            completion.invoke(ErrorCodeAuth.InvalidResponseData.code, dc.`_ƑʎǍ`(-195418175))
            return
        }

        try {
            val result = JSONObject(json)
            if (result.optInt("status") == 1) {
                LogManager.instance.pushLog("[isEnableEntrance] [onSuccess] result : $json")
                completion.invoke(Define.INSTANCE.getSDK_RESULT_SUCCESS(), "success")
            } else {
                val error = result.optJSONObject("error")

                // With no error object the code falls back to InvalidResponseData and the
                // description is null, so the message reads "[isEnableEntrance] null"; an error
                // object without errorCode gives 0 through optInt.
                val errorCode = error?.optInt("errorCode") ?: ErrorCodeAuth.InvalidResponseData.code
                val errorDescription = error?.optString("errorDescription")

                LogManager.instance.pushLog("[isEnableEntrance] [onSuccess] [Error] $errorDescription")
                completion.invoke(errorCode, "[isEnableEntrance] $errorDescription")
            }
        } catch (e: Exception) {
            // Any exception thrown while parsing, such as a JSONException from malformed text, is
            // mapped to an auth error whose code and name go to the completion.
            val error = e.toExceptionAuthError()
            LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447777636)}${e.message}, ErrorCode: $error")
            completion?.invoke(error.code, "${dc.`_̍Ǔ͍ƌ`(1827254734)}${error.name}")
        }
    }

    override fun onError(error: CoreError) {
        val auth: ErrorCodeAuth = getAuthErrorCode(error.sdkErrorCode)
        LogManager.instance.pushLog("${dc.`_ƑʎǍ`(-195417151)}${error.sdkErrorMessage}${dc.`Ǎ̏̎ɏ`(1408300101)}$auth")

        if (auth == ErrorCodeAuth.AuthHttpError) {
            error.httpStatus?.let { getHttpStatusCode(it) }?.let {
                completion?.invoke(it.code, "$it${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion?.invoke(auth.code, auth.toString())
        }
    }
}
