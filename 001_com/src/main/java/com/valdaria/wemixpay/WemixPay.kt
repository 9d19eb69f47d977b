/*
 * Runs an in-app payment flow inside a web view as a singleton. initialize picks the sign-in,
 * payment and token API endpoints. openWemixPay stores the caller's activity, user, billing
 * request and callback in a shared state machine, then opens the view. Control then moves through
 * a check of tokens saved in shared preferences, an optional refresh on a background thread or a
 * sign-in page, and ends on the payment page; each step first asks the state machine to switch
 * state and stops if it refuses. Tokens move between WemixPayData and preferences by reflecting
 * over its fields, with each field name as the key, and web view messages are parsed as JSON into
 * a WemixPayResult for the callback.
 */
package com.valdaria.wemixpay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.valdaria.wemixcorekit.WemixCoreLog
import com.valdaria.wemixcorekit.WemixSDKVersion
import com.valdaria.wemixcorekit.utils.localdata.SecuredSharedPrefs
import com.valdaria.wemixcorekit.utils.localdata.SharedPrefs
import com.valdaria.wemixcorekit.webview.WemixWebView
import com.valdaria.wemixcorekit.webview.WemixWebViewEvent
import com.valdaria.wemixpay.data.NativeCalls
import com.valdaria.wemixpay.data.WemixPayBillingRequest
import com.valdaria.wemixpay.data.WemixPayData
import com.valdaria.wemixpay.data.WemixPayInitData
import com.valdaria.wemixpay.data.WemixPayResult
import com.valdaria.wemixpay.data.WemixPayState
import com.valdaria.wemixpay.data.WemixPayTokenApiResult
import com.valdaria.wemixpay.data.WemixReceiveNativeEvent
import com.valdaria.wemixpay.data.WemixSAuthInitData
import com.lanririo.dc

import java.lang.ref.WeakReference

import org.json.JSONObject

object WemixPay {
    /**
     * Set only by the first initialize call; openWemixPay reports NotInitialized while it is
     * false.
     */
    private var isInitialized = false
    private var wemixPayConfig: WemixPayConfig? = null

    /**
     * Shared by every step of a flow: holds the activity, user id, billing request, callback and
     * current PayState, and decides through changeState whether a step may run.
     */
    private val stateMachine = StateMachine()

    private lateinit var wemixSAuthUrl: String
    private lateinit var wemixPayUrl: String
    private lateinit var tokenManager: TokenManager

    /**
     * Assigned only inside openWemixPay and cleared on close, cancel or an Exit result, so the
     * view itself is never kept alive by this object.
     */
    private lateinit var webView: WeakReference<WemixWebView>

    /**
     * Defaults used until initialize or the setters replace them; both only shape the sign-in page
     * URL built in runAuth.
     */
    private var language: WemixPayLanguage = WemixPayLanguage.EN
    private var theme: WemixPayTheme = WemixPayTheme.LIGHT

    /**
     * Values go into WemixPayResult.errorCode; TokenExpired is compared against codes sent by the
     * payment page, and the 1000-range codes are raised here.
     */
    enum class WemixPayErrorCode(val value: Int) {
        TokenExpired(503),

        CloseWemixPayFail(1000),
        UserCanceled(1001),
        InvalidBillingRequest(1002),
        NotInitialized(1003),
        InvalidResponse(1004),
        NetworkError(1005)
    }

    /// get sdk version
    @JvmStatic
    fun getVersion(): WemixSDKVersion {
        // Only mobileVersion is filled in; any other WemixSDKVersion fields keep their defaults.
        val ret = WemixSDKVersion()
        ret.mobileVersion = dc.`_̍Ǔ͍ƌ`(1827338246)
        return ret
    }

    /// use this to clear the saved account from sdk
    @JvmStatic
    fun clearToken(context: Context) {
        // A fresh WemixPayData is used only for its saveName, and the whole preference file under
        // that name is cleared.
        val localData = WemixPayData()
        SharedPrefs(context.applicationContext, localData.saveName).clear()
    }

