/*
 * Coordinates sign-in for the host app through one lazily created instance. It checks that setup
 * is complete, picks a provider handler, tries auto-login from stored tokens, and after a
 * successful sign-in chains the age steps: birthdate submission, then the parental-consent check.
 * Screens such as the login picker, the TOTP captcha, the consent popup and the birthdate popup
 * are opened with startActivityForResult. The caller's callback is parked in a field first, and
 * the host must forward Activity.onActivityResult to onActivityResult so the parked callback
 * fires. initSdk must run first: it stores the activity and application context and sets the flag
 * the preparation check needs, so most public methods return early with an error code until then.
 */
package com.valdaria.wmsdk.auth.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.kakao.sdk.common.KakaoSdk
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.createLocale
import com.valdaria.wmsdk.auth.base.getLocalizedString
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.base.setAppLocale
import com.valdaria.wmsdk.auth.data.model.AgreementStatus
import com.valdaria.wmsdk.auth.data.model.GetKwsRequiredResult
import com.valdaria.wmsdk.auth.data.model.GetKwsRequiredTypeDto
import com.valdaria.wmsdk.auth.data.model.PostKwsBirthdateResult
import com.valdaria.wmsdk.auth.data.model.SdkResult
import com.valdaria.wmsdk.auth.data.model.device.DeviceRegistrationStatusResult
import com.valdaria.wmsdk.auth.data.remote.RemoteApi
import com.valdaria.wmsdk.auth.data.remote.dto.device.DeviceRegistrationStatusTypeDto
import com.valdaria.wmsdk.auth.data.repository.AuthRepository
import com.valdaria.wmsdk.auth.data.repository.DeviceRegistrationRepository
import com.valdaria.wmsdk.auth.data.repository.KwsRepository
import com.valdaria.wmsdk.auth.entity.AuthApple
import com.valdaria.wmsdk.auth.entity.AuthBase
import com.valdaria.wmsdk.auth.entity.AuthFacebook
import com.valdaria.wmsdk.auth.entity.AuthGoogle
import com.valdaria.wmsdk.auth.entity.AuthGuest
import com.valdaria.wmsdk.auth.entity.AuthKakao
import com.valdaria.wmsdk.auth.entity.AuthLine
import com.valdaria.wmsdk.auth.entity.AuthPlatform
import com.valdaria.wmsdk.auth.entity.AuthSteam
import com.valdaria.wmsdk.auth.entity.AuthUser
import com.valdaria.wmsdk.auth.view.CaptchaActivity
import com.valdaria.wmsdk.auth.view.LoginActivity
import com.valdaria.wmsdk.auth.view.TransferDataActivity
import com.valdaria.wmsdk.auth.view.device.DeviceRegistrationActivity
import com.valdaria.wmsdk.auth.view.kws.KWSPopupActivity
import com.valdaria.wmsdk.auth.view.kws.KwsBirthdatePopupActivity
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException

/**
 * The constructor is private, so the only way to get this class is the lazy instance in the
 * companion. All callers therefore share the activity, the user and the pending callbacks held
 * below.
 */
