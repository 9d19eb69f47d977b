/*
 * Records whether TOTP verification is required on the current user held by AuthManager, then
 * reports the outcome through the completion callback. Every path writes isVerificationRequired
 * before reporting. Only a status-1 reply can set it from the server's verification_required
 * value. Empty bodies, other statuses, parse failures and transport errors all set it to true.
 * Exceptions during parsing are caught and converted with toExceptionAuthError, so the caller
 * receives that error's code and name.
 */
package com.valdaria.wmsdk.auth.entity

import callback.IntStringCallback

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.getAuthErrorCode
import com.valdaria.wmsdk.auth.base.getHttpStatusCode
import com.valdaria.wmsdk.auth.base.toExceptionAuthError
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

class UpdateTotpVerificationRequiredCallback(
    private val completion: IntStringCallback,
    private val platform: AuthPlatform
) : CompletionResult<String> {

    // Verification stays required whenever the response cannot be confirmed.
    override fun onSuccess(responseBody: String?) {
        if (responseBody == null || responseBody.isEmpty()) {
            AuthManager.instance.getUser().isVerificationRequired = true
            completion(WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code, dc.`_̍Ǔ͍ƌ`(1827232374))
            return
        }
        try {
            val jsonObject = JSONObject(responseBody)
            if (jsonObject.optInt("status") == 1) {
                val result = jsonObject.optJSONObject("result")
                // A missing result object defaults to true. A result without verification_required
                // makes getBoolean throw, which reaches the catch and also sets true.
                val isVerificationRequired = result?.getBoolean("verification_required") ?: true
                AuthManager.instance.getUser().isVerificationRequired = isVerificationRequired
                completion(Define.INSTANCE.getSDK_RESULT_SUCCESS(), "success")
            } else {
                AuthManager.instance.getUser().isVerificationRequired = true
                platform.errorCompletion(responseBody, completion)
            }
        } catch (e: Exception) {
            AuthManager.instance.getUser().isVerificationRequired = true
            val wmFailure = e.toExceptionAuthError()
            completion(
                wmFailure.code,
                "${dc.`Ə̍ɒȓ`(2059048682)}$e, ErrorCode: ${wmFailure.name}"
            )
        }

    }

    override fun onError(error: CoreError) {
        AuthManager.instance.getUser().isVerificationRequired = true
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689527127) + error.sdkErrorMessage)

        val wmErrorCode = getAuthErrorCode(error.sdkErrorCode)

        // Only AuthHttpError is refined further; every other mapped code is reported with its own
        // value and string form.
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
