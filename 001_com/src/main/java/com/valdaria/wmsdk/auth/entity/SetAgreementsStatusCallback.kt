/*
 * Reports the outcome of setting agreement statuses through the completion callback. The raw body
 * is logged before it is parsed. Status 1 gives the success code and a fixed message, and other
 * statuses go to the platform's errorCompletion. onError logs the SDK message together with the
 * mapped auth code. It then reports either that code or, for AuthHttpError, one derived from the
 * HTTP status.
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

class SetAgreementsStatusCallback(
    private val completion: IntStringCallback,
    private val platform: AuthPlatform
) : CompletionResult<String> {

    override fun onSuccess(responseBody: String?) {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408473013) + responseBody)

        // A null body is swapped for an empty string, which JSONObject rejects with a
        // JSONException rather than turning it into an empty object.
        val response = JSONObject(responseBody ?: "")

        if (response.optInt("status") == 1) {
            completion(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʏƓɎ͌`(-1447577172))
            
        } else {
            platform.errorCompletion(responseBody, completion)
        }
    }

    override fun onError(error: CoreError) {
        val wmErrorCode = getAuthErrorCode(error.sdkErrorCode)
        LogManager.instance
            .pushLog(dc.`_̍Ǔ͍ƌ`(1827229798) + error.sdkErrorMessage + dc.`Ǎ̏̎ɏ`(1408300101) + wmErrorCode)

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
