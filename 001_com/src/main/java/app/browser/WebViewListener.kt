/*
 * Carries the wallet page's events and the web view's own events to the running flow. Every method
 * has an empty default body, so a listener ignores every event it does not override.
 */
package app.browser

/**
 * What the wallet page reports, through JsBridge, and what InAppWebView reports itself (a link
 * that no app opens, the close button). Each flow overrides the events it waits for.
 */
interface WebViewListener {
    fun onConnected(wallet: String, address: String, chainId: Int) {}

    fun onError(code: Int, message: String) {}

    fun onRequestSignData() {}

    fun onSigned(signMessage: String, requestId: String) {}

    fun onSignSuccess(signature: String, message: String) {}

    fun onSignError(code: Int, message: String) {}

    fun onDisconnect() {}

    fun onForcedDisconnect() {}

    fun onAppLaunchFailed() {}

    fun onCloseWebView() {}
}
