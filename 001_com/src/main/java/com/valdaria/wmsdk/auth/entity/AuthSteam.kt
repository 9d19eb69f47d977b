/*
 * Runs the Steam sign-in through a web view and saves the signed-in user. login calls steamLogin,
 * which asks the platform repository to prepare and gets back a web view URL. openSteamWebView
 * keeps the pending callback in steamLoginCallback and starts SteamLoginActivity with that URL.
 * The outcome comes back through sendLoginResult, which fires and clears that callback. On
 * success, saveUserInfo parses the response JSON into the AuthManager user and stores the tokens
 * locally; linking is refused and logout is passed to the repository.
 */
package com.valdaria.wmsdk.auth.entity

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonObject
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.data.model.BlockedInfo
import com.valdaria.wmsdk.auth.data.model.PrepareResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.view.SteamLoginActivity
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import org.json.JSONObject

/**
 * Singleton: the constructor is private, so the lazily created instance is the only object, and
 * every login shares its pending callback.
 */
internal class AuthSteam private constructor() : AuthBase {
    companion object {
        @JvmStatic
        val instance: AuthSteam by lazy { AuthSteam() }
        const val STEAM_LOGIN_WEB_VIEW_URL = "STEAM_LOGIN_WEB_VIEW_URL"
    }

    /**
     * Used here for prepare and logout only; saveUserInfo creates its own AuthPlatform to store
     * tokens.
     */
    private val authRepository = AuthPlatform(AuthManager.instance.applicationContext)

    override val provider: WMSDKAuth.PlatformType = WMSDKAuth.PlatformType.Steam

