/*
 * Callbacks from the web view; every method defaults to doing nothing, so implementers override
 * only the events they need.
 */
package com.valdaria.wemixcorekit.playwebview

interface PlayWebViewEventListener {
    fun onCloseWebView() { }
    fun onAppLaunchFailed() { }
    fun onForcedDisconnect() { }
    fun onDisconnect() { }
    fun onConnectResult(result: String) { }
    fun onConnectError(result: String) { }
    fun onSignResult(result: String) { }
    fun onSignError(result: String) { }
    fun onRequestSignData() { }
}
