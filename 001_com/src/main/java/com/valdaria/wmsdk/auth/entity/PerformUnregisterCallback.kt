/*
 * Reports the result of an unregister request through the completion callback. A null body returns
 * before parsing. A status of 1 yields the success code with a fixed message, and any other status
 * goes to the platform's errorCompletion. onError logs the SDK message and maps its code with
 * getAuthErrorCode. For AuthHttpError it reports the code from getHttpStatusCode.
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

class PerformUnregisterCallback(
    private val completion: IntStringCallback,
    private val platform: AuthPlatform
) : CompletionResult<String> {

    override fun onSuccess(responseBody: String?) {
        if (responseBody == null) return

        val response = JSONObject(responseBody)

        if (response.optInt("status") == 1) {
            completion(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`_̍Ǔ͍ƌ`(1827229894))
        } else {
            platform.errorCompletion(responseBody, completion)
        }
    }

    override fun onError(error: CoreError) {
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827230670) + error.sdkErrorMessage)

        val wmErrorCode = getAuthErrorCode(error.sdkErrorCode)

        if (wmErrorCode == WMSDKAuth.ErrorCodeAuth.AuthHttpError) {
            val httpErrorCode = error.httpStatus?.let { getHttpStatusCode(it) }

            if (httpErrorCode != null) {
                // The message joins the HTTP code's string form, a fixed text and the raw HTTP
                // status value.
                completion(httpErrorCode.code, "${httpErrorCode}${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion(wmErrorCode.code, "${wmErrorCode}")
        }
    }

}
