/*
 * Routes messages from the game side of a pub/sub Messenger to the WemixPay SDK and sends payment
 * results back. prepare registers each handler on the shared messenger: one-way topics go through
 * subscribe, while the close, version and is-initialized queries go through handle and return a
 * Payload as the reply. Each handler decodes the JSON payload with Gson and calls the SDK only
 * when ContextManager has an activity. Results of opening WemixPay are published to the game at
 * once, unless the web view is OPENED; then they wait until the state listener set up by
 * onInitialize sees CLOSED.
 */
package com.valdaria.wemixpay.gamebridge

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valdaria.wemixcorekit.WemixCoreLog
import com.valdaria.wemixcorekit.bridge.ContextManager
import com.valdaria.wemixcorekit.pubsub.Messenger
import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.Payload
import com.valdaria.wemixcorekit.pubsub.data.SdkType
import com.valdaria.wemixcorekit.pubsub.data.Topic
import com.valdaria.wemixcorekit.webview.WemixWebView
import com.valdaria.wemixcorekit.webview.WemixWebViewState
import com.valdaria.wemixpay.WemixPay
import com.valdaria.wemixpay.WemixPayConfig
import com.valdaria.wemixpay.WemixPayEnv
import com.valdaria.wemixpay.WemixPayLanguage
import com.valdaria.wemixpay.WemixPayTheme
import com.valdaria.wemixpay.data.OpenWemixPayData
import com.valdaria.wemixpay.data.SingleInt
import com.valdaria.wemixpay.data.WemixPayMobileInitConfig
import com.valdaria.wemixpay.data.WemixPayResult
import com.valdaria.wemixpay.data.WemixPayState
import com.valdaria.wemixpay.data.WemixPayStateAdapter
import com.valdaria.wemixpay.gamebridge.data.BooleanJson
import com.lanririo.dc

internal object WemixPayBridge {
    // region constants

    private const val KEY_SYNC_GET_VERSION = "WEMIX::PAY::GET_VERSION"
    private const val KEY_PUB_WEMIX_PAY_OPEN_WEMIX_PAY_RESULT = "WEMIX::PAY::OPEN_WEMIX_PAY_RESULT"
    private const val KEY_SUB_WEMIX_PAY_INITIALIZE = "WEMIX::PAY::INITIALIZE"
    private const val KEY_SUB_WEMIX_PAY_SET_LANGUAGE = "WEMIX::PAY::SET_LANGUAGE"
    private const val KEY_SUB_WEMIX_PAY_SET_THEME = "WEMIX::PAY::SET_THEME"
    private const val KEY_SUB_WEMIX_PAY_OPEN_WEMIX_PAY = "WEMIX::PAY::OPEN_WEMIX_PAY"
    private const val KEY_SUB_WEMIX_PAY_CLEAR_TOKEN = "WEMIX::PAY::CLEAR_TOKEN"
    private const val KEY_SYNC_WEMIX_PAY_CLOSE_WEMIX_PAY = "WEMIX::PAY::CLOSE_WEMIX_PAY"
    private const val KEY_SYNC_WEMIX_PAY_IS_INITIALIZED = "WEMIX::PAY::IS_INITIALIZED"
    private const val KEY_SUB_UNITY_FORECE_REFRESH_WEBVIEW = "WEMIX::UNITY::FORECE_REFRESH_WEBVIEW"

    /**
     * WemixPayState is encoded through WemixPayStateAdapter, both in published results and in the
     * close reply; plain Gson() is used only to decode incoming payloads.
     */
    private val wemixPayResultGson: Gson = GsonBuilder()
        .registerTypeAdapter(WemixPayState::class.java, WemixPayStateAdapter())
        .create()

    // endregion

    private val messenger = Messenger()

    /**
     * Stays CLOSED until onInitialize has registered the state listener, so before initialization
     * every result is published at once.
     */
    private var webViewState: WemixWebViewState = WemixWebViewState.CLOSED

    // A result that arrives while the web view is open is held here until it closes.
    private var isDeferred = false
    /**
     * Set only by setResultState; a second result that arrives before CLOSED overwrites the first.
     */
    private var deferred: WemixPayResult? = null

    // region handlers

