/*
 * Builds a signing request for the connected wallet and drives it through the SDK's in-app
 * browser, reporting the outcome through one (signature, message, error) callback. sendSignRequest
 * first rejects an unconnected session, any wallet type other than WEMIX_PLAY_APP, and data whose
 * JSON shape does not fit the sign type. It then serialises the address, sign type and data into
 * rawBody. Next it registers a WebViewListener on sdkClient and only then opens the play sign URI;
 * when the page asks for data, the listener launches rawBody back. Each terminal event moves to
 * the UI thread, closes the browser and calls the callback, with empty strings on every error.
 */
package wallet

import android.app.Activity
import android.content.Context
import app.browser.BrowserLauncher
import app.browser.WebViewListener
import auth.error.ErrorCode
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.lanririo.dc
import wallet.type.WalletType

internal abstract class SignRequests {
    companion object {

        /**
         * 서명 요청을 빌드합니다.
         * 1. 지갑에 연결되지 않았다면 WALLET_NOT_CONNECTED 에러를 콜백으로 전달합니다.
         * 2. 서명 요청을 보냅니다.
         * @param walletConnector WalletConnector
         * @param context 컨텍스트
         * @param originalData 서명할 데이터
         * @param signType 서명 타입
         * @param chainName 체인 이름
         * @param callback 콜백
         */
        fun sendSignRequest(
            walletConnector: WalletConnector,
            context: Context,
            originalData: JsonElement,
            chainName: String,
            signType: SignType,
            callback: (String, String, ErrorCode?) -> Unit
        ) {
            // Each early exit reports an error with an empty signature and message, and returns
            // before sdkClient is touched.
            if (!walletConnector.isConnected) {
                callback(
                    "",
                    "",
                    ErrorCode.WALLET_NOT_CONNECTED
                )
                return
            }
            // Only the WEMIX_PLAY_APP wallet uses this browser flow; any other connected wallet
            // type gets WC_METHOD_NOT_SUPPORTED.
            if (walletConnector.walletType != WalletType.WEMIX_PLAY_APP) {
                callback(
                    "",
                    "",
                    ErrorCode.WC_METHOD_NOT_SUPPORTED
                )
                return
            }

            // A Transaction whose data is a JSON primitive is rejected here, before any body is built or
            // anything is launched.
            if (signType == SignType.Transaction && originalData.isJsonPrimitive) {
                callback("", "", ErrorCode.INVALID_REQUEST)
                return
            }

            // Declared outside the try so the listener below can capture the finished body.
            var rawBody = ""

            // A Message must not be a JSON object: a primitive such as "hello" or an array passes,
            // while {"text":"hello"} is rejected.
            if (signType == SignType.Message && originalData.isJsonObject) {
                callback("", "", ErrorCode.INVALID_REQUEST)
                return
            }

            try {
                val body = JsonObject()
                body.add("address", JsonPrimitive(walletConnector.address))
                // The sign type is written by its value field, not by its enum name.
                body.add(dc.`_͏ʌȍˏ`(689419463), JsonPrimitive(signType.value))
                // Only a Transaction with a JSON object gets chainName added. Every other case sends
                // originalData unchanged.
                if (signType == SignType.Transaction && originalData.isJsonObject) {
                    // 원본 데이터를 변경하지 않도록 복사본에 체인 이름을 추가
                    val obj = originalData.deepCopy().asJsonObject
                    // has() is case-sensitive, so both spellings are checked; either one throws,
                    // and the IllegalArgumentException handler below turns that into
                    // INVALID_REQUEST.
                    if (obj.has("feeDelegate") || obj.has("feedelegate")) {
                        throw IllegalArgumentException()
                    }
                    // Example: {"to":"0xab","value":"1"} becomes
                    // {"to":"0xab","value":"1","chainName":chainName}; a chainName key already
                    // present is replaced.
                    obj.add("chainName", JsonPrimitive(chainName))

                    body.add(dc.`Ə̍ɒȓ`(2058162498), obj)
                } else {
                    // Reached for a Message primitive or array, and for a Transaction array, which
                    // gets no chainName.
                    body.add(dc.`Ə̍ɒȓ`(2058162498), originalData)
                }

                // Serialised once here; this same string is logged and launched each time the page
                // requests data.
                rawBody = body.toString()
            } catch (e: JsonSyntaxException) {
                // Either handler ends the request with INVALID_REQUEST before any listener is
                // registered or any URL is opened.
                callback("", "", ErrorCode.INVALID_REQUEST)
                return
            } catch (e: java.lang.IllegalArgumentException) {
                callback("", "", ErrorCode.INVALID_REQUEST)
                return
            }

            // The listener needs an Activity, both for runOnUiThread and for closing the browser.
            val activity = context as Activity
            walletConnector.sdkClient?.apply {
                // Registered before the openUrl call at the end, so that events from the opened
                // page reach this listener.
                setCallback(object : WebViewListener {

                    // Action name sent together with rawBody when the page asks for the data to
                    // sign.
                    private val responseAction = "responseSignData"

                    override fun onAppLaunchFailed() {
                        activity.runOnUiThread {
                            notInstalled(this@apply, activity, callback)
                        }
                    }

                    override fun onCloseWebView() {
                        activity.runOnUiThread {
                            transactionCanceledError(this@apply, activity, callback)
                        }
                    }

                    // Unlike the terminal events, this runs on the calling thread and only answers
                    // the page with rawBody.
                    override fun onRequestSignData() {
                        WalletConnector.getLogger().debug(dc.`Ǎ̏̎ɏ`(1407456693) + rawBody)
                        launch(activity, responseAction, rawBody)
                    }

                    // Each terminal handler below closes the browser first and then calls the
                    // callback.
                    override fun onSignSuccess(signature: String, message: String) {
                        activity.runOnUiThread {
                            transactionSuccessed(
                                signature,
                                message,
                                this@apply, activity, callback
                            )
                        }
                    }

                    override fun onSignError(errorCode: Int, errorMessage: String) {
                        activity.runOnUiThread {
                            transactionFailed(
                                errorCode,
                                errorMessage,
                                this@apply,
                                activity,
                                callback
                            )
                        }
                    }

                    private fun transactionSuccessed(
                        signature: String,
                        message: String,
                        browserLauncher: BrowserLauncher,
                        activity: Activity,
                        callback: (String, String, ErrorCode?) -> Unit
                    ) {
                        browserLauncher.close(activity)
                        WalletConnector.getLogger().debug(dc.`_̔ɑƓʑ`(420668328) + signature)
                        WalletConnector.getLogger().debug(dc.`_̍Ǔ͍ƌ`(1828642406) + message)
                        WalletConnector.getLogger().debug(dc.`Ǎ̏̎ɏ`(1407457005) + originalData)
                        callback(signature, message, null)
                    }

                    private fun transactionFailed(
                        errorCode: Int,
                        errorMessage: String,
                        browserLauncher: BrowserLauncher,
                        activity: Activity,
                        callback: (String, String, ErrorCode?) -> Unit
                    ) {
                        // Example: -2 maps to USER_CANCELED, while a code not listed, such as -3,
                        // becomes WC_SIGN_ERROR carrying errorMessage.
                        val error = when (errorCode) {
                            -1 -> ErrorCode.UNKNOWN
                            -2 -> ErrorCode.USER_CANCELED
                            -204 -> {
                                // A -204 code also clears the WalletConnector session before
                                // WC_NO_SESSION is reported.
                                WalletConnector.clearSession()
                                ErrorCode.WC_NO_SESSION
                            }
                            else -> ErrorCode.WC_SIGN_ERROR.apply { message = errorMessage }
                        }
                        browserLauncher.close(activity)
                        callback("", "", error)
                    }

                    // Reached when the app launch fails, and reported as WALLET_NOT_INSTALLED.
                    private fun notInstalled(
                        browserLauncher: BrowserLauncher,
                        activity: Activity,
                        callback: (String, String, ErrorCode?) -> Unit
                    ) {
                        browserLauncher.close(activity)
                        callback(
                            "", "", ErrorCode.WALLET_NOT_INSTALLED
                        )
                    }

                    // Closing the web view without a result is reported as a user cancel.
                    private fun transactionCanceledError(
                        browserLauncher: BrowserLauncher,
                        activity: Activity,
                        callback: (String, String, ErrorCode?) -> Unit
                    ) {
                        browserLauncher.close(activity)
                        callback(
                            "", "", ErrorCode.USER_CANCELED
                        )
                    }
                })
            }

            // Opens the play sign URI, which starts the event sequence handled by the listener
            // above; the test mode flag is passed through from walletConnector.
            walletConnector.sdkClient?.openUrl(activity, WalletConnector.buildPlaySignUri(), false, walletConnector.isTestMode)
        }
    }
}