    /// close wemixpay view
    @JvmStatic
    fun closeWemixPay(context: Context): WemixPayResult {
        // The context must be an Activity; any other type throws ClassCastException here.
        val activity = context as Activity
        // Success is reported only while a view is still referenced, and it is returned at once,
        // before the queued close has run on the UI thread.
        return if (::webView.isInitialized && webView.get() != null) {
            activity.runOnUiThread {
                webView.get()?.closeWebView(activity)
                webView.clear()
            }
            // A flow still running ends with its view, so a later open is not refused.
            stateMachine.reset()
            WemixPayResult(WemixPayState.Success)
        } else {
            WemixPayResult(WemixPayState.Error, WemixPayErrorCode.CloseWemixPayFail.value)
        }
    }

    /**
     * All three must hold: both tokens present and saved for the same user now paying. For
     * example, tokens saved for user "A" while "B" opens the flow count as invalid, which sends B
     * to sign-in.
     */
    private fun isUserValid(localData: WemixPayData): Boolean {
        return !localData.accessToken.isNullOrEmpty() && !localData.refreshToken.isNullOrEmpty() && localData.userGameId == stateMachine.userGameId
    }

    private fun <T> (() -> T).runCatchingDebug(): T? {
        return runCatching {
            this.invoke()
        }.getOrNull()
    }

    private fun createInitData(context: Context, billingRequest: WemixPayBillingRequest): WemixPayInitData {
        // Loads saved tokens and builds the start-up payload for the payment page from them plus
        // the billing request's language, host and uuid.
        val localData = WemixPayData()

        // The data object's isSecure flag picks encrypted or plain preferences; writers in this
        // object use the same rule, so reads and writes hit the same store.
        val sharedPrefs = (
                if (localData.isSecure)
                    SecuredSharedPrefs(context, localData.saveName)
                else
                    SharedPrefs(context, localData.saveName)
                )

        // Each declared Int, Long or String field is read from preferences under its own name; a
        // missing key leaves the field at its default, and fields of other types are skipped.
        localData::class.java.declaredFields.forEach {
            it.isAccessible = true
            val key = it.name
            val type = it.type
            when {
                type == Int::class.java -> sharedPrefs.readInt(key)?.also { value ->
                    it.setInt(localData, value)
                }

                type == Long::class.java -> sharedPrefs.readLong(key)?.also { value ->
                    it.setLong(localData, value)
                }

                type == String::class.java -> sharedPrefs.readString(key)?.also { value ->
                    it.set(localData, value)
                }
            }
            it.isAccessible = false
        }

        WemixCoreLog.Info("Get Saved Account")
        WemixCoreLog.Log(dc.`_͏ʌȍˏ`(689611839) + localData.userGameId)
        // Token values are never logged, only whether one is present.
        WemixCoreLog.Log(dc.`_̍Ǔ͍ƌ`(1827316558) + (if (localData.accessToken == null) null else "****"))
        WemixCoreLog.Log(dc.`Ə̍ɒȓ`(2058972090) + (if (localData.refreshToken == null) null else "****"))

        val currentUserIsValid = isUserValid(localData)

        //return WemixPayInitData
        val envData = com.valdaria.wemixpay.data.WemixPayEnv()
        envData.language = billingRequest.language
        envData.host = billingRequest.host
        envData.uuid = billingRequest.uuid

        // Tokens are passed only when they belong to the current user; otherwise the env keeps
        // whatever token values WemixPayEnv starts with.
        if (currentUserIsValid) {
            envData.access_token = localData.accessToken ?: ""
            envData.refresh_token = localData.refreshToken ?: ""
        }

        return WemixPayInitData(
            NativeCalls(),
            envData
        )
    }

