/*
 * Routes wallet connection and signing requests to one of two backends: SignatureFacade when it
 * reports a connection, otherwise WemixConnect. initialize must succeed first. It sets up logging,
 * app info and OAuth config, then initializes WemixConnect or connects SignatureFacade, and sets
 * isInitialized. A shared requestInProgress flag limits the client to one outstanding wallet
 * request. Request methods set it before handing off to a backend and clear it in that backend's
 * callback. The chain of a SignatureFacade connection is kept in SecurePrefs for the chainId
 * getter, and pendingTransaction carries sendTransaction's input to its callback so the result
 * JSON can be built.
 */
package wallet.session

import android.content.Context
import auth.error.ConfigException
import auth.error.ErrorCode
import auth.error.InitException
import auth.error.NotInitializedException
import auth.error.SdkConfig
import auth.error.WalletInstallChecker
import auth.error.WemixSdk
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.valdaria.wemixsdk.data.TransactionData
import com.valdaria.wemixsdk.play.signature.MessageSignItem
import com.valdaria.wemixsdk.play.signature.StatusLight
import com.valdaria.wemixsdk.play.signature.TransactionSignItem
import com.lanririo.dc
import result.AddressResult
import result.SignatureListResult
import wallet.model.ConnectResult
import wallet.model.SignResult
import wallet.result.TransactionResult
import wallet.type.WalletInfo
import logging.AppInfo
import logging.LoggerFactory
import logging.OAuthConfig
import logging.PrefsStore
import logging.SecurePrefs
import wallet.type.WalletType
import signing.bridge.SignatureFacade
import wallet.SignType
import wallet.WemixConnect

/**
 * WEMIX PlayWallet SDK
 * 월렛 연결 요청이 전송된 후에는 응답이 온 후 요청이 가능합니다.
 */
internal object WalletClient {

    private val logger = LoggerFactory.getLogger(WalletClient::class.java)

    /**
     * 초기화 여부
     */
    var isInitialized = false
        private set

    /**
     * Shared busy flag. request, sendRequest, signMessage, sendTransaction and signData, as well
     * as disconnect on its WemixConnect path, answer INVALID_REQUEST while it is true. It is
     * cleared only inside backend callbacks or on early-exit branches that had already set it.
     */
    private var requestInProgress: Boolean = false

    /**
     * Holds the transaction passed to sendTransaction until the backend callback reads it to build
     * the JSON result; it is reset to null afterwards and on the not-connected branch.
     */
    private var pendingTransaction: TransactionData? = null

