/*
 * Reports the result of a user ID verification request through the completion callback. onSuccess
 * logs the raw body and parses it. On status 1 it reads two strings from the result object, logs
 * them and reports the success code with a fixed message. Other statuses go to the platform's
 * errorCompletion. onError logs the SDK message and maps its code as the other auth callbacks here
 * do, using the HTTP status when the mapping is AuthHttpError.
 */
package com.valdaria.wmsdk.auth.entity

import callback.IntStringCallback

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.getAuthErrorCode
import com.valdaria.wmsdk.auth.base.getHttpStatusCode
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

class VerityUserIdCallback(
    private val completion: IntStringCallback,
    private val platform: AuthPlatform
) : CompletionResult<String> {

    override fun onSuccess(responseBody: String?) {
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059047930) + responseBody)

        val response = JSONObject(responseBody)

        if (response.optInt("status") == 1) {
            val result = response.optJSONObject("result")
            // The two strings are only logged; the completion message does not depend on them.
            val primaryText = result.getString(dc.`Ə̍ɒȓ`(2059005970))
            val secondaryText = result.getString(dc.`Ə̍ɒȓ`(2059047466))
            LogManager.instance
                .pushLog(dc.`_̔ɑƓʑ`(419785616) + primaryText + dc.`ʔɌɑ͔`(2111761099) + secondaryText)
            
            completion(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʏƓɎ͌`(-1447577172))
        } else {
            platform.errorCompletion(responseBody, completion)
        }
    }

    override fun onError(error: CoreError) {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408471741) + error.sdkErrorMessage)

        val wmErrorCode = getAuthErrorCode(error.sdkErrorCode)

        if (wmErrorCode == WMSDKAuth.ErrorCodeAuth.AuthHttpError) {
            val httpErrorCode = error.httpStatus?.let { getHttpStatusCode(it) }

            if (httpErrorCode != null) {
                completion(httpErrorCode.code, "${httpErrorCode}${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion(wmErrorCode.code, "${wmErrorCode}")
        }
    }

}
