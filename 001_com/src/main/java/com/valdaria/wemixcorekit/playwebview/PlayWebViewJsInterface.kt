/*
 * Bridges page JavaScript to the listener; each method is exposed to scripts and forwards to
 * PlayWebView's current eventListener, doing nothing once it is null.
 */
package com.valdaria.wemixcorekit.playwebview

import android.webkit.JavascriptInterface

/**
 * WebView calls these methods from its own background thread, not the UI thread. Listener
 * callbacks therefore arrive off the UI thread.
 */
class PlayWebViewJsInterface(private val webView: PlayWebView) {

    /**
     * closeWebView and onCloseWebView both lead to onCloseWebView, so a page may use either name.
     */
    @JavascriptInterface
    fun closeWebView() {
        webView.eventListener?.onCloseWebView()
    }

    @JavascriptInterface
    fun onCloseWebView() {
        webView.eventListener?.onCloseWebView()
    }

    @JavascriptInterface
    fun onForcedDisconnect() {
        webView.eventListener?.onForcedDisconnect()
    }

    @JavascriptInterface
    fun onDisconnect() {
        webView.eventListener?.onDisconnect()
    }

    @JavascriptInterface
    fun onConnectResult(result: String) {
        webView.eventListener?.onConnectResult(result)
    }

    @JavascriptInterface
    fun onConnectError(result: String) {
        webView.eventListener?.onConnectError(result)
    }

    @JavascriptInterface
    fun onSignResult(result: String) {
        webView.eventListener?.onSignResult(result)
    }

    @JavascriptInterface
    fun onSignError(result: String) {
        webView.eventListener?.onSignError(result)
    }

    @JavascriptInterface
    fun requestSignData() {
        webView.eventListener?.onRequestSignData()
    }
}
