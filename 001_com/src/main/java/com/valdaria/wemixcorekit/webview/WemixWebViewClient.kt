/*
 * Tracks page completion for WemixWebView and decides where navigations go. onPageFinished marks
 * the page ready and runs the pending script when the finished URL starts with urlToLoad.
 * shouldOverrideUrlLoading lets three schemes load in place, sends one scheme's link query
 * parameter to an outside app, and turns every other URL into a browsable intent.
 */
package com.valdaria.wemixcorekit.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lanririo.dc
import java.net.URISyntaxException

class WemixWebViewClient(private val activity: Activity, private val wemixWebView: WemixWebView) : WebViewClient() {

  override fun onPageFinished(view: WebView?, url: String?) {
    super.onPageFinished(view, url)
    activity.runOnUiThread {
      wemixWebView.isReadyJs = true
      // A finished URL equal to urlToLoad plus a query string matches; a redirect elsewhere leaves
      // the script pending for a later finish.
      if (url?.startsWith(wemixWebView.urlToLoad) == true && wemixWebView.jsScript.isNotEmpty()) {
        wemixWebView.webView?.evaluateJavascript(wemixWebView.jsScript) {}
        // Cleared so the script runs once even if the page finishes again.
        wemixWebView.jsScript = ""
      }
    }
  }

  @Suppress("DEPRECATION", "OverridingDeprecatedMember", "NewApi")
  override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
    request?.url?.let {
      // Returning false lets the WebView load these schemes itself.
      if (it.scheme.equals(dc.`_͏ʌȍˏ`(689620335)) or it.scheme.equals(dc.`_ƑʎǍ`(-195855711)) or it.scheme.equals(dc.`ʔɌɑ͔`(2111663643))) {
        return false
      } else if (it.scheme.equals(dc.`_͏ʌȍˏ`(689634247))) {
        // Only this host opens its link parameter; every URL of this scheme is consumed, and
        // failures to open are ignored.
        if(it.host.equals(dc.`_͏ʌȍˏ`(689620735))) {
          try {
            val link = it.getQueryParameter("link")
            if (link != null) {
              val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
              view?.context?.startActivity(intent)
            }
          } catch (e: Exception) { }
        }
        return true
      } else {
        // Any other URL is parsed as an intent URI; unparseable ones are dropped by returning
        // true.
        val intent = try {
          Intent.parseUri(it.toString(), Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
          return true
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // With no component or selector, the intent resolves only among activities declaring
        // BROWSABLE.
        intent.component = null
        intent.selector = null
        if (view != null) {
          try {
            view.context?.startActivity(intent)
          } catch (e: ActivityNotFoundException) { }
        }
      }
    }
    // Also reached for a null request or URL, so such navigations are blocked.
    return true
  }

  override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

  }
}