    /**
     * WEMIX SDK 초기화 (1회만 초기화 필요)
     *
     * @param applicationContext 애플리케이션 컨텍스트
     * @param config 초기화 설정 정보
     * @param callback 완료 콜백
     */
    fun initialize(applicationContext: Context, config: SdkConfig, callback: (ErrorCode?) -> Unit) {
        // A repeated call reports success without applying the new config, so wallet lists or app
        // IDs passed later are ignored.
        if (isInitialized) {
            logger.warn("WEMIX SDK already initialized")

            callback(null)
            return
        }

        // setup이 호출되어있지 않을 때만 setup 시도.
        LoggerFactory.apply {
            setDebugEnabled(config.isCloseOnComplete)
            setErrorEnabled(config.isKeepAlive)
        }

        AppInfo.init(applicationContext)
        // An empty signing certificate fingerprint is a configuration error and is thrown rather
        // than reported through the callback.
        if ( AppInfo.getSigningCertFingerprint().isEmpty()) {
            throw ConfigException("Failed to get certificate fingerprint")
        }

        // Launch restriction is reported through the callback, after AppInfo is initialized but
        // before any OAuth or wallet setup happens.
        if  (isLaunchRestricted) {
            callback(ErrorCode.WALLET_LAUNCH_RESTRICTED)
            return
        }

        // A missing client ID throws. Otherwise it becomes the OAuth token, and the configured
        // wallet list becomes the scopes that request and sendRequest later read for the chain
        // check.
        val clientId = AppInfo.getMetaData("com.valdaria.wemixsdk.ClientId")
        if (clientId.isEmpty()) {
            throw InitException("Client ID is empty")
        } else {
            OAuthConfig.apply {
                setToken(clientId)
                setScopes(config.wallets)
            }
        }

        logger.debug("${dc.`ʏƓɎ͌`(-1449086324)}$clientId, $config")

        // WEMIX 지갑 관련 초기화
        config.appName?.let { appName ->
            if (appName.isNotBlank()
                && (config.wallets.contains(WalletType.WEMIX_WALLET)
                        || config.wallets.contains(WalletType.UNA_WALLET)
                        || config.wallets.contains(WalletType.METAMASK)
                        || config.wallets.contains(WalletType.WEMIX_PLAY_APP)
                        )) {
                // WemixConnect is initialized only when appName is non-blank and the wallet list
                // contains at least one of the four listed wallet types.
                WemixConnect.init(appName, config.wallets, config.isTestMode)
            }
        }

        // With a non-blank appId and PLAY_WALLET in the list, initialize returns here and
        // completes asynchronously. isInitialized is set only if SignatureFacade reports a null
        // code, and the WemixConnect check below is skipped.
        config.appId?.let { appId ->
            if (appId.isNotBlank() && config.wallets.contains(WalletType.PLAY_WALLET)) {
                return SignatureFacade.connect(appId, config.isCloseOnComplete, object : SignatureFacade.ErrorCallback {
                    override fun onError(resultCode: ErrorCode?) {
                        if ( resultCode == null) {
                            isInitialized = true
                        }
                        callback(resultCode)
                    }
                })
            }
        }

        // WEMIX 지갑이 초기화된 경우에만 초기화 완료
        if (WemixConnect.isInitialized) {
            // Synchronous outcome for configs that did not take the SignatureFacade branch. For
            // example, a config listing only PLAY_WALLET with a blank appId reaches here and gets
            // INVALID_REQUEST unless WemixConnect is already initialized.
            isInitialized = true
            return callback(null)
        } else {
            return callback(ErrorCode.INVALID_REQUEST)
        }
    }

    /**
     * 지갑 언어 설정
     * @param language 언어 코드 (8자 미만)
     */
    fun setLanguage(language: String) {
        if (!isInitialized) throw NotInitializedException("WEMIX SDK not initialized")
        // Codes of 8 or more characters are ignored with a warning instead of throwing; "ko" (2
        // characters) is passed on.
        if (language.length >= 8) {
            logger.warn("The length of language code must be less than 8")
            return
        }
        WalletInstallChecker.setLanguage(language)
    }

    /**
     * 지갑 연결 요청 (APP to APP 또는 APP to WEB)
     *
     * @param callback 결과 콜백
     */
    fun request(context: Context, chain : Int, callback: (ErrorCode?, WalletInfo) -> Unit) {

        if (!isInitialized) {
            throw NotInitializedException("WEMIX SDK not initialized")
        }

        // 이미 연결된 경우 바로 성공 반환
        if (isConnected) {
            // An existing connection is returned as is, without contacting a wallet and without
            // consulting requestInProgress.
            return callback(null, WalletInfo(address = connectedAddress, walletType = walletType, chainId = chainId))
        }

        // 이미 다른 요청이 진행 중인 경우
        if (requestInProgress) {
            return callback(ErrorCode.INVALID_REQUEST, WalletInfo())
        }

        // The chain check applies only when every configured scope is PLAY_WALLET or WEMIX_WALLET,
        // or the list is empty. For example, scopes [PLAY_WALLET] with chain 1 give
        // CHAIN_NOT_SUPPORTED, while [PLAY_WALLET, METAMASK] lets any chain through.
        if ( OAuthConfig.getScopes().onlyPlayOrWemixWallets() && !chain.isSupportedChain()) {
            return callback(ErrorCode.CHAIN_NOT_SUPPORTED, WalletInfo())
        }

        val wemixConnect = WemixConnect
        // When WemixConnect is initialized it presents the connection flow; otherwise the request
        // goes straight to SignatureFacade.
        if (wemixConnect.isInitialized) {
            requestInProgress = true
            wemixConnect.connect(context, chain, object: WemixConnect.SignCallback {
                override fun onResult(result: ConnectResult, errorCode: ErrorCode?) {
                    requestInProgress = false
                    // When PlayWallet is picked in the WemixConnect flow, a second request goes to
                    // SignatureFacade, which marks requestInProgress again.
                    if ( result.walletType == WalletType.PLAY_WALLET) {
                        connectPlayWallet(chain, callback)
                    } else {
                        // For any wallet other than PLAY_WALLET, the address, type and chain come
                        // from WemixConnect's result, together with its error code.
                        callback(errorCode, WalletInfo(result.address, result.walletType, result.chainId))
                    }
                }
            })
        } else {
            connectPlayWallet(chain, callback)
        }
    }

