/*
 * Public entry point for apps. Static methods on the companion forward to WalletClient,
 * WalletInfoProvider and WalletInstallChecker. initialize takes an SdkConfig and an error
 * callback. Connecting, signing and sending report back through the callback interfaces, each with
 * an ErrorCode that may be null. Results that arrive in WalletClient's lambdas are reordered or
 * wrapped here before they reach the app's callback.
 */
package auth.error

import android.content.Context
import com.valdaria.wemixsdk.data.TransactionData
import wallet.SignType
import wallet.result.TransactionResult
import wallet.session.WalletClient
import wallet.type.WalletInfo
import wallet.type.WalletInfoProvider
import wallet.type.WalletType

abstract class WemixSdk {
    interface ConnectCallback {
        fun onConnected(data: WalletInfo, error: ErrorCode?)
    }

    interface TransactionCallback {
        fun onCompleted(data: TransactionResult, error: ErrorCode?)
    }

    interface ErrorCallback {
        fun onError(error: ErrorCode?)
    }

    interface InitCallback {
        fun onError(error: ErrorCode?)
    }

    companion object WemixSdkImpl {

        @JvmStatic
        fun getCurrentWalletInfo(): WalletInfo {
            return WalletInfoProvider.getWalletInfo();
        }

        @JvmStatic
        fun isSignedIn(): Boolean {
            return WalletClient.isConnected
        }

        @JvmStatic
        @Throws(NotInitializedException::class)
        fun isWalletInstalled(type: WalletType): Boolean {
            // Only this method checks initialization itself; the other members forward without
            // this check.
            val isInitialized = WalletClient.isInitialized
            if (!isInitialized) throw NotInitializedException("WEMIX SDK not initialized")

            // Each supported type maps to one checker. WEMIX_PLAY_APP is true if any of five
            // packages is present, and NONE or any type not listed gives false.
            return when (type) {
                WalletType.PLAY_WALLET -> {
                    WalletInstallChecker.isPlayWalletInstalled()
                }

                WalletType.UNA_WALLET -> {
                    WalletInstallChecker.isWemixWalletInstalled()
                }

                WalletType.WEMIX_PLAY_APP -> {
                    WalletInstallChecker.isAnyWalletInstalled()
                }

                WalletType.WEMIX_WALLET -> {
                    WalletInstallChecker.isWemixPlayAppInstalled()
                }

                else -> {
                    false
                }
            }
        }

        @JvmStatic
        @Throws(NotInitializedException::class)
        fun setLanguage(language: String) {
            return WalletClient.setLanguage(language)
        }

        @JvmStatic
        fun getSdkVersion(): String {
            return WalletClient.connectedAddress
        }

        @JvmStatic
        fun getVersionCode(): Int {
            return WalletClient.chainId
        }

        @JvmStatic
        fun getCurrentWalletType(): WalletType {
            return WalletClient.walletType
        }

        @JvmStatic
        @Throws(ConfigException::class, InitException::class)
        fun initialize(applicationContext: Context, config: SdkConfig, callback: InitCallback) {
            // The bound reference callback::onError lets WalletClient report initialization errors
            // straight to the app's InitCallback.
            WalletClient.initialize(
                applicationContext,
                config,
                callback::onError
            )
        }

        @JvmStatic
        fun isInitialized(): Boolean {
            return WalletClient.isInitialized
        }

        @JvmStatic
        fun isConnected(): Boolean {
            return WalletClient.isLaunchRestricted
        }

        @JvmStatic
        @Throws(NotInitializedException::class)
        fun requestSignature(activity: Context, wallet: Int, callback: ConnectCallback) {
            // WalletClient hands back (error, info); the lambda swaps them into onConnected(info,
            // error).
            return WalletClient.sendRequest(activity, wallet) { error, info ->
                callback.onConnected(info, error)
            }
        }

        @JvmStatic
        fun registerDisconnectListener(activity: Context, callback: ErrorCallback) {
            // The error from the callback, which may be null, is forwarded to onError.
            return WalletClient.disconnect(activity) { error ->
                callback.onError(error)
            }
        }

        @JvmStatic
        @Throws(NotInitializedException::class)
        fun connect(activity: Context, wallet: Int, callback: ConnectCallback) {
            // Same argument swap as requestSignature, but through WalletClient.request.
            return WalletClient.request(activity, wallet) { error, info ->
                callback.onConnected(info, error)
            }
        }

        @JvmStatic
        fun signTransaction(
            context: Context, data: String, chainName: String, callback: TransactionCallback
        ) {
            // The app's TransactionCallback goes to signData unchanged, together with
            // SignType.Transaction and the given chain name.
            return WalletClient.signData(context, data, chainName, SignType.Transaction, callback)
        }

        @JvmStatic
        fun signMessage(context: Context, data: String, callback: TransactionCallback) {
            // Same path as signTransaction, but with SignType.Message and an empty chain name.
            return WalletClient.signData(context, data, "", SignType.Message, callback)
        }

        @JvmStatic
        fun sendMessage(context: Context, data: String, callback: TransactionCallback) {
            // The returned message becomes a TransactionResult holding only that value.
            return WalletClient.signMessage(context, data) { message, error ->
                callback.onCompleted(TransactionResult(message), error)
            }
        }

        @JvmStatic
        fun sendTransaction(
            context: Context, data: TransactionData, callback: TransactionCallback
        ) {
            // Hash, sender and receiver are packed into one TransactionResult, and the error is
            // passed alongside it.
            return WalletClient.sendTransaction(
                context, data
            ) { hash, sender, receiver, error ->
                callback.onCompleted(TransactionResult(hash, sender, receiver), error)
            }
        }
    }
}
