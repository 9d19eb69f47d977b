/*
 * Forwards page JavaScript postMessage calls to the web view's callback as JSEVENT events.
 */
package com.valdaria.wemixcorekit.webview

import android.app.Activity
import android.webkit.JavascriptInterface

class WemixJsInterface(
  private val activity: Activity,
  private val webViewEvent: WemixWebView?
) {
  @JavascriptInterface
  fun postMessage(message: String) {
    // Bridge calls arrive off the UI thread, so the callback is posted back to it.
    activity.runOnUiThread {
      webViewEvent?.webViewEventCallback?.invoke(WemixWebViewEvent.JSEVENT, message)
    }
  }
  @JavascriptInterface
  fun onEvent(event: String, data: String) {
  }
}