    /**
     * Registers with SignatureFacade and reports PLAY_WALLET only when the error code is null,
     * otherwise NONE. It does not check requestInProgress itself, so callers must already have
     * done so or just cleared the flag.
     */
    private fun connectPlayWallet(chain: Int, callback: (ErrorCode?, WalletInfo) -> Unit) {

        requestInProgress = true
        SignatureFacade.register(object : SignatureFacade.SignResultCallback {
            override fun onResult(result: AddressResult, errorCode: ErrorCode?) {
                requestInProgress = false
                val wallet = when(errorCode) {
                    null ->  WalletType.PLAY_WALLET
                    else ->  WalletType.NONE
                }

                // The requested chain is stored even when errorCode is non-null. The chainId
                // getter reads it back only while SignatureFacade reports a connection.
                SecurePrefs.putInt(dc.`Ǎ̏̎ɏ`(1407580589), chain)

                callback(errorCode, WalletInfo(result.address, wallet, chain))
            }
        })
    }

    /**
     * 지갑 연결 해제
     */
    fun disconnect(context: Context, callback: (ErrorCode?) -> Unit) {

        // The SignatureFacade branch completes synchronously and ignores requestInProgress; cached
        // data is removed before release.
        val playWallet = SignatureFacade
        if ( playWallet.isConnected()) {
            // 기존 캐시 및 서명 정보 삭제
            PrefsStore.remove(dc.`_ƑʎǍ`(-195369567))
            SecurePrefs.remove(dc.`Ǎ̏̎ɏ`(1407580589))

            // PlayWallet 연결 해제
            playWallet.release()

            callback(null)
            return
        }

        val sdk = WemixConnect
        // Only the WemixConnect branch is asynchronous, so only it sets the busy flag and clears
        // it in the disconnect callback.
        if ( sdk.isConnected) {
            // 이미 다른 요청이 진행 중인 경우
            if (requestInProgress) {
                callback(ErrorCode.INVALID_REQUEST)
                return
            }

            // 요청 중 상태 시작
            requestInProgress = true

            // 기존 캐시 및 서명 정보 삭제
            PrefsStore.remove(dc.`_ƑʎǍ`(-195369567))
            SecurePrefs.remove(dc.`Ǎ̏̎ɏ`(1407580589))

            // 실제 연결 해제 시도
            sdk.disconnect(context, object: WemixConnect.ErrorCallback {
                override fun onError(errorCode: ErrorCode?) {
                    requestInProgress = false
                    callback(errorCode)
                }
            })
            return
        }

        // Reached only when neither backend reports a connection.
        callback(ErrorCode.WALLET_NOT_CONNECTED)
    }