class AuthManager private constructor(){
    /**
     * Set to true only in initSdk and never reset here. The third condition of
     * checkPrepareCoreSdkAndAuthSdk depends on it.
     */
    private var isSdkInitialized = false
    /**
     * Holds the result of the latest device-registration status query. getDeviceSecurityStatus
     * overwrites it with every repository answer, success or failure, before mapping that answer
     * to a code. The private setter keeps writes inside this class.
     */
    internal var deviceRegistrationStatusResult: DeviceRegistrationStatusResult = DeviceRegistrationStatusResult.Failure(0, "")
        private set
    private val MESSAGE_CHECK_AUTO_LOGIN_SUCCESS = dc.`Ǎ̏̎ɏ`(1408475997)
    /**
     * Sent as the message whenever the preparation check fails in showParentConsentPopup,
     * getDeviceSecurityStatus and showDeviceRegistrationPopup. It replaces the check's own, more
     * specific message.
     */
    private val MESSAGE_INIT_AUTH_SDK_FIRST = dc.`_͏ʌȍˏ`(689532343)
    /**
     * Paired with the NotYetLoggedIn code in getDeviceSecurityStatus and
     * showDeviceRegistrationPopup.
     */
    private val MESSAGE_NOT_LOGGED_IN = dc.`_̍Ǔ͍ƌ`(1827235870)
    /**
     * Returns the stored activity, so it is null until initSdk, login or idpLogin has stored one.
     */
    val context: Context?
        get() = activity
    val version: String
        get() = dc.`_̔ɑƓʑ`(419761648).plus("(277)")
    /**
     * Read fresh from the activity's preferences on every access. It is empty when no activity is
     * stored or the entry is missing. showParentConsentPopup reads the same key through
     * applicationContext instead.
     */
    internal val appId:String
        get(){
            return activity?.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)?.getString(dc.`_̍Ǔ͍ƌ`(1827076782), "") ?: ""
        }
    /**
     * Same lookup pattern as appId, with a different key in the same preferences file. It also
     * gives an empty value when there is no activity.
     */
    internal val gameEnv:String
        get(){
            return activity?.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)?.getString(dc.`Ə̍ɒȓ`(2059074082), "") ?: ""
        }
    /**
     * Holds the most recently supplied activity. Every screen opened for a result is started from
     * it, so its onActivityResult must forward to this class.
     */
    private var activity: Activity? = null
    /**
     * Holds the handler of the latest provider login or link. onActivityResult hands unrouted
     * request codes to it, but only when its provider is Facebook or Line.
     */
    private var targetLoginAuthBase: AuthBase? = null
    /**
     * Parked by the provider-less login before the picker opens. It fires on picker cancel, after
     * a picked provider finishes in idpLoginOnActivityResult, and from weplatLogin's local
     * callback. It is not cleared after use.
     */
    private var idpLoginCompletion: ((Int, String) -> Unit)? = null
    /**
     * One-shot callback. showDeviceRegistrationPopup sets it, and onDeviceRegistrationResult
     * invokes it and then clears it.
     */
    private var deviceRegistrationResultCompletion: ((Int, String) -> Unit)? = null
    /**
     * Set by showParentConsentPopup only after all its checks pass. The REQUEST_CODE_KWS branch of
     * onActivityResult invokes it without clearing it.
     */
    private var kwsOnActivityResultCompletion: ((Int, String) -> Unit)? = null
    /**
     * Assigned at the very start of getBirthdateInfo, before the URL check. The
     * REQUEST_CODE_BIRTHDATE branch invokes it and then sets it to null.
     */
    private var kwsBirthdateActivityResultCompletion: ((Int, String) -> Unit)? = null
    /**
     * Set by totpLogin just before the captcha screen opens. It is read in the
     * REQUEST_CODE_TOTP_LOGIN branch.
     */
    private var totpLoginOnActivityResultCompletion: ((Int, String) -> Unit)? = null
    /**
     * Set by weplatLogin. The REQUEST_CODE_TRANSFER_DATA branch invokes it once and then clears
     * it.
     */
    private var transferDataResultCompletion: ((Int, String) -> Unit)? = null
    /**
     * Assigned in initSdk. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var applicationContext: Context
    /**
     * The one session object for this manager. logout calls clear on it, and the login flows read
     * its KWS and TOTP flags after server calls have updated it.
     */
    private var authUser = AuthUser()
    /**
     * Request codes let onActivityResult route each returning screen to its parked callback. A
     * provider handler using one of these values for its own result would land in the matching
     * branch instead of being forwarded.
     */
    companion object {
        const val REQUEST_CODE_IDP_LOGIN = 100000
        const val REQUEST_CODE_TOTP_LOGIN = 100001
        const val REQUEST_CODE_KWS = 100002
        const val REQUEST_CODE_TRANSFER_DATA = 100003
        const val REQUEST_CODE_BIRTHDATE = 100004
        // Created on first access. Kotlin's default lazy mode synchronizes that first creation.
        @JvmStatic
        val instance: AuthManager by lazy { AuthManager() }
    }


    /**
     * Sign-in without a chosen provider. After the preparation check and the entrance check,
     * stored tokens are tried first. On success the age steps run. Otherwise the picker screen
     * opens, and its choice comes back through onActivityResult and then the typed login overload.
     */
    fun login(activity: Activity, completion: (Int, String) -> Unit){
        // Before initSdk this fails, for example with NotPrepared when there is no activity yet.
        // The code and message are logged and passed straight to the caller.
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0){
            val resultCode = result.code
            val resultData = result.data
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195386039)+"${resultCode}"+dc.`Ə̍ɒȓ`(2059032394)+"$resultData")
            completion.invoke(resultCode, resultData)
            return
        }
        // The check above already needs some stored activity. This line swaps in the caller's
        // activity, so the picker and later popups open on top of it.
        this.activity = activity
        // The server-side entrance check must report success before any token or login work
        // starts. Its failure code and data go to the caller unchanged.
        AuthPlatform(applicationContext).isEnableEntrance { code, data ->
            if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                isAutoLogin { autoLoginCode ->
                    if (autoLoginCode == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                        // When the server flags this user as needing a birthdate, that popup must
                        // finish with success before the consent check runs. A birthdate failure
                        // ends the chain with its own code.
                        if (authUser.kwsBirthdayRequired) {
                            getBirthdateInfo { birthdateCode, birthdateData ->
                                if (birthdateCode == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                                    getKwsRequired { kwsCode, kwsData -> completion.invoke(kwsCode, kwsData) }
                                } else {
                                    completion.invoke(birthdateCode, birthdateData)
                                }
                            }
                        } else {
                            getKwsRequired { kwsCode, kwsData -> completion.invoke(kwsCode, kwsData) }
                        }
                        // Runs as soon as the asynchronous chain has been started, before any
                        // birthdate or consent result arrives.
                        LogManager.instance.pushLog("checkAuthLogin() -> ${autoLoginCode}")
                    } else {
                        // Parked before the launch so the REQUEST_CODE_IDP_LOGIN branch can find
                        // it when the picker returns.
                        idpLoginCompletion = completion
                        val intent = Intent(activity, LoginActivity::class.java)
                        LogManager.instance.pushLog("checkAuthLogin() -> startActivityForResult($REQUEST_CODE_IDP_LOGIN)")
                        activity.startActivityForResult(intent, REQUEST_CODE_IDP_LOGIN)
                    }
                }
            } else {
                completion.invoke(code, data)
            }
        }
    }

    /**
     * Sign-in with a chosen provider. Totp goes to the TOTP flow unchanged. Every other type goes
     * through idpLogin and, on success, the same birthdate-then-consent chain as the other
     * overload. The picker result also comes back through here via idpLoginOnActivityResult.
     */
    fun login(activity: Activity, loginType: WMSDKAuth.PlatformType, completion: (Int, String) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            completion.invoke(result.code, result.data)
            return
        }
        when(loginType) {
            WMSDKAuth.PlatformType.Totp -> totpLogin(activity, completion)
            else -> idpLogin(activity, loginType) { code, data ->
                if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                    // Same ordering as the provider-less login: an optional birthdate step first,
                    // then the consent check, with any birthdate failure returned as is.
                    if (authUser.kwsBirthdayRequired) {
                        getBirthdateInfo { birthdateCode, birthdateData ->
                            LogManager.instance.pushLog("kws \ub85c\uadf8\uc778 birthdateCode: " + birthdateCode + dc.`_̍Ǔ͍ƌ`(1827213278) + birthdateData)
                            if (birthdateCode == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                                getKwsRequired { kwsCode, kwsData -> completion.invoke(kwsCode, kwsData) }
                            } else {
                                completion.invoke(birthdateCode, birthdateData)
                            }
                        }
                    } else {
                        getKwsRequired { kwsCode, kwsData -> completion.invoke(kwsCode, kwsData) }
                    }
                } else {
                    completion.invoke(code, data)
                }
            }
        }
    }

    /**
     * The checks run in a fixed order and the first failure wins. Example: after the core SDK is
     * set up but before initSdk, no activity is stored yet, so the second branch answers rather
     * than the not-initialized one. Code 0 means ready, and callers compare against 0 or the
     * success constant.
     */
    private fun checkPrepareCoreSdkAndAuthSdk() : SdkResult {
        return if (CoreManager.instance.sdkInfo.buildType == WMSDKCore.BuildType.None){
            SdkResult(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`_̔ɑƓʑ`(419767760))
        } else if(activity == null) {
            SdkResult(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`_͏ʌȍˏ`(689508927))
        } else if (!isSdkInitialized){
            SdkResult(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`_̔ɑƓʑ`(419766544))
        } else {
            SdkResult(0, dc.`ʔɌɑ͔`(2111749395))
        }
    }

    /**
     * Maps a provider name to a handler by case-insensitive comparison. Facebook and Steam give
     * shared instances, and the others give new objects. Unknown names, and Line without a channel
     * id, give null. idpLogin and link report that as NotSupportedPlatformType, and logout skips
     * the provider logout.
     */
    private fun createAuthBase(s: String): AuthBase? {
        if (s.lowercase(Locale.ROOT) == "google".lowercase(Locale.ROOT)) {
            return AuthGoogle()
        } else if (s.lowercase(Locale.ROOT) == "apple".lowercase(Locale.ROOT)) {
            return AuthApple()
        } else if (s.lowercase(Locale.ROOT) == "facebook".lowercase(Locale.ROOT)) {
            return AuthFacebook.instance
        } else if (s.lowercase(Locale.ROOT) == "kakao".lowercase(Locale.ROOT)) {
            return AuthKakao()
        } else if (s.lowercase(Locale.ROOT) == "line".lowercase(Locale.ROOT)) {
            // The channel id comes from manifest metadata. getMetaDataValue returns an empty value
            // when the key is missing or preparation fails, and that empty value selects the null
            // branch below.
            val lineId = instance.getMetaDataValue(instance.applicationContext, dc.`ʔɌɑ͔`(2111749147))
            if (lineId.isEmpty()){
                val message = "Line channelId is null or incorrect. Please check the configuration."
                LogManager.instance.pushLog(message)
                return null
            }
            return AuthLine(lineId)
        } else if (s.lowercase(Locale.ROOT) == "steam".lowercase(Locale.ROOT)) {
            return AuthSteam.instance
        } else if (s.lowercase(Locale.ROOT) == dc.`_ƑʎǍ`(-195367279).lowercase(Locale.ROOT) || s == WMSDKAuth.PlatformType.Guest.name) {
            return AuthGuest()
        }
        return null
    }

    /**
     * With no stored tokens at all, this answers InvalidAccessToken without any network call.
     * Otherwise it runs the platform auto-login for the saved provider type and passes on only the
     * result code.
     */
    private fun isAutoLogin(callback: (Int)->Unit) {
        if (isEmptyToken()){
            callback(WMSDKAuth.ErrorCodeAuth.InvalidAccessToken.code)
            return
        }
        val savedPlatformType = getSavedPlatformType()
        AuthPlatform(applicationContext).autoLogin(savedPlatformType) { code, data ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827210094)+"$code"+dc.`Ə̍ɒȓ`(2059032394)+"$data")
            callback(code)
        }
    }

    /**
     * Refreshes the token when needed, then returns the stored access token on success and an
     * empty string on any failure. It runs no preparation check.
     */
    fun getAccessToken(callback: (accessToken: String?) -> Unit) {
        AuthTokenManager.instance.refreshTokenIfNeeded { code, data ->
            if (code == WMSDKCore.ResultCode.Success.code) {
                callback(AuthTokenManager.instance.getStoredAccessToken())
            } else {
                callback("")
            }
        }
    }

    /**
     * Opens the birthdate popup and, on success, submits the string the popup returned. The result
     * callback is parked before the URL check, so the early return below still replaces any
     * earlier parked callback.
     */
    private fun getBirthdateInfo(completion: (Int, String) -> Unit) {
        kwsBirthdateActivityResultCompletion = { code, data ->
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419770040) + code)
            if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689511487) + data)
                // Only a success result from the popup is submitted. Any other popup code, such as
                // CancelLogin, goes straight to the caller.
                KwsRepository().postKWSBirthdate(data) {
                    when (it) {
                        is PostKwsBirthdateResult.Success -> {
                            completion.invoke(Define.INSTANCE.getSDK_RESULT_SUCCESS(), "Post Birthdate Success")
                        }
                        is PostKwsBirthdateResult.Failure -> {
                            // A failed submission signs the user out before the error reaches the
                            // caller, so no partly checked session remains.
                            logout()
                            completion.invoke(it.errorCode, it.message)
                        }
                    }
                }
            } else {
                completion.invoke(code, data)
            }
        }
        // The URL comes from the current user record, so it reflects what the server set during
        // login.
        var birthdate = authUser.kwsBirthdayRegUrl
        if (birthdate.isEmpty()){
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`_̔ɑƓʑ`(419769472))
            return
        }
        val kwsIntent = Intent(activity, KwsBirthdatePopupActivity::class.java)
        kwsIntent.putExtra(dc.`ʏƓɎ͌`(-1447819604), birthdate)
        kwsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // With no stored activity nothing opens, and neither callback runs.
        activity?.startActivityForResult(kwsIntent,
            REQUEST_CODE_BIRTHDATE
        )
    }

    /**
     * Reads the provider saved with the last session's tokens and converts it with fromString.
     * isAutoLogin and checkAutoLogin use the result to run the platform auto-login.
     */
    private fun getSavedPlatformType(): WMSDKAuth.PlatformType {
        val sharedPreferences = applicationContext.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        val packageString: String = sharedPreferences.getString(AuthRepository.CachedKey.KeyProvider.key, "") ?: ""
        return WMSDKAuth.PlatformType.fromString(packageString)
    }

    /**
     * Tries auto-login first only when the saved provider equals the requested one, compared
     * case-insensitively. Example: saved google and requested Google gives auto-login, falling
     * back to a fresh Google login on failure. Saved kakao and requested Google goes straight to
     * the Google handler.
     */
    private fun idpLogin(activity: Activity, type: WMSDKAuth.PlatformType, completion: (Int, String) -> Unit) {
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            completion.invoke(result.code, result.data)
            return
        }
        this.activity = activity
        // The enum name goes through the same string matcher used for stored provider names.
        val base = createAuthBase(type.name)
        if (base == null) {
            val argumentResultMessage = dc.`ʏƓɎ͌`(-1447820564) + type
            LogManager.instance.pushLog(argumentResultMessage)
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotSupportedPlatformType.code, argumentResultMessage)
            return
        }
        val packageName =
            applicationContext.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE).getString(
                AuthRepository.CachedKey.KeyProvider.key,
                ""
            )?.lowercase(Locale.ROOT)
        if (packageName == type.name.lowercase(Locale.ROOT)) {
            isAutoLogin { code ->
                if(code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                    completion.invoke(code, "Success Auto Login")
                } else {
                    // Stored before the handler's login starts, so results that come back through
                    // onActivityResult reach this handler.
                    targetLoginAuthBase = base
                    base.login(activity){ loginResult ->
                        completion.invoke(loginResult.code, loginResult.data)
                    }
                }
            }
        } else {
            targetLoginAuthBase = base
            base.login(activity){ loginResult ->
                completion.invoke(loginResult.code, loginResult.data)
            }
        }
    }

    /**
     * Runs the typed login overload for the provider picked on the login screen. It sends a debug
     * log of the outcome and then answers the callback parked by the provider-less login. Its
     * caller checks for a stored activity before the force unwrap.
     */
    private fun idpLoginOnActivityResult(type: WMSDKAuth.PlatformType) {
        instance.login(activity!!, type) { code, data ->
            val log = JsonObject()
            log.addProperty(dc.`_͏ʌȍˏ`(689534183), type.name)
            log.addProperty(dc.`_̔ɑƓʑ`(420197408), code)
            log.addProperty(dc.`_ƑʎǍ`(-195954679), data)
            sendDebugLog("AuthManager.onActivityResult()", log)
            idpLoginCompletion?.invoke(code, data)
        }
    }

    /**
     * Starts the Kakao SDK only when an app key is present in the manifest metadata. An identifier
     * is added when one is set. This depends on getMetaDataValue, which returns an empty value
     * unless the preparation check passes.
     */
    @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
    private fun initKakaoSdk(activity: Activity) {
        val kakaoAppKey = instance.getMetaDataValue(activity, dc.`Ə̍ɒȓ`(2059062594))
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195387727)+kakaoAppKey)
        if (kakaoAppKey.isNotEmpty()) {
            LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419771808))
            val kakaoIdentifier = instance.getMetaDataValue(activity, dc.`ʏƓɎ͌`(-1447813748))
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195388199)+kakaoIdentifier)
            // An empty identifier and the literal text null are both treated as absent, so the
            // two-argument init is used.
            if (kakaoIdentifier.isEmpty() || kakaoIdentifier == "null") {
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447813996)+kakaoAppKey)
                KakaoSdk.init(activity.applicationContext, kakaoAppKey)
            } else {
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447813996)+kakaoAppKey+dc.`ʔɌɑ͔`(2111745971)+kakaoIdentifier)
                KakaoSdk.init(activity.applicationContext, kakaoAppKey, kakaoIdentifier)
            }
        } else {
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408486261))
        }
    }

    /**
     * Reports empty only when both tokens are missing. Example: an empty access token with a
     * stored refresh token gives false, so auto-login is still attempted and can refresh.
     */
    private fun isEmptyToken(): Boolean {
        val sharedPreferences = applicationContext.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
        val accessToken = sharedPreferences.getString(AuthRepository.CachedKey.KeyAccessToken.key, "")?: ""
        val refreshToken = sharedPreferences.getString(AuthRepository.CachedKey.KeyRefreshToken.key, "")?: ""
        // Token values are masked before they reach any log
        val maskedAccessToken = if (accessToken.isEmpty()) "" else "****"
        val maskedRefreshToken = if (refreshToken.isEmpty()) "" else "****"
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827209222)+"$maskedAccessToken"+dc.`_̍Ǔ͍ƌ`(1827256574)+"$maskedRefreshToken")
        val log = JsonObject()
        log.addProperty(dc.`_̍Ǔ͍ƌ`(1826824894), "$maskedAccessToken")
        log.addProperty(dc.`_̔ɑƓʑ`(419875720), "$maskedRefreshToken")
        sendDebugLog(dc.`_ƑʎǍ`(-195389439), log)
        return (accessToken.isEmpty() && refreshToken.isEmpty())
    }

    /**
     * Runs the handler's link flow and reports its code and data after sending a debug log. The
     * public link passes only a non-null handler here.
     */
    private fun link(activity: Activity, type: WMSDKAuth.PlatformType, targetAuthBase: AuthBase?, completion: (Int, String) -> Unit) {
        targetLoginAuthBase = targetAuthBase
        if(targetAuthBase != null) {
            targetAuthBase.link(activity) { linkResult ->
                val log = JsonObject()
                log.addProperty(dc.`_͏ʌȍˏ`(689534183), type.name)
                log.addProperty(dc.`_̔ɑƓʑ`(420197408), linkResult.code)
                log.addProperty("data", linkResult.data)
                sendDebugLog("AuthManager.link()", log)
                completion.invoke(linkResult.code, linkResult.data)
            }
        }
    }

    /**
     * Maps the server's consent status to an outcome. In-game available is success. In-game
     * unavailable signs out, shows a localized toast and returns LoginError. Consent required
     * opens the consent popup. A request failure signs out and returns the repository's code and
     * message.
     */
    private fun getKwsRequired(completion: (Int, String) -> Unit) {
        val repository = KwsRepository()
        repository.getKwsRequired {
            if (it is GetKwsRequiredResult.Success) {
                if (it.kwsConsentStatus == GetKwsRequiredTypeDto.INGAME_AVAILABLE) {
                    completion.invoke(Define.INSTANCE.getSDK_RESULT_SUCCESS(), GetKwsRequiredTypeDto.INGAME_AVAILABLE.toString())
                } else if (it.kwsConsentStatus == GetKwsRequiredTypeDto.INGAME_UNAVAILABLE){
                    logout()
                    // The toast text is resolved through a context set to the core SDK's language.
                    // Without an activity the text is empty.
                    val locale = createLocale(CoreManager.instance.language)
                    val appContext = activity?.let { setAppLocale(it, locale) }
                    val text = appContext?.getString(R.string.kws_warning_info) ?: ""
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
                    completion.invoke(WMSDKAuth.ErrorCodeAuth.LoginError.code, GetKwsRequiredTypeDto.INGAME_UNAVAILABLE.toString())
                } else if (it.kwsConsentStatus == GetKwsRequiredTypeDto.KWS_REQUIRED) {
                    // A consent popup result other than success signs the user out, so a session
                    // without consent does not persist.
                    showParentConsentPopup(it.kwsUrl) { code, data ->
                        if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                            completion.invoke(code, data)
                        } else {
                            logout()
                            completion.invoke(code, data)
                        }
                    }
                }
            } else if (it is GetKwsRequiredResult.Failure){
                logout()
                completion.invoke(it.errorCode, it.message)
            }
        }
    }

    /**
     * Shows a one-button dialog titled with the localized chargeback text on the main thread.
     * onClose runs only after the button dismisses the dialog. Nothing is shown when no activity
     * is stored.
     */
    private fun showChargeback(onClose: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val title = getLocalizedString(applicationContext, R.string.chargeback_title)
            val buttonText = getLocalizedString(applicationContext, R.string.chargeback_button_ok)
            activity?.let {
                AlertDialog.Builder(it).setTitle(title)
                    .setPositiveButton(buttonText) { dialog, _ ->
                        dialog.dismiss()
                        onClose()
                    }.show()
            }
        }
    }

    /**
     * Opens the parental-consent screen for consent URL s. Preparation, login, a non-empty s, a
     * stored host URL and an app id are required, checked in that order. Each failure returns
     * NotPrepared or NotYetLoggedIn with its own message, and the first failure wins.
     */
    private fun showParentConsentPopup(s: String, kwsCompletion: (Int, String) -> Unit) {
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
            kwsCompletion.invoke(result.code, MESSAGE_INIT_AUTH_SDK_FIRST)
            return
        }
        if (!isLoggined()) {
            kwsCompletion.invoke(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code, "Not logged in. Parental Consent is only available when logged in.")
            return
        }
        if (s.isEmpty()) {
            kwsCompletion.invoke(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`ʏƓɎ͌`(-1447816140))
            return
        }
        // This value goes into the intent as the third extra, beside the consent URL and the app
        // id.
        val url = applicationContext
            .getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
            ?.getString(dc.`Ə̍ɒȓ`(2058374490), "") ?: ""
        if (url.isEmpty()) {
            kwsCompletion.invoke(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`Ǎ̏̎ɏ`(1408484309))
            return
        }
        val appId = applicationContext
            .getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
            ?.getString(dc.`_̍Ǔ͍ƌ`(1827076782), "") ?: ""
        if (appId.isEmpty()) {
            kwsCompletion.invoke(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, dc.`Ə̍ɒȓ`(2059059546))
            return
        }
        val kwsIntent = Intent(activity, KWSPopupActivity::class.java)
        kwsIntent.putExtra(dc.`ʔɌɑ͔`(2111743563), s)
        kwsIntent.putExtra(dc.`Ə̍ɒȓ`(2059106434), appId)
        kwsIntent.putExtra(dc.`_ƑʎǍ`(-195351591), url)
        kwsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Parked only after every check has passed, so an early return leaves any earlier parked
        // consent callback in place.
        kwsOnActivityResultCompletion = kwsCompletion
        activity?.startActivityForResult(kwsIntent,
            REQUEST_CODE_KWS)
    }

    /**
     * TOTP step for a user who is already logged in. The server refresh decides whether
     * verification is still required. If so, the captcha screen opens when a verification URL
     * exists. Otherwise the call succeeds at once.
     */
    private fun totpLogin(activity: Activity, completion: (Int, String) -> Unit) {
        if (isLoggined()) {
            AuthPlatform(applicationContext).updateTotpVerificationRequired { code, data ->
                if (code == Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
                    if (authUser.isVerificationRequired) {
                        val totpUrl = getUser().verificationWebViewUrl
                        if (totpUrl.isEmpty()) {
                            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, "TOTP Web URL not found")
                        } else {
                            totpLoginOnActivityResultCompletion = completion
                            val totpIntent = Intent(activity, CaptchaActivity::class.java)
                            totpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            activity.startActivityForResult(totpIntent, REQUEST_CODE_TOTP_LOGIN)
                        }
                    } else {
                        completion.invoke(
                            Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                            "Already TOTP-authenticated user"
                        )
                    }
                } else {
                    // Any failure of the verification refresh is reported as LoginError with the
                    // not-logged-in message, whatever the server's own code was.
                    completion.invoke(WMSDKAuth.ErrorCodeAuth.LoginError.code, "Not logged in. TOTP authentication is only available when logged in.")
                }
            }
        } else {
            completion.invoke(WMSDKAuth.ErrorCodeAuth.LoginError.code, dc.`Ǎ̏̎ɏ`(1408483821))
        }
    }

    /**
     * Handles the Weplat choice from the picker. It opens the data-transfer screen and parks a
     * one-shot callback that logs the result and forwards it to the picker's parked
     * idpLoginCompletion.
     */
    private fun weplatLogin(activity: Activity) {
        var localCompletion: (Int, String) -> Unit = { code, data ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059075250)+"$code"+dc.`Ǎ̏̎ɏ`(1408479565)+"$data")
            val log = JsonObject()
            log.addProperty(dc.`_͏ʌȍˏ`(689534183), dc.`Ǎ̏̎ɏ`(1408498645))
            log.addProperty(dc.`_̔ɑƓʑ`(420197408), code)
            log.addProperty(dc.`_ƑʎǍ`(-195954679), data)
            sendDebugLog(dc.`ʔɌɑ͔`(2111741787), log)
            idpLoginCompletion?.invoke(code, data)
        }
        transferDataResultCompletion = localCompletion
        val kwsIntent = Intent(activity, TransferDataActivity::class.java)
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827223542))
        kwsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivityForResult(kwsIntent, REQUEST_CODE_TRANSFER_DATA)
    }

    /**
     * Needs preparation and a logged-in user. Only the server's result code reaches the caller.
     */
    fun agreeTerms(callback: (Int) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        if (!isLoggined()) {
            callback(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code)
            return
        }
        AuthPlatform(applicationContext).agreeTerms { code, data ->
            callback(code)
        }
    }

    /**
     * On success the local user record drops its quit mark, so it agrees with the server without a
     * reload.
     */
    fun cancelUnregister(callback: (Int) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        if (!isLoggined()) {
            callback(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code)
            return
        }
        AuthPlatform(applicationContext).cancelUnregister { code, data ->
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827236174)+"$code"+dc.`Ə̍ɒȓ`(2059032394)+"$data")
            if (code == WMSDKCore.ResultCode.Success.code) {
                getUser().isQuit = false
            }
            callback(code)
        }
    }

    /**
     * Public form of the auto-login check. It adds the preparation gate and logging, then returns
     * InvalidAccessToken when no tokens are stored, or otherwise the platform auto-login code for
     * the saved provider.
     */
    fun checkAutoLogin(callback: (Int) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != Define.INSTANCE.getSDK_RESULT_SUCCESS()) {
            callback(result.code)
            return
        } else {
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059073594)+"${instance.context} ")
        }
        if (isEmptyToken()){
            callback(WMSDKAuth.ErrorCodeAuth.InvalidAccessToken.code)
            return
        } else {
            val savedPlatformType = getSavedPlatformType()
            LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1827221686)+"$savedPlatformType")
            AuthPlatform(applicationContext).autoLogin(savedPlatformType) { code, data ->
                LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111749019) + "$code" + dc.`Ə̍ɒȓ`(2059032394)+"$data")
                callback(code)
            }
        }
    }

    /**
     * Needs preparation only, with no logged-in check, and passes on only the result code.
     */
    fun extendAccessToken(callback: (Int) -> Unit) {
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        AuthPlatform(applicationContext).extendAccessToken { code, data ->
            callback(code)
        }
    }

    /**
     * Maps the server's device-registration state to SDK codes. Example: a device that is already
     * registered gives DeviceSecurityCompletedRegister, not the generic success code. Repository
     * failures pass through with their own code and message.
     */
    fun getDeviceSecurityStatus(completion: (Int, String) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            completion.invoke(result.code, MESSAGE_INIT_AUTH_SDK_FIRST)
            return
        }
        if (!isLoggined()) {
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code, MESSAGE_NOT_LOGGED_IN)
            return
        }
        val repository = DeviceRegistrationRepository()
        repository.getDeviceRegistrationStatus {
            deviceRegistrationStatusResult = it
            when (it) {
                is DeviceRegistrationStatusResult.Success -> {
                    when (it.type) {
                        DeviceRegistrationStatusTypeDto.NEED_REG_SERVICE -> {
                            completion.invoke(WMSDKAuth.ErrorCodeAuth.DeviceSecurityNotRegistered.code, "DeviceSecurityNotRegistered")
                        }
                        DeviceRegistrationStatusTypeDto.NEED_ADD_DEVICE -> {
                            completion.invoke(WMSDKAuth.ErrorCodeAuth.DeviceSecurityRequiredRegister.code, "DeviceSecurityRequiredRegister")
                        }
                        DeviceRegistrationStatusTypeDto.ALREADY_REG -> {
                            completion.invoke(WMSDKAuth.ErrorCodeAuth.DeviceSecurityCompletedRegister.code, "DeviceSecurityCompletedRegister")
                        }
                    }
                }
                is DeviceRegistrationStatusResult.Failure -> {
                    completion.invoke(it.errorCode, it.message)
                }
            }
        }
    }

    /**
     * Looks up the base URL stored under the service's weplatService name in the activity's
     * preferences. It returns an empty value when there is no activity or no entry.
     */
    internal fun getHostUrl(service: RemoteApi.WeplatService): String {
        val url = activity?.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)?.
        getString(service.weplatService, "") ?: ""
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689518727)+url)
        return url
    }

    /**
     * Returns manifest application metadata as text. The value is empty when preparation fails,
     * when the key is missing, or when lookup throws. Non-string entries become their toString
     * text: an integer 12345 gives 12345.
     */
    fun getMetaDataValue(context: Context, key: String): String {
        val initializeSdkResult = checkPrepareCoreSdkAndAuthSdk().code
        if (initializeSdkResult != 0) {
            return ""
        } else {
            var value:String = ""
            try {
                val packageName: String = context.getPackageName()
                val info: ApplicationInfo = context.getPackageManager().getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
                val aBundle = info.metaData
                if (aBundle != null) {
                    LogManager.instance.pushLog("getMetaDataValue: key:"+key)
                    // A missing key makes get return null, and toString turns that into the text
                    // null, which the check below replaces with an empty value.
                    value = aBundle.get(key).toString()
                    LogManager.instance
                        .pushLog("getMetaDataValue: value: "+value)
                }
            } catch (e: Exception) {
                LogManager.instance
                    .pushLog(dc.`Ǎ̏̎ɏ`(1408497469) + e.printStackTrace())
            }
            if (value.equals("null")){
                value = ""
            }
            return value
        }
    }

    /**
     * Answers null when preparation fails or the user record is not valid. Otherwise it hands out
     * the manager's own AuthUser object, so later changes made here, such as clear on logout, show
     * through it.
     */
    fun getMyProfile(completion: (user: AuthUser?)->Unit) {
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            completion.invoke(null)
            return
        }
        val user = getUser()
        if (user.isValid) {
            completion.invoke(user)
            return
        }
        completion.invoke(null)
    }

    /**
     * Returns the single user object held by this manager. Unlike most accessors it runs no
     * preparation check.
     */
    fun getUser(): AuthUser {
        return authUser
    }

    /**
     * Checks for a locally stored guest id through AuthPlatform. It needs applicationContext, so
     * it must not run before initSdk.
     */
    internal fun hasGuestId(): Boolean {
        return (AuthPlatform(applicationContext).getLocalDataGuestId().isNotEmpty())
    }

    /**
     * Requires the core SDK to be initialized, then stores the activity and its application
     * context. The flag must be set before initKakaoSdk, because the metadata lookup inside it
     * returns nothing while the preparation check fails. If the Kakao setup throws, the completion
     * is not called, although the flag is already set.
     */
    @Throws(PackageManager.NameNotFoundException::class, NoSuchAlgorithmException::class)
    fun initSdk(activity: Activity, completion: (Int, String) -> Unit) {
        if (!CoreManager.instance.isInitSdk){
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotPrepared.code, "ERROR: You need to initialize the Core SDK")
            return
        }
        val hasActivity = "$activity)"
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(419761576) + hasActivity)
        this.activity = activity
        applicationContext = activity.applicationContext
        isSdkInitialized = true
        initKakaoSdk(activity)
        completion.invoke(WMSDKCore.ResultCode.Success.code, "Success")
    }

    /**
     * False when unprepared or not logged in. Otherwise it returns the user's terms flag as last
     * set on the user object.
     */
    fun isAgreedTerms(): Boolean {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            return false
        }
        if (!isLoggined()) {
            return false
        }
        return getUser().isAgreedTerms
    }

    /**
     * Validity of the user record, behind the preparation gate. Most session-bound calls here use
     * it as their login check.
     */
    fun isLoggined(): Boolean {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            return false
        }
        return getUser().isValid
    }

    /**
     * Links another provider to a guest session only. The current user's provider must equal the
     * lowercased guest name from the same expression createAuthBase matches. The target type must
     * then resolve to a handler.
     */
    fun link(activity: Activity, targetLinkPlatformType: WMSDKAuth.PlatformType, completion: (Int, String) -> Unit) {
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            completion.invoke(result.code, result.data)
            return
        }
        if (!isLoggined()) {
            completion.invoke(WMSDKAuth.ErrorCodeAuth.LoginError.code, "Not logged in. Link Guest is only available when guest account logged in.")
            return
        }
        if (instance.getUser().provider != dc.`_ƑʎǍ`(-195367279).lowercase(Locale.ROOT)) {
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotSupportedPlatformType.code, "Link Guest is only available when guest account logged in.")
            return
        }

        val authBase = createAuthBase(targetLinkPlatformType.name)
        if (authBase != null) {
            link(activity, targetLinkPlatformType, authBase, completion)
        } else {
            val resultMessage = "${targetLinkPlatformType.name} is not support platform type."
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotSupportedPlatformType.code, resultMessage)
        }
    }

    /**
     * Does nothing unless prepared and logged in. The provider is read from the user before clear,
     * so the matching handler can sign out of its own service. The stored access token data is
     * removed last.
     */
    fun logout() {
        val resultInit = checkPrepareCoreSdkAndAuthSdk()
        if (resultInit.code != 0) {
            return
        }
        if (isLoggined()) {
            val authBase: AuthBase? = createAuthBase(getUser().provider)
            LogManager.instance.pushLog(dc.`_ƑʎǍ`(-195386191)+"$authBase")
            authBase?.logout()
            authUser.clear()
            val platform = AuthPlatform(applicationContext)
            platform.clearAccessTokenData()
        }
    }

    /**
     * Routes each returning screen by request code to its parked callback. Nothing is processed
     * before the preparation check passes. Codes not listed below go to the current provider
     * handler.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val resultInit = checkPrepareCoreSdkAndAuthSdk()
        if (resultInit.code != 0) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_TOTP_LOGIN -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The parked TOTP callback runs only when the returned type extra equals the
                    // expected value. Any other value leaves it uncalled. Missing code or message
                    // extras fall back to LoginError and a default message.
                    if (data?.getStringExtra(dc.`ʏƓɎ͌`(-1447812316)) == dc.`_̍Ǔ͍ƌ`(1827281390)) {
                        // 여기서는 totp 로그인 후에 처리할 내용을 기입한다.
                        if (totpLoginOnActivityResultCompletion != null) {
                            val resultCode = data?.getIntExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.LoginError.code) ?: WMSDKAuth.ErrorCodeAuth.LoginError.code
                            val resultMessage = data?.getStringExtra(dc.`_̍Ǔ͍ƌ`(1827224526)) ?: dc.`ʏƓɎ͌`(-1447812220)
                            totpLoginOnActivityResultCompletion?.invoke(resultCode, resultMessage)
                        }
                    }
                } else {
                    // Any result other than RESULT_OK, for example the back button, is reported as
                    // CancelLogin.
                    totpLoginOnActivityResultCompletion?.invoke(WMSDKAuth.ErrorCodeAuth.CancelLogin.code, "CancelLogin")
                }
            }
            REQUEST_CODE_IDP_LOGIN -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultCode = data?.getIntExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.LoginError.code)
                    val resultMessage = data?.getStringExtra(dc.`_̍Ǔ͍ƌ`(1827224526)) ?: dc.`ʏƓɎ͌`(-1447812220)
                    val type = data?.getStringExtra(dc.`ʏƓɎ͌`(-1447812316))

                    // The picker can report a cancel in-band even with RESULT_OK. This is checked
                    // before the provider type, so a cancel never starts a login.
                    if (resultCode != null && resultCode == WMSDKAuth.ErrorCodeAuth.CancelLogin.code) {
                        idpLoginCompletion?.invoke(WMSDKAuth.ErrorCodeAuth.CancelLogin.code, resultMessage)
                        return
                    } else if (type != null) {
                        if (activity == null) {
                            idpLoginCompletion?.invoke(WMSDKAuth.ErrorCodeAuth.LoginError.code, "context is null")
                            return
                        }

                        // The returned type string selects the flow. Weplat opens the transfer
                        // screen, the named providers rerun the typed login, and unknown strings
                        // do nothing.
                        when (type) {
                            "Weplat" -> weplatLogin(activity!!)
                            "Line" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Line)
                            "Apple" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Apple)
                            "Guest" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Guest)
                            "Kakao" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Kakao)
                            "Steam" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Steam)
                            "Facebook" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Facebook)
                            "Google" -> idpLoginOnActivityResult(WMSDKAuth.PlatformType.Google)
                            else -> {}
                        }
                    }
                } else {
                    // A non-OK picker result is treated as a cancel.
                    idpLoginCompletion?.invoke(WMSDKAuth.ErrorCodeAuth.CancelLogin.code, "CancelLogin")
                }
            }
            REQUEST_CODE_KWS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras fall back to InvalidResponseData and a default message. The
                    // consent callback stays parked after use.
                    val code = data?.getIntExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code) ?: WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code
                    val data = data?.getStringExtra(dc.`_̍Ǔ͍ƌ`(1827224526)) ?: dc.`ʏƓɎ͌`(-1447812220)
                    kwsOnActivityResultCompletion?.invoke(code, data)
                } else {
                    kwsOnActivityResultCompletion?.invoke(WMSDKAuth.ErrorCodeAuth.CancelLogin.code, "Parental Consent Cancelled")
                }
            }
            REQUEST_CODE_TRANSFER_DATA -> {
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059072442)+"$requestCode, resultCode: $resultCode, data: $data")
                // RESULT_OK takes the code and message from the extras. Any other result becomes
                // CancelLogin with a fixed message.
                val (code, message) = if (resultCode == Activity.RESULT_OK) {
                    var code = data?.getIntExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code) ?: WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code
                    var message = data?.getStringExtra(dc.`_̍Ǔ͍ƌ`(1827224526)) ?: dc.`ʏƓɎ͌`(-1447812220)
                    code to message
                } else {
                    WMSDKAuth.ErrorCodeAuth.CancelLogin.code to dc.`_͏ʌȍˏ`(689520471)
                }
                LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1447805044)+"$code, data: $data")
                transferDataResultCompletion?.invoke(code, message)
                // Cleared after one use, so a repeated result delivery cannot fire the transfer
                // callback twice.
                transferDataResultCompletion = null
            }
            REQUEST_CODE_BIRTHDATE -> {
                // Same extraction as the transfer branch. A non-OK result is logged and reported
                // as CancelLogin, which getBirthdateInfo passes to its caller without submitting
                // anything.
                val (code, message) = if (resultCode == Activity.RESULT_OK) {
                    var code = data?.getIntExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code) ?: WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code
                    var message = data?.getStringExtra(dc.`_̍Ǔ͍ƌ`(1827224526)) ?: dc.`ʏƓɎ͌`(-1447812220)
                    code to message
                } else {
                    LogManager.instance.pushLog("REQUEST_CODE_BIRTHDATE resultCode : $resultCode")
                    WMSDKAuth.ErrorCodeAuth.CancelLogin.code to "REQUEST_CODE_BIRTHDATE WebView Cancelled"
                }
                kwsBirthdateActivityResultCompletion?.invoke(code, message)
                kwsBirthdateActivityResultCompletion = null
            }
            else -> {
                // Only Facebook and Line handlers receive raw activity results here. Results for
                // any other provider with an unlisted code are dropped.
                when(targetLoginAuthBase?.provider) {
                    WMSDKAuth.PlatformType.Facebook, WMSDKAuth.PlatformType.Line -> {
                        targetLoginAuthBase?.onActivityResult(requestCode, resultCode, data)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * One-shot bridge for the device-registration screen, which is started without a request code.
     * Clearing the callback stops a second delivery from reaching an old caller.
     */
    internal fun onDeviceRegistrationResult(code: Int, data: String) {
        deviceRegistrationResultCompletion?.invoke(code, data)
        deviceRegistrationResultCompletion = null
    }

    /**
     * Needs preparation only and returns just the platform's result code.
     */
    @Throws(JSONException::class)
    fun otpLogin(callback: (Int)->Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        AuthPlatform(applicationContext).otpLogin { code, data ->
            callback(code)
        }
    }

    @Throws(JSONException::class)
    fun setAgreementsStatus(agreementStatus: AgreementStatus, callback: (Int)->Unit) {
        var result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        if (!isLoggined()) {
            callback(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code)
            return
        }
        AuthPlatform(applicationContext).setAgreementsStatus(agreementStatus) { code, data ->
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059060314)+"$code"+dc.`Ǎ̏̎ɏ`(1408479565)+"$data")
            callback(code)
        }
    }

    /**
     * Opens the registration screen with startActivity rather than for a result. The outcome
     * arrives through onDeviceRegistrationResult, which fires the callback parked here.
     */
    fun showDeviceRegistrationPopup(activity: Activity, completion: (Int, String) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            completion.invoke(result.code, MESSAGE_INIT_AUTH_SDK_FIRST)
            return
        }
        if (!isLoggined()) {
            completion.invoke(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code, MESSAGE_NOT_LOGGED_IN)
            return
        }
        deviceRegistrationResultCompletion = completion
        val activityIntent = Intent(activity, DeviceRegistrationActivity::class.java)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        activity.startActivity(activityIntent)
    }

    /**
     * After a successful server unregister, the user is marked as quit and then signed out, before
     * the caller gets the code. Failures leave the session unchanged.
     */
    fun unregister(callback: (Int) -> Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        if (!isLoggined()) {
            callback(WMSDKAuth.ErrorCodeAuth.NotYetLoggedIn.code)
            return
        }
        AuthPlatform(applicationContext).unregister { code, data ->
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408499485) +"$code"+dc.`Ə̍ɒȓ`(2059032394)+"$data")
            if (code == WMSDKCore.ResultCode.Success.code) {
                getUser().isQuit = true
                logout()
            }
            callback(code)
        }
    }

    /**
     * Needs preparation only and returns just the platform's result code.
     */
    @Throws(JSONException::class)
    fun verityUserId(callback: (Int)->Unit) {
        val result = checkPrepareCoreSdkAndAuthSdk()
        if (result.code != 0) {
            callback(result.code)
            return
        }
        AuthPlatform(applicationContext).verityUserId { code, data ->
            callback(code)
        }
    }
}
