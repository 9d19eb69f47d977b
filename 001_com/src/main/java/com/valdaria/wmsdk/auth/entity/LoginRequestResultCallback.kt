/*
 * Processes the server reply to a login request for one platform type and drives the rest of
 * sign-in. On status 1 it checks both tokens, copies account fields from the "result" object into
 * the shared user held by AuthManager and persists the tokens through the platform. It then
 * fetches the user profile, and only after that settles guest-id storage and calls the completion.
 * On other statuses it saves any returned guest id, may wipe local data for guests, sends a debug
 * log and lets the platform report the error. Request failures are debug-logged and mapped to auth
 * or HTTP codes.
 */
package com.valdaria.wmsdk.auth.entity

import com.google.gson.JsonObject
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.getAuthErrorCode
import com.valdaria.wmsdk.auth.base.getHttpStatusCode
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CompletionResult
import com.valdaria.wmsdk.core.base.CoreError
import com.valdaria.wmsdk.core.log.LogManager
import com.valdaria.wmsdk.core.network.RequestInfo
import com.lanririo.dc

import org.json.JSONObject

internal class LoginRequestResultCallback (
        private val debugTag: String,
        private val completion: (Int, String) -> Unit,
        private val platformType: WMSDKAuth.PlatformType,
        private val platform: AuthPlatform,
        private val requestInfo: RequestInfo
) : CompletionResult<String> {
    override fun onSuccess(json: String?) {
        // Only the body's length is logged here; the body itself carries the tokens.
        LogManager.instance.pushLog("[$debugTag${dc.`ʔɌɑ͔`(2111705571)}${json?.length}")

        if (json == null) {
            LogManager.instance.pushLog("[$debugTag${dc.`_̔ɑƓʑ`(419794608)}")
            completion?.invoke(ErrorCodeAuth.InvalidResponseData.code, "${dc.`Ə̍ɒȓ`(2059040322)}$debugTag${dc.`Ǎ̏̎ɏ`(1408463773)}")
            return
        }

        val result = JSONObject(json)
        if (result.optInt("status") == 1) {
            // 成功
            val userDataJson = result.getJSONObject(dc.`Ǎ̏̎ɏ`(1408899117)).getJSONObject(dc.`Ə̍ɒȓ`(2059006834))
            val accessToken = userDataJson.optString(dc.`ʏƓɎ͌`(-1447034932))
            val refreshToken = userDataJson.optString(dc.`_ƑʎǍ`(-195490039))
            val expiresIn = userDataJson.optString("expires_in")

            // optString returns an empty string for absent keys, so missing and empty tokens are
            // both rejected as InvalidAccessToken before any user state changes.
            if (accessToken.isEmpty() || refreshToken.isEmpty()) {
                val errDesc = "${dc.`ʔɌɑ͔`(2111706739)}$accessToken${dc.`_̍Ǔ͍ƌ`(1827256574)}$refreshToken"
                completion.invoke(ErrorCodeAuth.InvalidAccessToken.code, errDesc)
                return
            }

            // 数据
            val resultJson = result.getJSONObject(dc.`Ǎ̏̎ɏ`(1408899117))
            // constantData, refundList and the verification object are optional, but the account
            // info object and its birthday object are read with getJSONObject and must be present
            // or onSuccess throws.
            val constantData = resultJson.optJSONObject(dc.`ʏƓɎ͌`(-1447779908))
            val accountInfo = resultJson.getJSONObject(dc.`_ƑʎǍ`(-195419919))
            val refundList = accountInfo.optJSONArray(dc.`_̍Ǔ͍ƌ`(1827256670))
            val verificationJson = accountInfo.optJSONObject(dc.`_̔ɑƓʑ`(419796040))
            val kwsBirthdayJson = accountInfo.getJSONObject(dc.`_ƑʎǍ`(-195412127))
            val isKwsBirthdayRequired = kwsBirthdayJson.optBoolean(dc.`_̍Ǔ͍ƌ`(1827251774))
            val kwsBirthdayRegUrl = kwsBirthdayJson.optString(dc.`_ƑʎǍ`(-195412375))
            val loginCountry = resultJson.optString(dc.`ʔɌɑ͔`(2111703443))

            val tag = debugTag + dc.`_ƑʎǍ`(-195556207)
            // token values are left out of the log
            val loggedData = JSONObject(resultJson.toString()).apply { remove(dc.`Ə̍ɒȓ`(2059006834)) }
            LogManager.instance.pushLog("$debugTag${dc.`_ƑʎǍ`(-195412719)}$loggedData")
            val requestInfoJson = JsonObject()
            requestInfoJson.addProperty(dc.`_̍Ǔ͍ƌ`(1827251502), requestInfo.toString())
            sendDebugLog(tag, requestInfoJson)

            // The shared user is filled in before getUserInfo runs, and its callback refines the
            // same object through parseUserInfoJsonObject.
            val user =  AuthManager.instance.getUser()
            user.run {
                this.accessToken = accessToken
                this.refreshToken = refreshToken // token
                this.constantData = constantData?.toString() // 账号常数
                this.refundList = refundList?.toString() // 可退款列表
                this.twoFactorStatus = accountInfo.optInt(dc.`_̔ɑƓʑ`(419794952)) // 两步验证的状态
                // Without a verification object, or its flag or url, the user is treated as requiring
                // verification and gets an empty URL.
                this.isVerificationRequired = verificationJson?.optBoolean(dc.`ʏƓɎ͌`(-1447773212), true) ?: true // 是否需要验证
                this.verificationWebViewUrl = verificationJson?.optString("url", "") ?: "" // 验证地址
                this.kwsBirthdayRequired = isKwsBirthdayRequired // 是否需要验证KWS的生日
                this.kwsBirthdayRegUrl = kwsBirthdayRegUrl // KWS生日验证地址
                this.loginCountry = loginCountry // 登录国家
                this.provider = platformType.name
            }

            // 更新token信息
            platform.updateLocalTokenData(accessToken, refreshToken, expiresIn, platformType.name)

            // The completion is called only from inside this callback, so the caller hears of
            // success after the profile has been fetched and parsed.
            platform.getUserInfo(accessToken, refreshToken) { status, json ->
                if (status == Define.INSTANCE.getSDK_RESULT_SUCCESS() && json != null) {
                    // 刷新本地用户信息
                    platform.parseUserInfoJsonObject(json, user)

                    // The guest id comes from the login reply, not the profile reply; for a guest
                    // login with an empty id, only a log line is written and the stored id is left
                    // untouched.
                    val guestId = resultJson.optString("login_guest_id", "")
                    if (platformType == WMSDKAuth.PlatformType.Guest) {
                        // 如果是访客登录，更新本地客人id和访客类型
                        if (guestId.isNotEmpty()) {
                            // 本地存储 访客 一系列信息
                            user.idToken = guestId
                            platform.updateLocalGuestIdAndProviderName(guestId)
                        } else {
                            LogManager.instance.pushLog("$debugTag: onSuccess(): success guest login")
                        }
                    } else {
                        // 清空本地保存的访客id
                        platform.clearGuestId()
                    }

                    completion.invoke(status, "success login: $platformType")
                } else {
                    // This branch also covers a success status with a null body, which is reported
                    // with that status and the text "null".
                    completion.invoke(status, "$json")
                }
            }
        } else {
            // 失败
            val isGuest = platformType == WMSDKAuth.PlatformType.Guest
            val resultError = platform.getAuthErrorDto(json)
            val errorJson = result.optJSONObject(dc.`Ǎ̏̎ɏ`(1408899117))
            // A failed reply may still carry a guest id in its result object; a missing object or
            // key gives an empty id, and a non-empty id is saved whatever the platform type.
            val guestId = errorJson?.optString(dc.`Ə̍ɒȓ`(2059036826)) ?: ""

            if (guestId.isNotEmpty()) {
                //补充访客志，并更新本地客人id和访客类型
                LogManager.instance.pushLog("${dc.`_ƑʎǍ`(-195413391)}$resultError${dc.`_͏ʌȍˏ`(689546887)}$guestId${dc.`_̍Ǔ͍ƌ`(1827250206)}$isGuest")
                platform.updateLocalGuestIdAndProviderName(guestId)
            }
            
            // Only guest logins are wiped; other platforms returning these codes keep their local
            // data.
            if (isGuest && (resultError.errorCode == -5 || resultError.errorCode == -3001)) {
                // error code 是 "-5" 或者 "-3001"， 就清空用户保存的信息
                LogManager.instance.pushLog("${dc.`Ǎ̏̎ɏ`(1408461045)}${resultError.errorCode}${dc.`_ƑʎǍ`(-195414119)}")
                platform.clearAllLocalData()
            }

            val tag = debugTag + dc.`_ƑʎǍ`(-195556207)
            val errorDebugJson = JsonObject()
            errorDebugJson.addProperty(dc.`ʔɌɑ͔`(2111133179), json)
            sendDebugLog(tag, errorDebugJson)

            // The platform reports the error only after guest-id storage and any wipe have run.
            platform.errorCompletion(json, completion)
        }
    }

    override fun onError(error: CoreError) {
        val tag = debugTag + dc.`_ƑʎǍ`(-195556207)
        val errorDebugJson = JsonObject()
        errorDebugJson.addProperty(dc.`Ǎ̏̎ɏ`(1408298653), error.sdkErrorCode.toString())
        errorDebugJson.addProperty("errorMessage", error.sdkErrorMessage)
        error.httpStatus?.let { errorDebugJson.addProperty(dc.`ʔɌɑ͔`(2111705811), it) }
        sendDebugLog(tag, errorDebugJson)

        LogManager.instance.pushLog("[$debugTag${dc.`Ə̍ɒȓ`(2059039954)}${error.sdkErrorMessage}")

        val auth: ErrorCodeAuth = getAuthErrorCode(error.sdkErrorCode)
        if (auth == ErrorCodeAuth.AuthHttpError) {
            // An HTTP error whose status is missing or not mapped by getHttpStatusCode ends
            // without calling the completion.
            error.httpStatus?.let { getHttpStatusCode(it) }?.let {
                completion?.invoke(it.code, "$it${dc.`ʔɌɑ͔`(2111710611)}${error.httpStatus}")
            }
        } else {
            completion?.invoke(auth.code, auth.toString())
        }
    }
}
