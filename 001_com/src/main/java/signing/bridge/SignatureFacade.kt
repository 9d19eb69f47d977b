/*
 * Exposes wallet connection and signing as static entry points, most marked @JvmStatic for Java
 * callers. Each method forwards to WalletConnection or WalletSigner and wraps their Kotlin lambdas
 * in the nested single-method callback interfaces. connect must run before any signing call,
 * because it is what gives WalletSigner its requester. register also needs the user to be logged
 * in.
 */
package signing.bridge

import com.valdaria.wemixsdk.play.signature.BatchSignItem
import com.valdaria.wemixsdk.play.signature.MessageSignItem
import com.valdaria.wemixsdk.play.signature.TransactionSignItem
import com.lanririo.dc
import auth.error.ErrorCode
import auth.error.NotInitializedException
import logging.OAuthConfig
import result.AddressResult
import result.SignatureListResult

abstract class SignatureFacade {

    fun interface SignResultCallback {
        fun onResult(result: AddressResult, error: ErrorCode?)
    }

    fun interface ErrorCallback {
        fun onError(error: ErrorCode?)
    }

    fun interface DataResultCallback {
        fun onResult(result: SignatureListResult, error: ErrorCode?)
    }

    companion object {
        @JvmStatic
        fun register(callback: SignResultCallback) {
            // Fails fast with NotInitializedException when WalletConnection reports no login, so
            // no listener is ever registered in that state.
            if(!WalletConnection.isLoggedIn()) {
                throw NotInitializedException(dc.`_̔ɑƓʑ`(420564488))
            }
            // The listener lambda receives (error, result); it is reordered to match
            // SignResultCallback.onResult(result, error), and the signing methods below do the
            // same swap.
            WalletConnection.register { error, result ->
                callback.onResult(result, error)
            }
        }

        @JvmStatic
        fun release() {
            WalletConnection.release()
        }

        @JvmStatic
        fun getAccount(): String {
            return WalletConnection.getAccount()
        }

        @JvmStatic
        fun getHost(): String {
            return WalletConnection.getHost()
        }

        fun connect(wemixHost: String, flag: Boolean, callback: ErrorCallback) {
            // The connect outcome is reported through ErrorCallback with a nullable ErrorCode.
            WalletConnection.connect(wemixHost, flag){
                callback.onError(it)
            }
            // Runs right after connect is started, not inside its callback, so the signer is built
            // from the current OAuth token without waiting for or depending on the connection's
            // outcome. Calling connect again replaces the signer with one built from the token
            // current at that time.
            WalletSigner.initialize(OAuthConfig.getToken())
        }

        @JvmStatic
        fun isConnected(): Boolean {
            return WalletConnection.isConnected()
        }

        @JvmStatic
        fun isLoggedIn(): Boolean {
            return WalletConnection.isLoggedIn()
        }

        @JvmStatic
        fun signMessage(data: BatchSignItem, callback: DataResultCallback) {
            // Each signing method only reorders the callback arguments; which SignatureRequester
            // call handles the request is decided inside WalletSigner.
            WalletSigner.signMessage(data) { error, result ->
                callback.onResult(result, error)
            }
        }

        @JvmStatic
        fun signTransaction(data: MessageSignItem, callback: DataResultCallback) {
            WalletSigner.signTransaction(data) { error, result ->
                callback.onResult(result, error)
            }
        }

        @JvmStatic
        fun sendMessages(data: List<Any>, callback: DataResultCallback) {
            WalletSigner.sendMessages(data) { error, result ->
                callback.onResult(result, error)
            }
        }

        @JvmStatic
        fun sendTransactions(data: List<Any>, callback: DataResultCallback) {
            WalletSigner.sendTransactions(data) { error, result ->
                callback.onResult(result, error)
            }
        }

        @JvmStatic
        fun signTypedData(data: TransactionSignItem, callback: DataResultCallback) {
            WalletSigner.signTypedData(data) { error, result ->
                callback.onResult(result, error)
            }
        }

        @JvmStatic
        fun sendTypedData(data: List<Any>, callback: DataResultCallback) {
            WalletSigner.sendTypedData(data) { error, result ->
                callback.onResult(result, error)
            }
        }
    }
}
