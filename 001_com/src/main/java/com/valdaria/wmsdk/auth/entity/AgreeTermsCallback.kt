/*
 * Handles the server reply to a terms-agreement request: status 1 marks the shared user from
 * AuthManager as having agreed and reports success through the completion, any other status goes
 * to the platform's error completion, and request failures are logged and mapped to auth or HTTP
 * codes before the completion is called.
 */
package com.valdaria.wmsdk.auth.entity

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.getAuthErrorCode
import com.valdaria.wmsdk.auth.base.getHttpStatusCode
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

internal class AgreeTermsCallback(private val completion: (Int, String) -> Unit, private val platform: AuthPlatform) : CompletionResult<String> {
    override fun onSuccess(json: String?) {
        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447783972)}$json")

        val result = JSONObject(json ?: "")

        if (result.optInt("status") == 1) {
            AuthManager.instance.getUser().isAgreedTerms = true
            completion?.invoke(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʏƓɎ͌`(-1447577172))
        } else {
            platform.errorCompletion(json, completion)
        }
    }

    override fun onError(error: CoreError) {
        val auth: ErrorCodeAuth = getAuthErrorCode(error.sdkErrorCode)
        LogManager.instance.pushLog("${dc.`_ƑʎǍ`(-195423527)}${error.sdkErrorMessage}${dc.`Ǎ̏̎ɏ`(1408300101)}$auth")

        // For HTTP errors the completion is called only when the error has an HTTP status and
        // getHttpStatusCode maps it to a value; otherwise nothing is reported.
        if (auth == ErrorCodeAuth.AuthHttpError) {
            error.httpStatus?.let { getHttpStatusCode(it) }?.let {
                completion?.invoke(it.code, "$it${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion?.invoke(auth.code, auth.toString())
        }
    }
}