    /**
     * 지갑 전환 요청 (APP to APP)
     *
     * @param callback 결과 콜백
     */
    fun sendRequest(context: Context, chain: Int, callback: (ErrorCode?, WalletInfo) -> Unit) {

        // 이미 다른 요청이 진행 중인 경우
        if (requestInProgress) {
            // Unlike request, this does not check isInitialized before the busy and chain checks.
            return callback(ErrorCode.INVALID_REQUEST, WalletInfo())
        }

        if ( OAuthConfig.getScopes().onlyPlayOrWemixWallets() && !chain.isSupportedChain()) {
            return callback(ErrorCode.CHAIN_NOT_SUPPORTED, WalletInfo())
        }

        val playWallet = SignatureFacade
        // A SignatureFacade connection is released and its stored data cleared before delegating
        // to request to start a new connection.
        if ( playWallet.isConnected()) {
            // PlayWallet 연결 해제
            playWallet.release()

            // 기존 캐시 및 서명 정보 삭제
            PrefsStore.remove(dc.`_ƑʎǍ`(-195369567))
            SecurePrefs.remove(dc.`Ǎ̏̎ɏ`(1407580589))

            request(context, chain, callback)
            return
        }

        val sdk = WemixConnect
        when {
            sdk.isConnected -> {

                // WemixConnect reconnects in place. A PLAY_WALLET choice is handed to
                // connectPlayWallet, the same way request does it.
                requestInProgress = true

                sdk.reconnect(context, chain, object: WemixConnect.SignCallback {
                    override fun onResult(result: ConnectResult, errorCode: ErrorCode?) {
                        requestInProgress = false
                        if ( result.walletType == WalletType.PLAY_WALLET) {
                            connectPlayWallet(chain, callback)
                        } else {
                            callback(errorCode, WalletInfo(result.address, result.walletType, result.chainId))
                        }
                    }
                })


            }
            else -> {
                // With no active connection, switching is an ordinary connection request,
                // including request's initialization check.
                request(context, chain, callback)
            }
        }
    }

    /**
     * 서명 메시지 서명 요청 (APP to APP 또는 APP to WEB)
     *
     * @param data 서명할 메시지
     * @param callback 서명 결과 콜백
     */
    fun signMessage(context: Context, data: String, callback: (String, ErrorCode?) -> Unit) {

        val playWallet = SignatureFacade
        // SignatureFacade signs messages through signTransaction with a MessageSignItem. The busy
        // check sits inside each branch, so a disconnected client gets WALLET_NOT_CONNECTED even
        // while busy.
        if ( playWallet.isConnected()) {

            if (requestInProgress) {
                return callback("", ErrorCode.INVALID_REQUEST)
            }

            requestInProgress = true

            playWallet.signTransaction(MessageSignItem.Builder(data).setStatus(StatusLight(data)).build(), object : SignatureFacade.DataResultCallback {
                override fun onResult(result: SignatureListResult, errorCode: ErrorCode?) {

                    var signature = ""
                    // Only the first returned signature is used. An empty list yields "" together
                    // with whatever error code was reported.
                    if ( result.signatures.isNotEmpty()) {
                        signature = result.signatures[0]
                    }
                    requestInProgress = false
                    callback(signature, errorCode)
                }
            })
            return

        }

        val sdk = WemixConnect
        when {
            sdk.isConnected -> {

                if (requestInProgress) {
                    return callback("", ErrorCode.INVALID_REQUEST)
                }

                requestInProgress = true

                sdk.signMessage(context, data, object: WemixConnect.DataCallback {
                    override fun onData(result: SignResult, errorCode: ErrorCode?) {
                        requestInProgress = false
                        callback(result.signature, errorCode)
                    }
                })
            }
            else -> {
                // Nothing was started, so the busy flag is left untouched.
                callback("", ErrorCode.WALLET_NOT_CONNECTED)
            }
        }
    }

    /**
     * The only chain IDs accepted when the configured scopes are limited to PLAY_WALLET and
     * WEMIX_WALLET.
     */
    private fun Int.isSupportedChain() = this == 1111 || this == 1112

    /**
     * Returns true for an empty list or one containing only those two types. For example,
     * [WEMIX_WALLET, PLAY_WALLET] gives true, while [WEMIX_WALLET, METAMASK] returns false at
     * METAMASK.
     */
    private fun List<WalletType>.onlyPlayOrWemixWallets(): Boolean {
        if ( this.isEmpty()) return true
        this.forEach { if ( it != WalletType.PLAY_WALLET && it != WalletType.WEMIX_WALLET) return false }
        return true
    }

