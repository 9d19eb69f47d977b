/*
 * Reports the outcome of a user-info request through the completion callback. On status 1, it logs
 * two nested objects, an array and the array's length from the result. It then returns the whole
 * result object as JSON text. Other statuses are not sent through errorCompletion as in the
 * sibling callbacks. Instead, the platform's getAuthErrorDto parses them, and the DTO's errorCode
 * and errorDescription are reported. onError logs the SDK message with the mapped code and uses
 * the same auth-or-HTTP code mapping.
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

class PerformGetUserInfoCallback(
    private val completion: IntStringCallback,
    private val platform: AuthPlatform
) : CompletionResult<String> {

    override fun onSuccess(responseBody: String?) {
        val response = JSONObject(responseBody)
        if (response.optInt("status") == 1) {
            val result = response.optJSONObject("result")
            val primarySection = result.getJSONObject(dc.`_͏ʌȍˏ`(689585743))
            val secondarySection = result.getJSONObject(dc.`_̔ɑƓʑ`(420200320))
            // getJSONObject and getJSONArray throw JSONException when a key is absent, unlike the
            // opt lookups above.
            val sectionArray = result.getJSONArray(dc.`_ƑʎǍ`(-195375351))
            LogManager.instance
                .pushLog(dc.`_ƑʎǍ`(-195375399) + primarySection + dc.`ʏƓɎ͌`(-1447801484) + secondarySection + dc.`_̔ɑƓʑ`(419784376) + sectionArray + dc.`Ǎ̏̎ɏ`(1408474357) + sectionArray.length())
            completion(Define.INSTANCE.getSDK_RESULT_SUCCESS(), result.toString())
        } else {
            // Both the log and the completion run only when responseBody and the DTO returned for
            // it are non-null.
            responseBody?.let { platform.getAuthErrorDto(it) }?.let {
                LogManager.instance
                    .pushLog(dc.`Ǎ̏̎ɏ`(1408474189) + it)
                completion(it.errorCode, it.errorDescription)
            }
        }
    }

    override fun onError(error: CoreError) {
        val wmErrorCode = getAuthErrorCode(error.sdkErrorCode)
        LogManager.instance
            .pushLog(dc.`_̔ɑƓʑ`(419797784) + error.sdkErrorMessage + dc.`Ǎ̏̎ɏ`(1408300101) + wmErrorCode)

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