    /**
     * Single slot, so calling openSteamWebView again before sendLoginResult replaces the earlier
     * callback, and that earlier one is never called.
     */
    private var steamLoginCallback: ((Int, String) -> Unit)? = null
    /**
     * Reports the outcome to callback once on each path; on the web view path this happens only
     * when the activity later calls sendLoginResult.
     */
    private fun steamLogin(callback: (Int, String) -> Unit) {
        authRepository.prepare { result ->
            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447790716) + result)
            val propertyKey = dc.`ʔɌɑ͔`(2111133179)
            val debugLogName = dc.`Ə̍ɒȓ`(2059052274)
            when (result) {
                is PrepareResult.Success -> {
                    // A Success result can still carry a non-success code; that case is handled
                    // like a Failure: it is debug-logged and its code and otpInfo text are
                    // returned.
                    if (result.code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                        openSteamWebView(result.otpInfo.webviewUrl) { code, json ->
                            // a successful result carries the login tokens, so only failures are logged in full
                            val loggedMessage = if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) "" else json
                            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111750771) + code + dc.`Ǎ̏̎ɏ`(1408479565) + loggedMessage)
                            // On success the final code and message come from saveUserInfo, not
                            // from the web view, so a parse error there still reaches callback as
                            // a failure.
                            if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                                //success
                                saveUserInfo(json) { resultCode, resultMessage ->
                                    callback(resultCode, resultMessage)
                                }
                            } else {
                                //error
                                callback(code, json)
                            }
                        }
                    } else {
                        val bundle = JsonObject().also { o ->
                            o.addProperty(propertyKey, result.toString())
                        }
                        sendDebugLog(debugLogName, bundle)

                        callback(result.code, result.otpInfo.toString())
                    }
                }
                is PrepareResult.Failure -> {
                    val bundle = JsonObject().also { o ->
                        o.addProperty(propertyKey, result.toString())
                    }
                    sendDebugLog(debugLogName, bundle)

                    callback(result.code, result.data)
                }
            }
        }
    }

    /**
     * The callback is stored before the activity starts, so a result reported at once still finds
     * it. NEW_TASK is needed because the activity is started from the application context rather
     * than from an Activity.
     */
    private fun openSteamWebView(url: String, steamLoginCallback: ((Int, String) -> Unit)?) {
        this.steamLoginCallback = steamLoginCallback
        val intent = Intent(AuthManager.instance.applicationContext, SteamLoginActivity::class.java)
        with(intent) {
            putExtra(dc.`Ə̍ɒȓ`(2059055722), url)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            AuthManager.instance.applicationContext.startActivity(this)
        }
    }

    /**
     * Invoking and then clearing delivers each login result once; a repeated or late call with
     * nothing pending does nothing.
     */
    fun sendLoginResult(code: Int, message: String) {
        this.steamLoginCallback?.invoke(code, message)
        this.steamLoginCallback = null
    }

    /**
     * Fills the shared AuthManager user from the login response and reports through callback; a
     * null json gives InvalidResponseData.
     */
    private fun saveUserInfo(json: String?, callback: (Int, String) -> Unit) {

        if (json == null) {
            val errorMessage = dc.`_̔ɑƓʑ`(419779792)
            LogManager.instance.pushLog(errorMessage)
            callback(
                WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                errorMessage
            )
            return
        }

        // Text that isn't a JSON object makes this constructor throw JSONException, which isn't
        // caught in this method.
        val obj = JSONObject(json)
        // If the response holds this object, its code and message are returned in place of
        // success, and nothing on the user is changed.
        if (obj.has(dc.`ʔɌɑ͔`(2111120211))) {
            val errorInfo = obj.optJSONObject(dc.`ʔɌɑ͔`(2111120211))
            val code: Int = errorInfo.optInt(dc.`Ǎ̏̎ɏ`(1408298653))
            val errorMessage = errorInfo.optString(dc.`ʔɌɑ͔`(2111752739), "")

            LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447789188) + code + dc.`Ə̍ɒȓ`(2058499770) + errorMessage)
            callback(code, errorMessage)
            return
        }

        // The user object is changed in place, so the new values show up wherever AuthManager
        // hands it out.
        val existingUser = AuthManager.instance.getUser()
        val tokenInfo = obj.optJSONObject("token_info")
        // A missing token_info leaves both tokens empty and the expiry -1, and these are
        // still stored locally.
        val accessToken = tokenInfo?.optString("access_token") ?: ""
        val refreshToken = tokenInfo?.optString("refresh_token") ?: ""
        // The expiry is passed on as text, so a missing token_info stores "-1".
        val expiresIn = tokenInfo?.optInt(dc.`Ə̍ɒȓ`(2058431634)) ?: -1
        existingUser.accessToken = accessToken
        existingUser.refreshToken = refreshToken

        AuthPlatform(AuthManager.instance.applicationContext).updateLocalTokenData(
            accessToken,
            refreshToken,
            expiresIn.toString(),
            provider.name
        )

        val userInfos = obj.optJSONObject("user_infos")
        val userInfo = userInfos?.optJSONObject("user_info")
        val uid = userInfo?.optString("user_id") ?: ""
        val joinType = userInfo?.optInt(dc.`_ƑʎǍ`(-195363799))
        val steamJoinType = WMSDKAuth.PlatformType.Steam.joinType
        // A join type that matches Steam's picks the first string, and anything else, null
        // included, picks the second; the provider setter lowercases either one.
        existingUser.provider = if (joinType != null && joinType == steamJoinType) {
            dc.`ʔɌɑ͔`(2111754123)
        } else {
            dc.`Ǎ̏̎ɏ`(1408478205)
        }
        existingUser.platformUid = uid

        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689529959) + uid)
        val quit = userInfo?.optInt("quit")
        // Only a value of exactly 1 counts; a missing user_info gives null, which counts as false.
        existingUser.isQuit = quit == 1
        val agreedTerms = userInfo?.optInt(dc.`Ə̍ɒȓ`(2059053194))
        val blocked = userInfo != null && userInfo.optInt("blocked") == 1
        // With no user_info the block fields fall back to false, 0 and "", which is the same as a
        // default BlockedInfo.
        val blockedAt = userInfo?.optLong(dc.`_̔ɑƓʑ`(419789952)) ?: 0L
        val blockedMessage = userInfo?.optString(dc.`_ƑʎǍ`(-195373327)) ?: ""
        existingUser.isAgreedTerms = agreedTerms == 1
        existingUser.blockedInfo = BlockedInfo(blocked, blockedAt, blockedMessage)

        val refundJsonArray = userInfos?.optJSONArray(dc.`_̍Ǔ͍ƌ`(1827256670))
        // Kotlin's toString on a null reference gives the text "null", so a missing array is
        // stored as "null" rather than null.
        val refundList = refundJsonArray.toString()
        // Gives -1 only when user_infos is missing; if user_infos is there but the key is not,
        // optInt gives 0.
        val twoFactorStatus = userInfos?.optInt(dc.`_̔ɑƓʑ`(419794952)) ?: -1

        existingUser.refundList = refundList

        existingUser.twoFactorStatus = twoFactorStatus
        val verification = userInfos?.optJSONObject(dc.`_̔ɑƓʑ`(419796040))
        // With no verification object, verification counts as required. A missing flag or url
        // inside the object gives the same defaults.
        existingUser.isVerificationRequired = verification?.optBoolean(dc.`ʏƓɎ͌`(-1447773212), true) ?: true
        existingUser.verificationWebViewUrl = verification?.optString("url", "") ?: ""

        val kwsBirthday = userInfos?.optJSONObject(dc.`_ƑʎǍ`(-195412127))
        // This falls back to true only when the object itself is missing; if the object is there
        // but the flag is absent, optBoolean gives false.
        val kwsBirthdayRequired = kwsBirthday?.optBoolean(dc.`_̍Ǔ͍ƌ`(1827251774)) ?: true
        val kwsBirthdayRegUrl = kwsBirthday?.optString(dc.`_ƑʎǍ`(-195412375)) ?: ""
        existingUser.kwsBirthdayRequired = kwsBirthdayRequired
        existingUser.kwsBirthdayRegUrl = kwsBirthdayRegUrl

        val constantJson = obj.optJSONObject(dc.`ʏƓɎ͌`(-1447779908))
        // optString gives "" when the key is absent.
        val loginCountry = obj.optString(dc.`ʔɌɑ͔`(2111703443))
        existingUser.constantData = constantJson?.toString()
        existingUser.loginCountry = loginCountry

        // token values are left out of the log
        val loggedData = JSONObject(obj.toString()).apply { remove("token_info") }
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689530207) + loggedData)
        callback(Define.INSTANCE.getSDK_RESULT_SUCCESS(), dc.`ʔɌɑ͔`(2111753523))
    }

    /**
     * Linking is never supported for Steam: every call reports NotSupportedPlatformType, and no
     * request is made.
     */
    override fun link(activity: Activity, completion: (SdkResult) -> Unit) {
        completion(
            SdkResult(
                code = WMSDKAuth.ErrorCodeAuth.NotSupportedPlatformType.code,
                data = dc.`ʔɌɑ͔`(2111750395)
            )
        )
    }

    /**
     * The activity argument is unused, because the web view is started from the application
     * context. On success the message from steamLogin is replaced by a fixed string.
     */
    override fun login(activity: Activity, completion: (SdkResult) -> Unit) {
        steamLogin { i, s ->
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408479853) + i + dc.`Ǎ̏̎ɏ`(1408479565) + s)

            if (i == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                completion(SdkResult(i, dc.`_ƑʎǍ`(-195370791)))
            } else {
                completion(SdkResult(i, s))
            }
        }
    }

    override fun logout() {
        authRepository.logout()
    }
}
