/*
 * Builds a full-screen WebView inside a FrameLayout overlay on an activity, with an optional close
 * button, and routes page events to one bound callback. openWebView builds it, starts loading a
 * URL and stores a script that WemixWebViewClient runs once a matching page finishes. executeJs
 * uses isReadyJs to choose between running a script now and deferring it: loadUrl clears the flag
 * and onPageFinished sets it. A single companion-level listener hears OPENED and CLOSED. Most view
 * work is posted to the UI thread, so urlToLoad, jsScript and isReadyJs can change before the
 * posted work runs.
 */
package com.valdaria.wemixcorekit.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import com.valdaria.wemixcorekit.R
import com.lanririo.dc

@SuppressLint("SetJavaScriptEnabled")
class WemixWebView(activity: Activity,
                   private val isTransparent: Boolean,
                   private val isHidden: Boolean,
                   private val isDarkMode: Boolean) {

  /**
   * Set by the client's onPageFinished and reset by loadUrl; executeJs reads it to decide whether
   * to run a script now or defer it.
   */
  var isReadyJs: Boolean = false
  private lateinit var webViewLayout: FrameLayout // fixme : lateinit
  /**
   * Single callback slot: bindEvent replaces it and closeWebView clears it.
   */
  var webViewEventCallback: ((WemixWebViewEvent, String) -> Unit)? = null
    private set
  var webView: WebView? = null
  var urlToLoad = ""
  /**
   * Pending script that onPageFinished runs once and then clears; executeJs overwrites it while
   * the page is not ready, so only the latest deferred script survives.
   */
  var jsScript = ""

  companion object {
    /**
     * Shared by all instances; addStateListener replaces rather than adds, so only the last
     * listener registered is notified.
     */
    private var stateListener: ((WemixWebViewState) -> Unit)? = null

    fun addStateListener(listener: (WemixWebViewState) -> Unit) {
      stateListener = listener
    }

    /**
     * OPENED is reported right away, before the page has loaded; the script runs only after a
     * finished URL matches url.
     */
    fun openWebView(activity: Activity,
                             url: String,
                             isTransparent: Boolean = true,
                             isHidden: Boolean = false,
                             isDarkMode: Boolean = false,
                             script: String = ""
                             ): WemixWebView {
      val wemixWebView = WemixWebView(activity = activity, isTransparent = isTransparent, isHidden = isHidden, isDarkMode = isDarkMode)
      wemixWebView.loadUrl(activity, url)
      // Assigned after loadUrl is safe because the page finish is delivered later through the
      // client, which then reads this field.
      wemixWebView.jsScript = script
      stateListener?.invoke(WemixWebViewState.OPENED)
      return wemixWebView
    }
  }

  private object LayoutConfig {
    const val PADDING_CLOSE_BUTTON = 20
  }

  init {
    urlToLoad = ""
    jsScript = ""

    closeWebView(activity)
    // This setting is process-wide, so it follows the app's debuggable flag for every WebView in
    // the app.
    WebView.setWebContentsDebuggingEnabled((activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

    webViewLayout = FrameLayout(activity).apply {
      if(isTransparent) { setBackgroundColor(Color.TRANSPARENT) }
      isFocusable = true
      isFocusableInTouchMode = true
    }

    webView = WebView(activity).apply {
      visibility = if (isHidden) View.GONE else View.VISIBLE
      if(isTransparent) { setBackgroundColor(Color.TRANSPARENT) }
      // Edits the default user agent: one string is removed from it and another is appended.
      settings.userAgentString = settings.userAgentString.replace(dc.`_͏ʌȍˏ`(689634487), "") + dc.`ʏƓɎ͌`(-1447566436)
    }

    // Page scripts reach the bridge under this name, and only its @JavascriptInterface methods are
    // callable.
    webView?.addJavascriptInterface(WemixJsInterface(activity, this), "WemixCoreWebview")
    webView?.webViewClient = WemixWebViewClient(activity, this)

    // Settings, attachment and the close button are posted, so a constructor called off the UI
    // thread returns before the view is attached.
    activity.runOnUiThread {
      webView?.settings?.apply {
          setBuiltInZoomControls(false)
          setUseWideViewPort(true)
          setDomStorageEnabled(true)
          setLoadWithOverviewMode(true)
          mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
          setSupportZoom(false)
          cacheMode = WebSettings.LOAD_NO_CACHE
          displayZoomControls = false
          javaScriptEnabled = true
          setSupportMultipleWindows(false)
          javaScriptCanOpenWindowsAutomatically = false
          databaseEnabled = true
      }

      // The overlay is laid at full size on top of the activity's existing content.
      activity.addContentView(webViewLayout,
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
      webViewLayout.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

      // Hidden web views get no close button and can only be removed through closeWebView.
      if (!isHidden) {
        val imageButton = ImageButton(activity).apply {
          setBackgroundColor(Color.TRANSPARENT)
          setImageResource(if (isDarkMode) R.drawable.close_atoms_action_dark_36 else R.drawable.close_atoms_action_36)
          // CANCEL is sent first because closeWebView clears the callback.
          setOnClickListener {
            webViewEventCallback?.invoke(WemixWebViewEvent.CANCEL, "")
            closeWebView(activity)
          }
          setPadding(
            LayoutConfig.PADDING_CLOSE_BUTTON,
            LayoutConfig.PADDING_CLOSE_BUTTON,
            LayoutConfig.PADDING_CLOSE_BUTTON,
            LayoutConfig.PADDING_CLOSE_BUTTON
          )
        }

        // Pinned to the top-end corner with 16 px top and end margins; these values and the
        // padding are raw pixels, not dp.
        val buttonLayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END).apply {
          setMargins(0, 16, 16, 0)
        }
        webViewLayout.addView(imageButton, buttonLayoutParams)
      }

      webViewLayout.visibility = View.VISIBLE
      webView?.visibility = View.VISIBLE
    }

  }

  /**
   * Payload is the raw message for JSEVENT and empty for CANCEL.
   */
  fun bindEvent(webViewEventCallback: (WemixWebViewEvent, String) -> Unit) {
    this.webViewEventCallback = webViewEventCallback
  }

  /**
   * Returns at once when already closed; otherwise, on the UI thread, it tears down the WebView
   * and overlay, drops the callback and reports CLOSED.
   */
  fun closeWebView(activity: Activity) {
    if (webView == null) return
    activity.runOnUiThread {
      webView?.apply {
        stopLoading()
        destroy()
        (parent as? ViewGroup)?.removeView(this)
      }

      webView = null
      webViewEventCallback = null

      // After this, webView stays null, so a later loadUrl on this instance loads nothing;
      // openWebView must build a new one.
      webViewLayout.apply {
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
      }
      stateListener?.invoke(WemixWebViewState.CLOSED)
    }
  }

  /**
   * Runs js immediately if the current page has finished, otherwise stores it for onPageFinished,
   * replacing any earlier pending script; the result is ignored.
   */
  fun executeJs(activity: Activity, js: String) {
    activity.runOnUiThread {
      if (isReadyJs) {
        webView?.evaluateJavascript(js) {
          // do nothing.
        }
      } else {
        this.jsScript = js
      }
    }
  }

  /**
   * Raises the overlay above sibling views; does nothing when activity is null.
   */
  fun forceRefreshWebView(activity: Activity?) {
    activity?.runOnUiThread {
      webViewLayout.bringToFront()
    }
  }

  /**
   * True means the back press was used for history navigation; false, also after closing, tells
   * the caller to handle it.
   */
  fun handleBackPress(): Boolean {
    return if (webView?.canGoBack() == true) {
      webView?.goBack()
      true
    } else false
  }

  fun loadUrl(activity: Activity, urlToLoad: String) {
    // Cleared synchronously so scripts sent through executeJs are deferred until this page
    // finishes.
    this.isReadyJs = false
    this.urlToLoad = urlToLoad

    activity.runOnUiThread {
      // Black while loading, replacing any transparent background set at construction.
      webViewLayout.setBackgroundColor(Color.BLACK)
      webView?.loadUrl(urlToLoad)
      webViewLayout.bringToFront()
    }
  }
}
