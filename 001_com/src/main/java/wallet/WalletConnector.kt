/*
 * Runs a wallet session through a web app shown in an InAppWebView. init stores the base URL,
 * wallet list and test flag, creates the client and restores a saved wallet, address and chain
 * from SecurePrefs. When they proceed, connect, reconnect, signMessage, signTransaction and
 * disconnect each install a new WebViewListener and then open a URL built from webBaseUrl, the
 * OAuth token and other query parameters. The web app answers through that listener, which closes
 * the view and calls the caller's callback on the UI thread. A successful connect writes the
 * session to the read-only properties and to three SecurePrefs keys, and clearSessionState resets
 * both together. init must run first: until then client is null, so every client?. call does
 * nothing and the web flows never call back.
 */
package wallet

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.browser.BrowserLauncher
import app.browser.InAppWebView
import app.browser.WebViewListener
import auth.error.ErrorCode
import auth.error.WalletInstallChecker
import com.valdaria.wemixsdk.data.TransactionData
import com.lanririo.dc
import logging.AppInfo
import logging.LoggerFactory
import logging.OAuthConfig
import logging.SecurePrefs
import logging.TagLogger
import wallet.model.ConnectResult
import wallet.type.WalletType

/**
 * 지갑 연결/서명/disconnect를 담당하는 connector.
 */
object WalletConnector {
    /**
     * Used to log an app launch failure in connect and returned by getLogger.
     */
    private val logger = LoggerFactory.getLogger(this::class.java)

    /** InAppWebView 인스턴스 */
    private var client : InAppWebView? = null
    /**
     * Exposes the same client under its BrowserLauncher type; null until init runs.
     */
    val sdkClient : BrowserLauncher? get() = client

    /**
     * Set only by init. When true, the connect and sign URLs get an extra "dm" parameter and the
     * platform URL gets an extra parameter; the flag is also passed to openUrl everywhere except
     * disconnect.
     */
    var isTestMode :Boolean = false
        private set
    /**
     * Becomes true when init restores a complete saved session or when connect or reconnect
     * reports a known wallet with a non-empty address; clearSessionState resets it, and
     * switchChain refuses while it is false.
     */
    var isConnected :Boolean = false
        private set
    var isInitialized :Boolean = false
        private set
    /**
     * Decides which sign paths are allowed; NONE means there is no session.
     */
    var walletType :WalletType = WalletType.NONE
        private set
    /**
     * Passed by every sign method as the payload of the sign URL, so a connect or restore must set
     * it before signing.
     */
    var address :String = ""
        private set
    /**
     * Zero means no chain: init treats a saved 0 as no session, and buildSignUri sends the current
     * value.
     */
    var chainId :Int = 0
        private set

    /** 웹 기본 URL과 지원하는 지갑 목록 */
    private var webBaseUrl = ""
    /**
     * init appends to this list instead of replacing it; its order is the order of the wallet
     * values joined into the connect URLs.
     */
    private val supportWallets = mutableListOf<WalletType>()

    /**
     * Only these two types may use signMessage; every other type, NONE included, gets
     * WC_METHOD_NOT_SUPPORTED without opening a view.
     */
    private fun supportsSignMessage(type: WalletType): Boolean = when (type) {
        WalletType.METAMASK, WalletType.UNA_WALLET -> true
        else -> false
    }

    /**
     * METAMASK is allowed here, but signTransaction sends it to signTransactionWithMetamask.
     */
    private fun supportsSignTransaction(type: WalletType): Boolean = when (type) {
        WalletType.WEMIX_PLAY_APP,
        WalletType.WEMIX_WALLET,
        WalletType.UNA_WALLET,
        WalletType.METAMASK -> true
        else -> false
    }

