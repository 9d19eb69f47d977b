/*
 * Sends signature requests for the connected wallet account through one SignatureRequester held in
 * object-level state. initialize must run first; until then signer is null and every request is
 * dropped without calling back. The single-item methods wrap their item in a one-element list and
 * delegate to a list method. Each list method checks the connection, calls a different requester
 * entry point, and turns its outcome into an ErrorCode and SignatureListResult pair.
 */
package signing.bridge

import com.valdaria.wemixsdk.play.signature.BatchSignItem
import com.valdaria.wemixsdk.play.signature.MessageSignItem
import com.valdaria.wemixsdk.play.signature.SignatureRequester
import com.valdaria.wemixsdk.play.signature.TransactionSignItem
import auth.error.ErrorCode
import result.SignatureListResult
import logging.AppInfo
import logging.LoggerFactory
import logging.TagLogger

internal object WalletSigner {

    private val logger: TagLogger = LoggerFactory.getLogger(WalletSigner::class.java)
    /**
     * Shared by all request methods; replaced on each initialize call and never cleared here.
     */
    private var signer: SignatureRequester? = null

    fun initialize(token:String) {
        signer = SignatureRequester(token)
    }

    /**
     * Routes through sendTransactions, so a BatchSignItem goes to requestSignWithCallback as a
     * list of size 1.
     */
    fun signMessage(signItem: BatchSignItem, callback: (ErrorCode?, SignatureListResult) -> Unit) {
        sendTransactions(
            signItems = listOf(signItem),
            callback = callback
        )
    }

    /**
     * Routes through sendMessages, so a MessageSignItem goes to requestSign.
     */
    fun signTransaction(signItem: MessageSignItem, callback: (ErrorCode?, SignatureListResult) -> Unit) {
        sendMessages(
            signItems = listOf(signItem),
            callback = callback
        )
    }

    fun sendMessages(signItems: List<Any>, callback: (ErrorCode?, SignatureListResult) -> Unit) {
        // When not connected, only a warning is logged and callback is never invoked, so a caller
        // waiting on it gets no answer.
        if (WalletConnection.isConnected()) {
            // Needs a non-null application context, since the !! throws otherwise, and uses the
            // connected account as serviceName. If signer is still null, the safe call skips both
            // the request and the callback.
            signer?.requestSign(
                context = AppInfo.getAppContext()!!,
                serviceName = WalletConnection.getAccount(),
                signatureList = signItems,
            ) { messageResult, resultThrowable ->
                if (resultThrowable == null) {
                    // A null throwable alone marks success; the requester's result is wrapped into
                    // SignatureListResult as given.
                    callback.invoke(null, SignatureListResult(messageResult))
                } else {
                    // On failure the caller still gets a non-null SignatureListResult, holding an empty
                    // list, alongside the non-null error.
                    callback.invoke(ErrorCode.mapFromSdkError(resultThrowable), SignatureListResult(emptyList()))
                }
            }
        } else {
            logger.warn("Not connected to wallet")
        }
    }

    fun sendTransactions(signItems: List<Any>, callback: (ErrorCode?, SignatureListResult) -> Unit) {
        if (WalletConnection.isConnected()) {
            // Same flow and rules as sendMessages, but through requestSignWithCallback.
            signer?.requestSignWithCallback(
                context = AppInfo.getAppContext()!!,
                serviceName = WalletConnection.getAccount(),
                signatureList = signItems,
            ) { messageResult, resultThrowable ->
                if (resultThrowable == null) {
                    callback.invoke(null, SignatureListResult(messageResult))
                } else {
                    callback.invoke(ErrorCode.mapFromSdkError(resultThrowable), SignatureListResult(emptyList()))
                }
            }
        } else {
            logger.warn("Not connected to wallet")
        }
    }

    /**
     * Routes through sendTypedData, so a TransactionSignItem goes to requestSignWithListener.
     */
    fun signTypedData(signItem: TransactionSignItem, callback: (ErrorCode?, SignatureListResult) -> Unit) {
        sendTypedData(
            signItems = listOf(signItem),
            callback = callback
        )
    }

    fun sendTypedData(signItems: List<Any>, callback: (ErrorCode?, SignatureListResult) -> Unit) {
        if (WalletConnection.isConnected()) {
            // The third requester entry point. The context, serviceName, null-signer and
            // not-connected rules match sendMessages, and a failure likewise yields the mapped
            // error with an empty list.
            signer?.requestSignWithListener(
                context = AppInfo.getAppContext()!!,
                serviceName = WalletConnection.getAccount(),
                signatureList = signItems,
            ) { messageResult, resultThrowable ->
                if (resultThrowable == null) {
                    callback.invoke(null, SignatureListResult(messageResult))
                } else {
                    callback.invoke(ErrorCode.mapFromSdkError(resultThrowable), SignatureListResult(emptyList()))
                }
            }
        } else {
            logger.warn("Not connected to wallet")
        }
    }
}