    private fun runValidation() {
        // A refused transition ends the step silently, without calling the callback.
        if (!stateMachine.changeState(PayState.Validation)) return

        // The activity is held weakly; if it has gone away the flow is reset and nothing is
        // reported.
        val context = stateMachine.activity.get()?.applicationContext ?: run {
            stateMachine.reset()
            return
        }

        val localData = WemixPayData()

        val sharedPrefs = (
                if (localData.isSecure)
                    SecuredSharedPrefs(context, localData.saveName)
                else
                    SharedPrefs(context, localData.saveName)
                )

        // Same field-by-name load as in createInitData.
        localData::class.java.declaredFields.forEach {
            it.isAccessible = true
            val key = it.name
            val type = it.type
            when {
                type == Int::class.java -> sharedPrefs.readInt(key)?.also { value ->
                    it.setInt(localData, value)
                }

                type == Long::class.java -> sharedPrefs.readLong(key)?.also { value ->
                    it.setLong(localData, value)
                }

                type == String::class.java -> sharedPrefs.readString(key)?.also { value ->
                    it.set(localData, value)
                }
            }
            it.isAccessible = false
        }

        if (!isUserValid(localData)) {
            runAuth(false)
        } else {
            // The token check runs off the main thread, and its result is posted back to the main
            // looper, so the later web view calls happen on the UI thread.
            Thread {
                tokenManager.validateAccessToken(localData) { tokenApiResult ->
                    Handler(Looper.getMainLooper()).post {
                        if (tokenApiResult == WemixPayTokenApiResult.Success) {
                            runPayment()
                        } else {
                            runRefreshAccessToken(localData)
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Does not change state itself; on success it saves the refreshed data and goes on to payment,
     * otherwise it reports an error or falls back to sign-in.
     */
    internal fun runRefreshAccessToken(localData: WemixPayData) {
        // The application context is taken before the thread starts, so the preference write does
        // not depend on the activity still existing.
        val context = stateMachine.activity.get()?.applicationContext ?: run {
            stateMachine.reset()
            return
        }

        Thread {
            tokenManager.refreshAccessToken(localData) { tokenApiResult, storingData ->
                Handler(Looper.getMainLooper()).post {
                    when (tokenApiResult) {
                        WemixPayTokenApiResult.Success -> {
                            val sharedPrefs = (
                                    if (storingData.isSecure)
                                        SecuredSharedPrefs(context, storingData.saveName)
                                    else
                                        SharedPrefs(context, storingData.saveName)
                                    )

                            // Writes each Int, Long or String field under its field name, the same
                            // keys the loaders above read.
                            storingData::class.java.declaredFields.forEach { field ->
                                field.isAccessible = true
                                val key = field.name
                                val type = field.type
                                when {
                                    type == Int::class.javaPrimitiveType -> {
                                        sharedPrefs.write(key, field.getInt(storingData))
                                    }
                                    type == Long::class.javaPrimitiveType -> {
                                        sharedPrefs.write(key, field.getLong(storingData))
                                    }
                                    type == String::class.java -> {
                                        sharedPrefs.write(key, field.get(storingData) as? String)
                                    }
                                }
                                field.isAccessible = false
                            }
                            runPayment()
                        }
                        WemixPayTokenApiResult.NetworkError -> {
                            emitError(WemixPayErrorCode.NetworkError.value)
                        }
                        WemixPayTokenApiResult.DataError -> {
                            emitError(WemixPayErrorCode.InvalidResponse.value)
                        }
                        else -> runAuth(false)
                    }
                }
            }
        }.start()
    }

    /**
     * Returns true only when the sign-in page load was started; false means the caller has to
     * report the outcome itself.
     */
    internal fun runAuth(isRetry: Boolean): Boolean {
        if(!stateMachine.changeState(PayState.Auth)) { return false }
        // Once a retry sign-in has happened, every later request is refused; a first sign-in with
        // isRetry false leaves the flag unset. Note that the state has already been switched to
        // Auth before this check.
        if(stateMachine.isAlreadyRetryAuth) { return false }
        stateMachine.isAlreadyRetryAuth = isRetry

        val activity = stateMachine.activity.get()
        if(activity == null) {
            stateMachine.reset()
            return false
        }

        // Saved tokens are cleared first, so an account that failed validation or refresh is not
        // offered again.
        clearToken(activity.applicationContext)
        // The page URL is the sign-in base, then the current language, a fixed segment, then the
        // theme.
        webView.get()?.loadUrl(activity, "${wemixSAuthUrl}/${language}" + dc.`_̍Ǔ͍ƌ`(1827319318) + theme)

        val initJsonData = Gson().toJson(WemixSAuthInitData())
        // The init call is queued right after the load, so the page receives the default
        // WemixSAuthInitData.
        webView.get()?.executeJs(activity, dc.`_͏ʌȍˏ`(689613191) + initJsonData + ")")
        return true
    }

    internal fun runPayment() {
        if (!stateMachine.changeState(PayState.Payment)) return

        val activity = stateMachine.activity.get() ?: run {
            stateMachine.reset()
            return
        }

        val context = activity.applicationContext
        val request = stateMachine.billingRequest

        // createInitData reads tokens back from preferences, so it must run after the sign-in or
        // refresh handlers have written them.
        val initJsonData = Gson().toJson(createInitData(context, request))
        val jsonString = dc.`_͏ʌȍˏ`(689613543) + "1" + dc.`ʏƓɎ͌`(-1447404148) + initJsonData +")"

        // A fixed suffix is chosen by how the base URL ends, and then a query value of Unix
        // seconds is appended; for example 1700000000123 ms becomes 1700000000, which gives each
        // load a different URL.
        val url = when {
            wemixPayUrl.endsWith("/") -> wemixPayUrl + dc.`Ə̍ɒȓ`(2058970842)
            wemixPayUrl.lowercase().endsWith(dc.`_͏ʌȍˏ`(689614047)) -> wemixPayUrl + dc.`_̔ɑƓʑ`(419862648)
            else -> wemixPayUrl
        }.plus(dc.`_ƑʎǍ`(-195480799) + System.currentTimeMillis() / 1000)

        webView.get()?.loadUrl(activity, url)
        // The init script is queued after loadUrl, so it goes to the payment page, not to the page
        // shown before.
        webView.get()?.executeJs(activity, jsonString)
    }

    /// open wemixpay view
    @JvmStatic
    fun openWemixPay(context: Context, userGameId: String, billingRequest: WemixPayBillingRequest, callback: (WemixPayResult) -> Unit) {
        // If the state machine refuses, for example while an earlier flow still holds it, the call
        // returns without ever calling the callback.
        if(!stateMachine.changeState(PayState.Ready)) return

        val activity = context as Activity
        stateMachine.activity = WeakReference(activity)
        stateMachine.userGameId = userGameId
        stateMachine.billingRequest = billingRequest
        // The callback is stored before the checks below, because emitError reports through the
        // state machine.
        stateMachine.callback = callback

        if(!isInitialized) {
            WemixCoreLog.Error("WemixPay is not initiailized")
            emitError(WemixPayErrorCode.NotInitialized.value)
            return
        }

        if (wemixPayConfig == null || wemixPayUrl.isEmpty()) {
            WemixCoreLog.Error("WemixPay config is not set.")
            emitError(WemixPayErrorCode.InvalidBillingRequest.value)
            return
        }

        // A billing request without a uuid is rejected before any view is opened.
        if(billingRequest.uuid.isEmpty()) {
            emitError(WemixPayErrorCode.InvalidBillingRequest.value)
            return
        }

        // Creating the view and starting validation happen on the UI thread, and the webView field
        // is assigned only here.
        activity.runOnUiThread {
            webView = WeakReference<WemixWebView>(
                WemixWebView.openWebView(
                    context as Activity,
                    dc.`ʏƓɎ͌`(-1447156396),
                    false,
                    false,
                    false
                )
            )
            // Events are bound before validation starts, so sign-in and payment messages reach
            // handleWebViewEvent.
            webView.get()?.bindEvent(::handleWebViewEvent)

            runValidation()
        }
    }

    internal fun emitError(errorCode: Int) {
        // Every error carries the uuid of the request being processed, so the caller can match it
        // to its billing request.
        stateMachine.notifyPayResult(WemixPayResult(WemixPayState.Error, errorCode, stateMachine.billingRequest.uuid))
    }

    internal fun handleWebViewEvent(event: WemixWebViewEvent, message: String) {
        when (event) {
            WemixWebViewEvent.JSEVENT -> {
                handleJsEvent(message)
            }
            WemixWebViewEvent.CANCEL -> {
                emitError(WemixPayErrorCode.UserCanceled.value)
                // Only the reference is dropped; the state machine is not reset on this path.
                webView.clear()
            }
            else -> {}
        }
    }

    private fun handleJsEvent(message: String) {
        val json = runCatching { JSONObject(message) }.getOrNull()
        // String types come from the sign-in page and Int types from the payment page; an
        // unparseable message or any other type is reported as InvalidResponse.
        when (val type = json?.get("type")) {
            is String -> { // WemixSAuth
                // Only one string type is acted on; other string messages are ignored.
                if(type == dc.`ʏƓɎ͌`(-1447577172)) {
                    val dataJson = runCatching { json.getJSONObject("data") }.getOrNull()
                    val accessToken = dataJson?.getString("accessToken")
                    val refreshToken = dataJson?.getString(dc.`_̔ɑƓʑ`(419875720))

                    if(accessToken == null || refreshToken == null) {
                        emitError(WemixPayErrorCode.InvalidResponse.value)
                        return
                    }

                    // The tokens are saved with the current user id, so isUserValid accepts them
                    // on the next flow.
                    val newData = WemixPayData(stateMachine.userGameId, accessToken, refreshToken)
                    // If the activity is gone, nothing is saved; runPayment then finds no activity
                    // and resets the flow.
                    stateMachine.activity.get()?.applicationContext?.let {
                        val sharedPrefs = if(newData.isSecure) SecuredSharedPrefs(it, newData.saveName)
                        else SharedPrefs(it, newData.saveName)

                        newData::class.java.declaredFields.forEach { field ->
                            field.isAccessible = true
                            val key = field.name
                            val type = field.type
                            when {
                                type == Int::class.javaPrimitiveType -> sharedPrefs.write(key, field.getInt(newData))
                                type == Long::class.javaPrimitiveType -> sharedPrefs.write(key, field.getLong(newData))
                                type == String::class.java -> sharedPrefs.write(key, field.get(newData) as? String)
                            }
                            field.isAccessible = false
                        }
                    }

                    runPayment()
                }
            }
            is Int -> { // WemixPay
                // Unknown numeric types fall back to COMPLETE, so they go through the completion
                // handler too.
                when(WemixReceiveNativeEvent.fromValue(type) ?: WemixReceiveNativeEvent.COMPLETE) {
                    WemixReceiveNativeEvent.COMPLETE -> handleWemixReceiveNativeEventComplete(json)
                    else -> {}
                }
            }
            else -> {
                emitError(WemixPayErrorCode.InvalidResponse.value)
            }
        }
    }

    private fun handleWemixReceiveNativeEventComplete(json: JSONObject) {
        // The payload under "datas" is itself a JSON string and is parsed a second time.
        val datasJsonObject = runCatching { JSONObject(json.getString("datas")) }.getOrNull()
        val rawResultStatus = datasJsonObject?.getInt(dc.`Ə̍ɒȓ`(2058837458))
        // An unknown status maps to null; no result is sent then, but the flow is still reset
        // below.
        val resultStatus = WemixPayState.fromValue(rawResultStatus)
        val resultUuid = datasJsonObject?.getString("uuid")

        if(rawResultStatus == null || resultUuid == null) {
            emitError(WemixPayErrorCode.InvalidResponse.value)
        } else {
            val result = resultStatus?.let { WemixPayResult(it, 0, resultUuid) }

            // Exit closes the view and sends no result to the caller.
            if(result?.status == WemixPayState.Exit) {
                WemixCoreLog.Info("WemixWebView :: Enter Exit Here")
                stateMachine.activity.get()?.apply {
                    webView.get()?.closeWebView(this)
                }
                webView.clear()
            }
            else if(result?.status == WemixPayState.Error) {
                // The first three characters of the code string are dropped and the rest is
                // parsed; for example, three characters followed by 503 gives 503, the
                // TokenExpired value.
                val rawErrorCodeString = datasJsonObject!!.getString(dc.`Ǎ̏̎ɏ`(1408526053)).substring(3)
                val errorCode = rawErrorCodeString.toIntOrNull()

                if(errorCode == null) {
                    emitError(WemixPayErrorCode.InvalidResponse.value)
                    return
                }
                result.errorCode = errorCode

                // A token expiry starts one sign-in retry. If runAuth refuses (retry already used,
                // state refused or activity gone), the error goes to the caller; otherwise the
                // early return skips the reset.
                if(errorCode == WemixPayErrorCode.TokenExpired.value) {
                    if(!runAuth(true)) {
                        stateMachine.notifyPayResult(result)
                    } else return
                } else {
                    stateMachine.notifyPayResult(result)
                }
            } else if(result != null) {
                stateMachine.notifyPayResult(result)
            }
            // Reached after every parsed completion but a token-expiry retry, which goes on at the
            // sign-in page.
            stateMachine.reset()
        }
    }

    @JvmStatic
    fun initialize(context: Context, config: WemixPayConfig) {
        // Only the first config is kept, but every call still rebuilds endpoints and the token
        // manager from the config passed in, and copies its language and theme.
        if (wemixPayConfig == null) {
            wemixPayConfig = config
            isInitialized = true

            WemixCoreLog.Info("Core init done")
        }

        // Any env other than STAGE uses the production resource strings.
        if (config.env == WemixPayEnv.STAGE) {
            wemixSAuthUrl = dc.`_ƑʎǍ`(-195630143) + context.getString(R.string.wemixpay_stage_sauth)
            wemixPayUrl = dc.`_ƑʎǍ`(-195630143) + context.getString(R.string.wemixpay_stage_pay)
            tokenManager = TokenManager(dc.`_ƑʎǍ`(-195630143) + context.getString(R.string.wemixpay_stage_api))
        } else {
            wemixSAuthUrl = dc.`_ƑʎǍ`(-195630143) + context.getString(R.string.wemixpay_prod_sauth)
            wemixPayUrl = dc.`_ƑʎǍ`(-195630143) + context.getString(R.string.wemixpay_prod_pay)
            tokenManager = TokenManager(dc.`_ƑʎǍ`(-195630143) + context.getString(R.string.wemixpay_prod_api))
        }

        language = config.language
        theme = config.theme

        WemixCoreLog.Info("Core init call done :: ${isInitialized}")
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return isInitialized
    }

    @JvmStatic
    fun forceRefreshWebView(activity: Activity) {
        // The webView field is set only by openWemixPay, so this needs a flow to have been opened
        // first.
        webView.get()?.forceRefreshWebView(activity)
    }

    /// user language setting for UI
    @JvmStatic
    fun setLanguage(newLanguage: WemixPayLanguage) {
        // Takes effect on the next sign-in page load; the payment page gets its language from the
        // billing request instead.
        language = newLanguage
    }

    /// wemixpay theme setting
    @JvmStatic
    fun setTheme(newTheme: WemixPayTheme) {
        // Only the sign-in page URL uses the theme.
        theme = newTheme
    }
}