    /**
     * 트랜잭션 서명 요청 (APP to APP 또는 APP to WEB)
     *
     * @param txData 서명할 트랜잭션 데이터
     * @param callback 서명 결과 콜백
     */
    fun sendTransaction(context: Context, txData: TransactionData, callback: (String, String, String, ErrorCode?) -> Unit) {

        // The flag and pendingTransaction are set before a backend is chosen, so the not-connected
        // branch below must undo both.
        if (!txData.isValid() || requestInProgress) {
            callback("", "", "", ErrorCode.INVALID_REQUEST)
            return
        }

        pendingTransaction = txData
        requestInProgress = true

        val playWallet = SignatureFacade
        if ( playWallet.isConnected()) {

            // SignatureFacade signs only the transaction hash and returns no raw transaction. Its
            // JSON result therefore carries an empty rawTx.
            playWallet.signTypedData(TransactionSignItem.Builder(txData.hash).setStatus(StatusLight(txData.hash)).build(), object : SignatureFacade.DataResultCallback {
                override fun onResult(result: SignatureListResult, errorCode: ErrorCode?) {
                    requestInProgress = false

                    var signature = ""
                    if ( result.signatures.isNotEmpty()) {
                        signature = result.signatures[0]
                    }
                    // If pendingTransaction is already null, the JSON result is "" while the
                    // signature is still returned.
                    val txJSON = pendingTransaction?.let { transactionJson(it, signature, "") } ?: ""
                    pendingTransaction = null

                    callback(signature, "", txJSON, errorCode)
                }
            })

            return
        }

        val sdk = WemixConnect
        when {
            sdk.isConnected -> {

                // WemixConnect receives the whole TransactionData and returns both the signature
                // and the raw transaction, which feed the JSON result.
                sdk.signTransaction(context, txData, object: WemixConnect.DataCallback {
                    override fun onData(result: SignResult, errorCode: ErrorCode?){
                        requestInProgress = false
                        val txJSON = pendingTransaction?.let { transactionJson(it, result.signature, result.rawTx) } ?: ""
                        pendingTransaction = null
                        callback(result.signature, result.rawTx, txJSON, errorCode)
                    }
                })
            }
            else -> {
                pendingTransaction = null
                requestInProgress = false
                callback("", "", "", ErrorCode.WALLET_NOT_CONNECTED)
            }
        }
    }

    /**
     * JSON 데이터 서명 요청 (PlayWallet 미지원)
     *
     * @param data 서명할 JSON 데이터
     * @param callback 서명 결과 콜백
     */
    fun signData(context: Context, data: String, chainName: String, signType: SignType, callback: WemixSdk.TransactionCallback) {
        // This method is not supported with a SignatureFacade connection and is rejected before
        // the busy check.
        if (SignatureFacade.isConnected()) {
            callback.onCompleted(TransactionResult("", "", ""), ErrorCode.WC_METHOD_NOT_SUPPORTED)
            return
        }

        // 이미 다른 요청이 진행 중인 경우
        if (requestInProgress) {
            callback.onCompleted(TransactionResult("", "", ""), ErrorCode.INVALID_REQUEST)
            return
        }

        // The input is parsed before the busy flag is set, so malformed JSON is rejected without
        // leaving the flag set.
        val json = try {
            JsonParser.parseString(data)
        } catch (e: JsonSyntaxException) {
            callback.onCompleted(TransactionResult("", "", ""), ErrorCode.INVALID_REQUEST)
            return
        }

        requestInProgress = true

        // The call goes to WemixConnect without checking its isConnected state, unlike the other
        // signing methods.
        WemixConnect.signData(context, json, chainName, signType, object: WemixConnect.DataCallback {
            override fun onData(result: SignResult, errorCode: ErrorCode?) {
                requestInProgress = false
                // The result payload always carries the signature and the raw transaction,
                // followed by either selected fields or the whole parsed input.
                val payload = JsonObject()
                payload.addProperty("signature", result.signature)
                payload.addProperty(dc.`Ə̍ɒȓ`(2058122146), result.rawTx)
                // 트랜잭션이면 원본의 해시와 미서명 트랜잭션만 포함
                if (signType == SignType.Transaction && json.isJsonObject) {
                    // For a transaction given as a JSON object, only two fields are copied from
                    // the input. If either key is absent, get returns null and Gson's add stores
                    // JsonNull. Any other input is embedded whole.
                    val txJson = json.asJsonObject
                    val hashKey = dc.`_̔ɑƓʑ`(419690248)
                    payload.add(hashKey, txJson.get(hashKey))
                    val unsignedTxKey = dc.`Ə̍ɒȓ`(2058248642)
                    payload.add(unsignedTxKey, txJson.get(unsignedTxKey))
                } else {
                    payload.add(dc.`Ə̍ɒȓ`(2058162498), json)
                }
                callback.onCompleted(TransactionResult(result.signature, result.rawTx, payload.toString()), errorCode)
            }
        })
    }