    private fun onInitialize(message: Message) {
        // The numeric env, language and theme codes from the game become SDK enums through
        // fromValue.
        val mobileConfig = Gson().fromJson(message.payload.json, WemixPayMobileInitConfig::class.java)
        val config = WemixPayConfig(
            env = WemixPayEnv.fromValue(mobileConfig.env),
            language = WemixPayLanguage.fromValue(mobileConfig.language),
            theme = WemixPayTheme.fromValue(mobileConfig.theme)
        )

        WemixCoreLog.Info(dc.`_̔ɑƓʑ`(419856936) + config.env + dc.`ʏƓɎ͌`(-1447404148) + config.theme)

        // With no current activity the SDK is not initialized, but the state listener below is
        // still registered.
        ContextManager.activity?.let { WemixPay.initialize(it, config) }

        // Every state change is recorded. On CLOSED, any held result is published to the game with
        // the adapter-backed Gson, once.
        WemixWebView.addStateListener {
            webViewState = it
            if (webViewState == WemixWebViewState.CLOSED) {
                deferred?.let { result ->
                    messenger.publish(Topic(dc.`_̍Ǔ͍ƌ`(1827315054), SdkType.Game), Payload(result, wemixPayResultGson))
                }
                // The reset runs on every CLOSED event, whether or not a result was held.
                resetResultState()
            }
        }
    }

    private fun onSetLanguage(message: Message) {
        // The payload carries one integer code, which fromValue maps to a language.
        val param = Gson().fromJson(message.payload.json, SingleInt::class.java)
        val language = WemixPayLanguage.fromValue(param.value)
        // The call runs only when an activity exists, even though setLanguage is not given it.
        ContextManager.activity?.let { WemixPay.setLanguage(language) }
    }

    private fun onSetTheme(message: Message) {
        val param = Gson().fromJson(message.payload.json, SingleInt::class.java)
        val theme = WemixPayTheme.fromValue(param.value)
        ContextManager.activity?.let { WemixPay.setTheme(theme) }
    }

    private fun onOpenWemixPay(message: Message) {
        // Once the SDK produces a result, it comes back through the onOpenWemixPayResult callback.
        val data = Gson().fromJson(message.payload.json, OpenWemixPayData::class.java)

        ContextManager.activity?.let {
            WemixPay.openWemixPay(
                it,
                data.userGameId,
                data.request,
                this::onOpenWemixPayResult
            )
        }
    }

    private fun onOpenWemixPayResult(result: WemixPayResult) {
        // Only OPENED defers the result, and every other state publishes it now. For example, a
        // result that comes while the web view is open is stored, then sent when the listener sees
        // CLOSED.
        if (webViewState == WemixWebViewState.OPENED) {
            setResultState(result)
        } else {
            messenger.publish(Topic(dc.`_̍Ǔ͍ƌ`(1827315054), SdkType.Game), Payload(result, wemixPayResultGson))
        }
    }

    private fun onCloseWemixPay(message: Message): Payload {
        // This is the reply to the close query: the SDK's close result, or an Error result with
        // code 1000 when there is no activity.
        val result = ContextManager.activity?.let {
            WemixPay.closeWemixPay(it)
        } ?: WemixPayResult(WemixPayState.Error, 1000, "")

        return Payload(result, wemixPayResultGson)
    }

    /**
     * The SDK's initialized flag is wrapped in BooleanJson to form the reply.
     */
    private fun onIsInitialized(message: Message): Payload = Payload(BooleanJson(WemixPay.isInitialized()))

    private fun onClearToken(message: Message) {
        ContextManager.activity?.let { WemixPay.clearToken(it) }
    }

    private fun onForceRefresh(message: Message) {
        ContextManager.activity?.let { WemixPay.forceRefreshWebView(it) }
    }

    private fun onGetVersion(message: Message): Payload {
        // The reply holds only the mobileVersion field of the SDK version.
        val payload = Payload(PayInfoPayload(WemixPay.getVersion().mobileVersion))
        payload.json
        return payload
    }

    // endregion

    private fun resetResultState() {
        isDeferred = false
        deferred = null
    }

    private fun setResultState(result: WemixPayResult) {
        isDeferred = true
        deferred = result
    }

    /**
     * This must run before the game sends any of these topics. Initialization is itself a
     * subscribed message, so the web view state listener exists only after it has been handled.
     */
    fun prepare() {
        messenger.run {
            subscribe(dc.`_̔ɑƓʑ`(419857072), this@WemixPayBridge::onInitialize)
            subscribe(dc.`_͏ʌȍˏ`(689616767), this@WemixPayBridge::onSetLanguage)
            subscribe(dc.`_ƑʎǍ`(-195483839), this@WemixPayBridge::onSetTheme)

            subscribe(dc.`ʏƓɎ͌`(-1447582148), this@WemixPayBridge::onOpenWemixPay)
            handle(dc.`Ə̍ɒȓ`(2058975154), this@WemixPayBridge::onCloseWemixPay)
            subscribe(dc.`ʏƓɎ͌`(-1447582716), this@WemixPayBridge::onClearToken)
            subscribe(dc.`_ƑʎǍ`(-195484663), this@WemixPayBridge::onForceRefresh)

            handle(dc.`_͏ʌȍˏ`(689617975), this@WemixPayBridge::onGetVersion)
            handle(dc.`ʔɌɑ͔`(2111641099), this@WemixPayBridge::onIsInitialized)
        }
    }
}