    /**
     * Resets the in-memory session and removes the three SecurePrefs keys that init reads and the
     * connect handlers write, so a later init restores nothing. Called on a failed connect, on
     * sign error -204, on forced disconnect, on disconnect and from clearSession.
     */
    private fun clearSessionState() {
        isConnected = false
        walletType = WalletType.NONE
        address = ""
        chainId = 0
        SecurePrefs.remove(dc.`ʔɌɑ͔`(2111695419))
        SecurePrefs.remove(dc.`_̍Ǔ͍ƌ`(1827112542))
        SecurePrefs.remove(dc.`Ǎ̏̎ɏ`(1407580589))
    }

    /** 초기화 시점에 웹 URL, 지갑 목록, 테스트 모드를 설정하고 저장된 세션을 복원한다. */
    fun init(
        webBaseUrl: String,
        supportWallets: List<WalletType>,
        testMode: Boolean,
    ) {
        // Base for every URL builder below; each builder parses it again at call time.
        this.webBaseUrl = webBaseUrl
        this.supportWallets.addAll(supportWallets)
        isTestMode = testMode

        // A new client is made on each init, so listeners set on an earlier instance do not carry
        // over.
        client = InAppWebView("WemixSdk", "wemixsdk")

        // 이전 세션 복원
        val savedWallet = SecurePrefs.getString2(dc.`ʔɌɑ͔`(2111695419))
        val savedAddress = SecurePrefs.getString2(dc.`_̍Ǔ͍ƌ`(1827112542))
        val savedChain = SecurePrefs.getInt(dc.`Ǎ̏̎ɏ`(1407580589))
        // All three values must be present. An empty wallet or address, or a saved chain of 0,
        // leaves the defaults in place and isConnected false.
        if (savedWallet.isNotEmpty() && savedAddress.isNotEmpty() && savedChain != 0) {
            // The saved string is the WalletType value written on connect, mapped back the same
            // way the connect handlers map it.
            walletType = resolveWalletType(savedWallet)
            address = savedAddress
            chainId = savedChain
            isConnected = true
        }
        // Set even when nothing was restored; it only records that init ran.
        isInitialized = true
    }
    /**
     * Used only by disconnect. The token is read from OAuthConfig each time the URL is built.
     */
    private fun buildPlatformUri(): String {
        // appendQueryParameter encodes each value, so the token and other values are not escaped
        // by hand.
        return Uri.parse(webBaseUrl).buildUpon()
            .path(dc.`_͏ʌȍˏ`(688833207))
            .appendQueryParameter(dc.`_ƑʎǍ`(-195441175), OAuthConfig.getToken())
            .appendQueryParameter("platform", dc.`Ǎ̏̎ɏ`(1408835349))
            .apply {
                // Test mode adds one more parameter here, under a different key from the "dm" used
                // by the other builders.
                if (isTestMode) {
                    appendQueryParameter(dc.`_ƑʎǍ`(-196256479), dc.`Ǎ̏̎ɏ`(1408803989))
                }
            }
            .build()
            .toString()
    }
    /**
     * Used by reconnect. It has the same parameters in the same order as buildConnectUri; only the
     * value of "type" differs.
     */
    private fun buildConnectUriCached(
        chain: Int,
        wallets: List<WalletType>,
    ): String {
        // The wallet values are joined into one parameter with a separator in supportWallets
        // order, so two wallets give one value of the form "a<sep>b".
        val walletString = wallets.map { it.value }
        return Uri.parse(webBaseUrl).buildUpon()
            .path(dc.`_͏ʌȍˏ`(688832935))
            .appendQueryParameter(dc.`_ƑʎǍ`(-195441175), OAuthConfig.getToken())
            .appendQueryParameter(dc.`Ǎ̏̎ɏ`(1409109381), dc.`Ǎ̏̎ɏ`(1408835349))
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1827076782), AppInfo.getPackageName())
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1828636534), chain.toString())
            .appendQueryParameter(dc.`_ƑʎǍ`(-196256319), walletString.joinToString(dc.`Ǎ̏̎ɏ`(1408833813)))
            .appendQueryParameter(dc.`_ƑʎǍ`(-195369567), WalletInstallChecker.getLanguage())
            .appendQueryParameter("type", dc.`Ǎ̏̎ɏ`(1408803989))
            .apply {
                // Test mode appends "dm" as the last parameter.
                if (isTestMode) {
                    appendQueryParameter("dm", dc.`Ǎ̏̎ɏ`(1408803989))
                }
            }
            .build()
            .toString()
    }

    /** 연결 URL 생성: 웹앱에서 지갑 선택 + 연결 */
    private fun buildConnectUri(chain: Int, wallets: List<WalletType>): String {
        val walletString = wallets.map { it.value }
        // Used by connect; differs from buildConnectUriCached only in the "type" value.
        return Uri.parse(webBaseUrl).buildUpon()
            .path(dc.`_͏ʌȍˏ`(688832935))
            .appendQueryParameter(dc.`_ƑʎǍ`(-195441175), OAuthConfig.getToken())
            .appendQueryParameter(dc.`Ǎ̏̎ɏ`(1409109381), dc.`Ǎ̏̎ɏ`(1408835349))
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1827076782), AppInfo.getPackageName())
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1828636534), chain.toString())
            .appendQueryParameter(dc.`_ƑʎǍ`(-196256319), walletString.joinToString(dc.`Ǎ̏̎ɏ`(1408833813)))
            .appendQueryParameter(dc.`_ƑʎǍ`(-195369567), WalletInstallChecker.getLanguage())
            .appendQueryParameter("type", dc.`_ƑʎǍ`(-195659903))
            .apply {
                if (isTestMode) {
                    appendQueryParameter("dm", dc.`Ǎ̏̎ɏ`(1408803989))
                }
            }
            .build()
            .toString()
    }

    /** 서명 URL 생성 */
    private fun buildSignUri(method: String, payload: String): String {
        // Carries the stored chainId, the method name and the payload. Callers pass the current
        // address as payload, so the URL reflects whatever connect, restore or switchChain last
        // set.
        return Uri.parse(webBaseUrl).buildUpon()
            .path(dc.`_ƑʎǍ`(-196256703))
            .appendQueryParameter(dc.`_ƑʎǍ`(-195441175), OAuthConfig.getToken())
            .appendQueryParameter(dc.`Ǎ̏̎ɏ`(1409109381), dc.`Ǎ̏̎ɏ`(1408835349))
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1828636534), chainId.toString())
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1826772318), method)
            .appendQueryParameter(dc.`_̍Ǔ͍ƌ`(1827112542), payload)
            .appendQueryParameter(dc.`_ƑʎǍ`(-195369567), WalletInstallChecker.getLanguage())
            .apply {
                if (isTestMode) {
                    appendQueryParameter("dm", dc.`Ǎ̏̎ɏ`(1408803989))
                }
            }
            .build()
            .toString()
    }

    /** wallet 문자열을 WalletType으로 매핑 */
    private fun resolveWalletType(wallet: String): WalletType {
        // The lowercased copy goes only to fromString; the prefix test below checks the original
        // casing.
        val lowerWallet = wallet.lowercase()
        return when {
            // A case-sensitive prefix match, so any string that starts with this prefix maps to
            // UNA_WALLET whatever follows it.
            wallet.startsWith(dc.`Ǎ̏̎ɏ`(1408292101)) -> WalletType.UNA_WALLET
            else -> WalletType.fromString(lowerWallet)
        }
    }

    /** 서명의 130번째 문자 이후(hex 값)에서 27을 빼고 같은 길이로 0을 채워 되돌린다 */
    private fun adjustRecoveryId(signMessage: String): String {
        // Needs at least 131 characters. A shorter string makes substring throw, and exactly 130
        // leaves an empty tail that parseInt rejects.
        val tail = signMessage.substring(130)
        // The tail is read as hex, 27 is subtracted and the result is padded back to the tail's
        // width: "1c" (28) becomes "01" and "1b" (27) becomes "00". A tail above Int range makes
        // parseInt throw.
        val adjusted = Integer.toHexString(Integer.parseInt(tail, 16) - 27).padStart(tail.length, '0')
        // The first 130 characters stay as they are; only the tail is swapped.
        return signMessage.replaceRange(130, signMessage.length, adjusted)
    }

    /** 지갑 연결을 시작한다. WebApp에서 지갑 선택 + connect를 수행한다 */
    fun connect(context: Context, chain: Int, callback: (ConnectResult, ErrorCode?) -> Unit) {
        // Callers must pass an Activity; any other Context throws ClassCastException here.
        val act = context as Activity
        // The listener is set before openUrl so that events from the loaded page reach it.
        client?.setCallback(object : WebViewListener {
            override fun onConnected(wallet: String, address: String, chainId: Int) {
                // Every branch runs on the UI thread, so state changes and the callback both
                // happen there.
                act.runOnUiThread {
                    client?.close(act)
                    val resolvedWallet = resolveWalletType(wallet)

                    // Success needs a resolved wallet type and a non-empty address.
                    if (resolvedWallet != WalletType.NONE && address.isNotEmpty()) {
                        // 복구용 wallet/address/chainId 저장
                        SecurePrefs.putString(dc.`ʔɌɑ͔`(2111695419), resolvedWallet.value)
                        SecurePrefs.putString(dc.`_̍Ǔ͍ƌ`(1827112542), address)
                        SecurePrefs.putInt(dc.`Ǎ̏̎ɏ`(1407580589), chainId)

                        this@WalletConnector.walletType = resolvedWallet
                        this@WalletConnector.address = address
                        this@WalletConnector.chainId = chainId
                        this@WalletConnector.isConnected = true

                        // Reports the chainId sent back by the web app, which may differ from the
                        // chain that was requested.
                        callback(ConnectResult(address, resolvedWallet, chainId), null)

                    } else if (resolvedWallet == WalletType.PLAY_WALLET) {
                        // Reached only when PLAY_WALLET comes back with an empty address. It
                        // reports success with an empty address and chain 0, and nothing is stored
                        // or saved.
                        callback(ConnectResult("", resolvedWallet, 0), null)
                    } else {
                        // 연결 실패 → 상태 초기화
                        clearSessionState()
                        // Any other outcome wipes both the stored and the saved session before
                        // reporting the error.
                        callback(ConnectResult(), ErrorCode.WC_CONNECT_ERROR)
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                act.runOnUiThread {
                    client?.close(act)
                    // Known codes map to fixed errors; any other code returns WC_CONNECT_ERROR
                    // with the web app's message attached. Errors here leave the existing session
                    // untouched.
                    val errorCode = when (code) {
                        -203 -> ErrorCode.WC_CANNOT_CONNECT_TO_OTHER_WALLET
                        -5 -> ErrorCode.WC_WALLET_NOT_SUPPORTED
                        -1 -> ErrorCode.UNKNOWN
                        -2 -> ErrorCode.USER_CANCELED
                        else -> ErrorCode.WC_CONNECT_ERROR.apply { this.message = message }
                    }
                    callback(ConnectResult(), errorCode)
                }
            }

            override fun onAppLaunchFailed() {
                // Logs the failure, then reports WALLET_NOT_INSTALLED without changing the
                // session.
                logger.error(dc.`_͏ʌȍˏ`(688839615))
                act.runOnUiThread {
                    client?.close(act)
                    callback(ConnectResult(), ErrorCode.WALLET_NOT_INSTALLED)
                }
            }

            // Closing the view counts as a user cancel.
            override fun onCloseWebView() {
                act.runOnUiThread {
                    client?.close(act)
                    callback(ConnectResult(), ErrorCode.USER_CANCELED)
                }
            }
        })

        // 연결 시작: 웹앱에 로드
        client?.openUrl(act, buildConnectUri(chain, supportWallets), false, isTestMode)
    }

    /**
     * Same success and failure handling as connect, but it loads the URL from
     * buildConnectUriCached. It has no app-launch failure handler, and it adds onForcedDisconnect.
     */
    fun reconnect(context: Context, chain: Int, callback: (ConnectResult, ErrorCode?) -> Unit) {
        val act = context as Activity
        client?.setCallback(object : WebViewListener {
            override fun onConnected(wallet: String, address: String, chainId: Int) { act.runOnUiThread {
                client?.close(act)
                val resolvedWallet = resolveWalletType(wallet)
                if (resolvedWallet != WalletType.NONE && address.isNotEmpty()) {
                    // 복구용 wallet/address/chainId 저장
                    SecurePrefs.putString(dc.`ʔɌɑ͔`(2111695419), resolvedWallet.value)
                    SecurePrefs.putString(dc.`_̍Ǔ͍ƌ`(1827112542), address)
                    SecurePrefs.putInt(dc.`Ǎ̏̎ɏ`(1407580589), chainId)

                    this@WalletConnector.walletType = resolvedWallet
                    this@WalletConnector.address = address
                    this@WalletConnector.chainId = chainId
                    this@WalletConnector.isConnected = true
                    callback(ConnectResult(address, resolvedWallet, chainId), null)

                } else if (resolvedWallet == WalletType.PLAY_WALLET) {
                    callback(ConnectResult("", resolvedWallet, 0), null)
                } else {
                    // 연결 실패 → 상태 초기화
                    clearSessionState()
                    callback(ConnectResult(), ErrorCode.WC_CONNECT_ERROR)
                }
            }}
            override fun onError(code: Int, message: String) {
                act.runOnUiThread {
                    client?.close(act)
                    val errorCode = when (code) {
                        -203 -> ErrorCode.WC_CANNOT_CONNECT_TO_OTHER_WALLET
                        -5 -> ErrorCode.WC_WALLET_NOT_SUPPORTED
                        -1 -> ErrorCode.UNKNOWN
                        -2 -> ErrorCode.USER_CANCELED
                        else -> ErrorCode.WC_CONNECT_ERROR.apply { this.message = message }
                    }
                    callback(ConnectResult(), errorCode)
                }
            }
            override fun onCloseWebView() {
                act.runOnUiThread {
                    client?.close(act)
                    callback(ConnectResult(), ErrorCode.USER_CANCELED)
                }
            }
            // Runs straight away rather than being posted to the UI thread, and it wipes the
            // session without calling the callback.
            override fun onForcedDisconnect() {
                clearSessionState()
            }
        })
        // 연결 시작: 웹앱에 로드
        client?.openUrl(act, buildConnectUriCached(chain, supportWallets), false, isTestMode)
    }

    /**
     * Works in two steps: the sign URL opens, the web app asks for data through onRequestSignData,
     * and launch then sends the message as JSON.
     */
    fun signMessage(context: Context, message: String, callback: (String, ErrorCode?) -> Unit) {
        val act = context as Activity
        if (supportsSignMessage(walletType)) {
            client?.setCallback(object : WebViewListener {
                override fun onRequestSignData() { act.runOnUiThread {
                    val gson = com.google.gson.Gson()
                    // The raw message is wrapped in SignMessageDto and serialized with Gson.
                    val jsonData = gson.toJson(com.valdaria.wemixsdk.connect.webview.SignMessageDto(message))
                    client?.launch(act, dc.`ʔɌɑ͔`(2110355347), jsonData)
                }}
                // The signature is passed on unchanged and requestId is dropped, unlike the
                // transaction paths.
                override fun onSigned(signMessage: String, requestId: String) { act.runOnUiThread {
                    client?.close(act)
                    callback(signMessage, null)
                }}
                override fun onSignError(code: Int, signMessage: String) { act.runOnUiThread {
                    val errorCode = when (code) {
                        -204 -> {
                            // Error -204 wipes the session, so walletType becomes NONE and later
                            // sign calls return WC_METHOD_NOT_SUPPORTED until a new connect.
                            clearSessionState()
                            ErrorCode.WC_NO_SESSION
                        }
                        -1 -> ErrorCode.UNKNOWN
                        -2 -> ErrorCode.USER_CANCELED
                        else -> ErrorCode.WC_SIGN_ERROR.apply { this.message = signMessage }
                    }
                    // The view closes only after the error code has been chosen.
                    client?.close(act)
                    callback("", errorCode)
                }}
                override fun onAppLaunchFailed() { act.runOnUiThread {
                    client?.close(act)
                    callback("", ErrorCode.WALLET_NOT_INSTALLED)
                }}
                override fun onCloseWebView() { act.runOnUiThread {
                    client?.close(act)
                    callback("", ErrorCode.USER_CANCELED)
                }}
            })
            // The URL carries "eth_sign" with the address as payload; the message itself is sent
            // only through launch.
            client?.openUrl(act, buildSignUri("eth_sign", address), false, isTestMode)
        } else {
            // An unsupported wallet gets an answer at once, with no view opened.
            callback("", ErrorCode.WC_METHOD_NOT_SUPPORTED)
        }
    }

    /**
     * Both the signature and the requestId are returned on success; any failure returns two empty
     * strings.
     */
    fun signTransaction(context: Context, data: TransactionData, callback: (id: String, message:String, errorCode: ErrorCode?) -> Unit) {
        val act = context as Activity
        if (supportsSignTransaction(walletType)) {
            // METAMASK returns here, before any listener is installed by this method.
            if (walletType == WalletType.METAMASK) { signTransactionWithMetamask(context, data, callback); return }

            client?.setCallback(object : WebViewListener {
                override fun onRequestSignData() {
                    // The payload sent to the web app is whatever TransactionData.toString()
                    // produces.
                    val jsonData = data.toString()
                    client?.launch(act, dc.`ʔɌɑ͔`(2110355347), jsonData)
                }
                override fun onSigned(signMessage: String, requestId: String) { act.runOnUiThread {
                    client?.close(act)
                    callback(signMessage, requestId, null)
                }}
                override fun onSignError(code: Int, signMessage: String) { act.runOnUiThread {
                    val errorCode = when (code) {
                        -204 -> {
                            clearSessionState()
                            ErrorCode.WC_NO_SESSION
                        }
                        -1 -> ErrorCode.UNKNOWN
                        -2 -> ErrorCode.USER_CANCELED
                        else -> ErrorCode.WC_SIGN_ERROR.apply { this.message = signMessage }
                    }
                    client?.close(act)
                    callback("", "", errorCode)
                }}
                override fun onAppLaunchFailed() { act.runOnUiThread {
                    client?.close(act)
                    callback("", "", ErrorCode.WALLET_NOT_INSTALLED)
                }}
                override fun onCloseWebView() { act.runOnUiThread {
                    client?.close(act)
                    callback("", "", ErrorCode.USER_CANCELED)
                }}
            })
            // Uses the "eth_signTransaction" method name with the address as payload.
            client?.openUrl(act, buildSignUri("eth_signTransaction", address), false, isTestMode)
        } else {
            callback("", "", ErrorCode.WC_METHOD_NOT_SUPPORTED)
        }
    }

    /**
     * Signs the transaction's hash as a message through "eth_sign", then rewrites the signature
     * tail with adjustRecoveryId before returning it.
     */
    private fun signTransactionWithMetamask(context: Context, data: TransactionData, callback: (String, String, ErrorCode?) -> Unit) {
        // println writes to standard output, not through logger.
        println(dc.`_̍Ǔ͍ƌ`(1828640958))
        val act = context as Activity
        client?.setCallback(object : WebViewListener {
            override fun onRequestSignData() {
                val gson = com.google.gson.Gson()
                // Only data.hash is sent, wrapped in the same DTO that signMessage uses.
                val jsonData = gson.toJson(com.valdaria.wemixsdk.connect.webview.SignMessageDto(data.hash))
                client?.launch(act, dc.`ʔɌɑ͔`(2110355347), jsonData)
            }
            override fun onSigned(signMessage: String, requestId: String) { act.runOnUiThread {
                // With a 132-character signature ending in "1c", the caller receives the same
                // string ending in "01".
                val fixedSignMessage = adjustRecoveryId(signMessage)
                client?.close(act)
                callback(fixedSignMessage, requestId, null)
            }}
            override fun onSignError(code: Int, signMessage: String) { act.runOnUiThread {
                val errorCode = when (code) {
                    -204 -> {
                        clearSessionState()
                        ErrorCode.WC_NO_SESSION
                    }
                    -1 -> ErrorCode.UNKNOWN
                    -2 -> ErrorCode.USER_CANCELED
                    else -> ErrorCode.WC_SIGN_ERROR.apply { this.message = signMessage }
                }
                client?.close(act)
                callback("", "", errorCode)
            }}
            override fun onAppLaunchFailed() { act.runOnUiThread {
                client?.close(act)
                callback("", "", ErrorCode.WALLET_NOT_INSTALLED)
            }}
            override fun onCloseWebView() { act.runOnUiThread {
                client?.close(act)
                callback("", "", ErrorCode.USER_CANCELED)
            }}
        })
        // The method name is "eth_sign" even though this is a transaction request.
        client?.openUrl(act, buildSignUri("eth_sign", address), false, isTestMode)
    }

    /** WebApp에서 지갑 연결을 해제한다 */
    fun disconnect(context: Context, callback: (ErrorCode?) -> Unit) {
        // Only onDisconnect clears the session; closing the view leaves it in place.
        val act = context as Activity
        client?.setCallback(object : WebViewListener {
            override fun onDisconnect() { act.runOnUiThread {
                client?.close(act)
                // 상태 정리
                // 저장된 복구 정보 제거
                clearSessionState()
                callback(null)
            }}
            // A cancelled disconnect keeps the stored and saved session.
            override fun onCloseWebView() { act.runOnUiThread {
                client?.close(act)
                callback(ErrorCode.USER_CANCELED)
            }}
        })
        // Opens the platform URL. Test mode is not passed to openUrl here, but the URL still
        // carries its test parameter.
        client?.openUrl(act, buildPlatformUri(), true, false)
    }

    /**
     * Works only locally, with no web call. It returns null on success or an error code.
     */
    fun switchChain(chainId: Int): ErrorCode? {
        // The connection check comes first, so a caller with no session gets WALLET_NOT_CONNECTED
        // rather than WC_METHOD_NOT_SUPPORTED.
        if (!isConnected) return ErrorCode.WALLET_NOT_CONNECTED
        if (walletType != WalletType.UNA_WALLET) return ErrorCode.WC_METHOD_NOT_SUPPORTED
        // Later sign URLs use the new chain.
        this.chainId = chainId
        // Saved so that a later init restores the new chain.
        SecurePrefs.putInt(dc.`Ǎ̏̎ɏ`(1407580589), chainId)
        return null
    }

    /** 현재 세션 정보를 초기화한다. */
    fun clearSession() {
        // Clears only the stored and saved state; the web app is not contacted and no view is
        // closed.
        clearSessionState()
    }

    /** 외부에서 참조할 로거 인스턴스 */
    internal fun getLogger(): TagLogger = logger

    /** PLAY 지갑 서명 요청 URL 생성 */
    fun buildPlaySignUri():String = buildSignUri("play_eth_sign", address)
}