    /**
     * 고유 유저 주소
     */
    val connectedAddress: String
        get() {
            // When both backends report a connection, WemixConnect's address wins because it is
            // checked last. The result is "" when neither is connected.
            var address = ""

            val playWallet = SignatureFacade

            if ( playWallet.isConnected()) {
                address = playWallet.getAccount()
            }

            val sdk = WemixConnect

            if ( sdk.isConnected) {
                address = sdk.address
            }

            return address
        }

    /**
     * 연결된 체인 ID
     */
    val chainId: Int
        get() {
            // A SignatureFacade connection reads the chain saved by connectPlayWallet, and
            // WemixConnect overrides it if also connected. The result is 0 when neither is
            // connected.
            var chainId = 0

            val playWallet = SignatureFacade

            if ( playWallet.isConnected()) {
                chainId = SecurePrefs.getInt(dc.`Ǎ̏̎ɏ`(1407580589))
            }

            val sdk = WemixConnect

            if ( sdk.isConnected) {
                chainId = sdk.chainId
            }

            return chainId
        }

    /**
     * 연결된 지갑 정보
     */
    val walletType: WalletType
        get() {
            // Here SignatureFacade takes precedence, the reverse of connectedAddress and chainId
            // when both backends report a connection.
            val playWallet = SignatureFacade

            if ( playWallet.isConnected()) {
                return WalletType.PLAY_WALLET
            }

            val sdk = WemixConnect

            if ( sdk.isConnected) {
                return sdk.walletType
            }

            return WalletType.NONE
        }

    /**
     * Evaluated on each access, and checked during initialize before any wallet setup.
     */
    val isLaunchRestricted : Boolean get() = WalletInstallChecker.isAlwaysFinishActivitiesEnabled()

    /**
     * 지갑 연결 상태
     */
    val isConnected: Boolean get() {

        // True when either backend reports a connection.
        var isConnect = false
        val playWallet = SignatureFacade

        if ( playWallet.isConnected()) {
            isConnect = true
        }

        val sdk = WemixConnect

        if ( sdk.isConnected) {
            isConnect = true
        }

        return isConnect
    }



    /**
     * Builds the JSON result from the transaction's hash and unsigned transaction plus the
     * signature and raw transaction. rawTx is "" on the SignatureFacade path.
     */
    private fun transactionJson(txData: TransactionData, signature: String, rawTx: String): String {
        return JsonObject().also {

            it.addProperty(dc.`_̔ɑƓʑ`(419690248), txData.hash)
            it.add(dc.`Ə̍ɒȓ`(2058248642), txData.unsignedTx)
            it.addProperty("signature", signature)
            it.addProperty("rawTx", rawTx)

        }.toString()
    }

}


/**
 * Top-level public constant, visible as wallet.session.CHAIN_ID.
 */
const val CHAIN_ID = "chain"
