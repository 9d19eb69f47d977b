/*
 * Handles the server's reply to an OTP login request and reports the result to the caller through
 * the completion callback as an integer code and a message. onSuccess parses the body as JSON. A
 * status of 1 logs two strings from the result object and reports the success code; any other
 * status is passed to the platform's errorCompletion. onError maps the SDK error code with
 * getAuthErrorCode. For AuthHttpError it reports a code derived from the HTTP status instead.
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

class OtpLoginCallback(
    private val completion: IntStringCallback,
    private val platform: AuthPlatform
) : CompletionResult<String> {

    override fun onSuccess(responseBody: String?) {
        val response = JSONObject(responseBody)

        // optInt gives 0 when status is missing or not a number, so such replies take the error
        // branch.
        if (response.optInt("status") == 1) {
            val result = response.optJSONObject("result")
            val primaryText = result.getString(dc.`Ə̍ɒȓ`(2059008610))
            val secondaryText = result.getString(dc.`_̔ɑƓʑ`(419797440))

            LogManager.instance
                .pushLog(dc.`_͏ʌȍˏ`(689548583) + primaryText + dc.`ʔɌɑ͔`(2111702291) + secondaryText)
            completion(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʏƓɎ͌`(-1447577172))
        } else {
            platform.errorCompletion(responseBody, completion)
        }
    }

    override fun onError(error: CoreError) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419797192) + error.sdkErrorMessage)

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
