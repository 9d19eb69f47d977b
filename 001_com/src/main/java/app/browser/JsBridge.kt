/*
 * Turns the wallet page's JavaScript calls into WebViewListener events. Each method decodes its
 * JSON argument with Gson into a webview DTO and hands the DTO's fields to the listener of the
 * InAppWebView it was made for. The listener is read again on every call, so the flow that set it
 * last gets the event. With no listener set, the event is dropped.
 */
package app.browser

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.valdaria.wemixsdk.connect.webview.ConnectResultDto
import com.valdaria.wemixsdk.connect.webview.ResponseErrorDto
import com.valdaria.wemixsdk.connect.webview.SignResultDto

/**
 * The JavaScript interface of the wallet page: each message of the page, with its JSON where it
 * carries one, goes to the listener that the running flow set on the web view.
 */
class JsBridge(private val browser: InAppWebView) {
    private val gson = Gson()

    /**
     * WebView runs JavaScript interface methods on its own background thread, not the main thread,
     * so a listener must switch threads before it touches views.
     */
    @JavascriptInterface
    fun onConnected(json: String) {
        val result = gson.fromJson(json, ConnectResultDto::class.java)
        browser.listener?.onConnected(result.wallet, result.address, result.chainId)
    }

    @JavascriptInterface
    fun onError(json: String) {
        val error = gson.fromJson(json, ResponseErrorDto::class.java)
        browser.listener?.onError(error.code, error.message)
    }

    @JavascriptInterface
    fun onRequestSignData() {
        browser.listener?.onRequestSignData()
    }

    @JavascriptInterface
    fun onSigned(json: String) {
        // onSigned and onSignSuccess read the same SignResultDto; only the listener event they
        // raise differs.
        val result = gson.fromJson(json, SignResultDto::class.java)
        browser.listener?.onSigned(result.sig, result.raw)
    }

    @JavascriptInterface
    fun onSignSuccess(json: String) {
        val result = gson.fromJson(json, SignResultDto::class.java)
        browser.listener?.onSignSuccess(result.sig, result.raw)
    }

    @JavascriptInterface
    fun onSignError(json: String) {
        val error = gson.fromJson(json, ResponseErrorDto::class.java)
        browser.listener?.onSignError(error.code, error.message)
    }

    @JavascriptInterface
    fun onDisconnect() {
        browser.listener?.onDisconnect()
    }

    @JavascriptInterface
    fun onForcedDisconnect() {
        browser.listener?.onForcedDisconnect()
    }

    @JavascriptInterface
    fun onCloseWebView() {
        browser.listener?.onCloseWebView()
    }
}
