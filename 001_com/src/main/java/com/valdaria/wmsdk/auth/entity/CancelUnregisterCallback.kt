/*
 * Turns the server reply to a cancel-unregister request into a (code, message) completion call:
 * status 1 reports success, other statuses go to the platform's error completion, and request
 * failures are logged and converted to auth error codes.
 */
package com.valdaria.wmsdk.auth.entity

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.getAuthErrorCode
import com.valdaria.wmsdk.auth.base.getHttpStatusCode
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

internal class CancelUnregisterCallback(private val completion: (Int, String) -> Unit, private val platform: AuthPlatform) : CompletionResult<String> {
    override fun onSuccess(json: String?) {
        val result = JSONObject(json)
        // optInt yields 0 when status is absent, so such replies take the error path.
        if (result.optInt("status") == 1) {
            completion?.invoke(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʏƓɎ͌`(-1447577172))
        } else {
            platform.errorCompletion(json, completion)
        }
    }

    override fun onError(error: CoreError) {
        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447784196)}${error.sdkErrorMessage}")

        val auth: ErrorCodeAuth = getAuthErrorCode(error.sdkErrorCode)
        // An HTTP error with no status, or one that getHttpStatusCode does not map, ends without
        // the completion being called.
        if (auth == ErrorCodeAuth.AuthHttpError) {
            error.httpStatus?.let { getHttpStatusCode(it) }?.let {
                completion?.invoke(it.code, "$it${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion?.invoke(auth.code, auth.toString())
        }
    }
}
