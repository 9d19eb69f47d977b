/*
 * Processes the reply to an access-token extension request. On status 1 it reads the user-data
 * object under "result", requires both token fields, logs the expiry value and reports success,
 * without storing the tokens here. Other statuses go to the platform's error completion, and
 * request failures are mapped to auth or HTTP codes.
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

internal class ExtendAccessTokenCallback(private val completion: (Int, String) -> Unit, private val platform: AuthPlatform) : CompletionResult<String> {
    override fun onSuccess(json: String?) {
        val result = JSONObject(json)
        if (result.optInt("status") == 1) {
            val optJson = result.optJSONObject("result")
            // getJSONObject throws JSONException if the user-data object is absent, and nothing in
            // this method catches it.
            val userData = optJson.getJSONObject(dc.`Ə̍ɒȓ`(2059006834))
            // Both tokens are required; getString throws if either is missing
            userData.getString(dc.`ʏƓɎ͌`(-1447034932))
            userData.getString(dc.`_ƑʎǍ`(-195490039))
            // The expiry is also read with getString, so a missing value throws; only this value
            // is logged, not the tokens.
            val expiresIn = userData.getString(dc.`Ə̍ɒȓ`(2058431634))

            LogManager.instance.pushLog("${dc.`_̔ɑƓʑ`(419792432)}, expiresIn = $expiresIn")

            completion?.invoke(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʏƓɎ͌`(-1447577172))
        } else {
            platform.errorCompletion(json, completion)
        }
    }

    override fun onError(error: CoreError) {
        LogManager.instance.pushLog("${dc.`_ƑʎǍ`(-195416335)}${error.sdkErrorMessage}")

        val auth: ErrorCodeAuth = getAuthErrorCode(error.sdkErrorCode)
        // The completion is skipped when an HTTP error carries no status or an unmapped one.
        if (auth == ErrorCodeAuth.AuthHttpError) {
            error.httpStatus?.let { getHttpStatusCode(it) }?.let {
                completion?.invoke(it.code, "$it${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion?.invoke(auth.code, auth.toString())
        }
    }
}
