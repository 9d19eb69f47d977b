/*
 * Shows a WebView over an Activity and passes navigation and page events to a listener.
 * openWebView, or openUrl which calls it, must run first: it builds the WebView, wraps it in a
 * FrameLayout added over the activity's content, and stores both in lateinit fields that the other
 * methods use. All view work is posted through runOnUiThread. shouldOverrideUrlLoading sorts each
 * navigation: some schemes load in place, the custom scheme may open an external link, and
 * anything else is parsed as an intent and handed to other apps. Page scripts reach the listener
 * through PlayWebViewJsInterface, which reads eventListener until close clears it.
 */
package com.valdaria.wemixcorekit.playwebview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton

import com.valdaria.wemixcorekit.R
import com.lanririo.dc
import java.net.URISyntaxException

class PlayWebView(
    private val javascriptInterfaceName: String,
    private val customScheme: String
) : IWebViewController {
    private var enableConsoleLog = false
    private lateinit var layout: FrameLayout
    private lateinit var webView: WebView

    /**
     * Readable from outside so PlayWebViewJsInterface can forward calls to it. setListener sets it
     * and close sets it back to null, so callbacks that arrive after closing are dropped.
     */
    var eventListener: PlayWebViewEventListener? = null
        private set

    private fun getCloseButtonResourceId(dark: Boolean): Int {
        return if (dark) {
            R.drawable.close_atoms_action_dark_36
        } else {
            R.drawable.close_atoms_action_36
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun instantiateWebView(activity: Activity, transparent: Boolean) {
        val webView = WebView(activity)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // A request with no URL returns true, so nothing is loaded.
                val url = request?.url ?: return true
                // Schemes that start with any of these three prefixes return false, so the WebView
                // loads them itself.
                if (url.scheme.startsWith(dc.`_͏ʌȍˏ`(689620335)) or url.scheme.startsWith(dc.`_ƑʎǍ`(-195855711)) or url.scheme.startsWith(
                        dc.`ʔɌɑ͔`(2111663643)
                    )
                ) return false

                if (url.scheme.startsWith(customScheme)) {
                    // Only this host is acted on. Other hosts under the custom scheme fall through
                    // to return true and are ignored.
                    if (url.host.startsWith(dc.`_͏ʌȍˏ`(689620735))) {
                        try {
                            // If the link parameter is missing, Uri.parse receives null and
                            // throws. That failure, and any failure to start the activity, ends in
                            // the empty catch.
                            val linkUrl = url.getQueryParameter("link")
                            val appLinkIntent = Intent(
                                Intent.ACTION_VIEW, Uri.parse(linkUrl)
                            )
                            view?.context?.startActivity(appLinkIntent)
                        } catch (ex: Exception) {
                        }
                    }
                } else {
                    // Every other scheme is read as an intent: URI. A URI that cannot be parsed is
                    // consumed with return true, so it is not loaded.
                    val intent = try {
                        Intent.parseUri(url.toString(), Intent.URI_INTENT_SCHEME)
                    } catch (ex: URISyntaxException) {
                        return true
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing the component and selector stops the page from naming a specific
                    // activity. With CATEGORY_BROWSABLE added, only activities that accept
                    // browsable intents can receive it.
                    intent.component = null
                    intent.selector = null
                    try {
                        view?.context?.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        eventListener?.onAppLaunchFailed()
                    }
                }
                // Returning true means the WebView never loads custom-scheme or intent URLs
                // itself.
                return true
            }
        }

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // With LOAD_NO_CACHE, each load goes to the network rather than the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            databaseEnabled = true
        }

        // Page scripts can call the forwarding methods under javascriptInterfaceName.
        webView.addJavascriptInterface(
            PlayWebViewJsInterface(this),
            javascriptInterfaceName
        )

        // In transparent mode the WebView is GONE, so the page runs without being drawn. Scripts
        // and the interface still work.
        webView.visibility = if (transparent) View.GONE else View.VISIBLE
        webView.setBackgroundColor(0x00000000)

        // The field is set only after setup is complete. Methods that touch webView before the
        // first openWebView throw, because the property is lateinit.
        this.webView = webView
    }

    /**
     * Calls are posted to the UI thread, because WebView methods must run there.
     */
    fun clearCache(activity: Activity, includeDiskFiles: Boolean) {
        activity.runOnUiThread {
            webView.clearCache(includeDiskFiles)
        }
    }

    /**
     * The WebView is stopped and detached before destroy. Clearing the listener then silences any
     * later interface calls. Finally the frame is removed from the activity.
     */
    override fun close(activity: Activity) {
        activity.runOnUiThread {
            webView.stopLoading()
            layout.removeAllViews()
            layout.setBackgroundColor(0x00000000)
            webView.destroy()
            eventListener = null
            (layout.parent as? ViewGroup)?.removeView(layout)
        }
    }

    fun forceRefreshWebView(activity: Activity?) {
        // This check lets the method be called before any openWebView without throwing. A null
        // activity also does nothing.
        if (!this::layout.isInitialized) return
        activity?.runOnUiThread {
            layout.bringToFront()
        }
    }

    fun goBack(activity: Activity) {
        activity.runOnUiThread {
            webView.goBack()
        }
    }

    fun goForward(activity: Activity) {
        activity.runOnUiThread {
            webView.goForward()
        }
    }

    override fun javascriptCall(activity: Activity, script: String) {
        activity.runOnUiThread {
            // The evaluation result is ignored.
            webView.evaluateJavascript(script) {
                // Callback invoked with the JavaScript evaluation result
            }
        }
    }

    fun loadUrl(activity: Activity, url: String) {
        activity.runOnUiThread {
            webView.loadUrl(url)
        }
    }

    /**
     * Both steps use runOnUiThread from the same thread, so loadUrl always runs after the WebView
     * exists. On the UI thread both run at once; elsewhere they are queued in order.
     */
    override fun openUrl(activity: Activity, url: String, transparent: Boolean, darkClose: Boolean) {
        openWebView(activity, transparent, darkClose)
        loadUrl(activity, url)
    }

    /**
     * Every call builds a new WebView and frame and overwrites both stored references.
     */
    fun openWebView(
        activity: Activity, transparent: Boolean, darkClose: Boolean = false
    ) {
        activity.runOnUiThread {
            val webViewLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.NO_GRAVITY
            ).apply {
                // All default margins are 0, so the WebView fills the frame.
                setMargins(
                    MARGIN_LEFT_DEFAULT,
                    MARGIN_TOP_DEFAULT,
                    MARGIN_RIGHT_DEFAULT,
                    MARGIN_BOTTOM_DEFAULT
                )
            }

            instantiateWebView(activity, transparent)

            val layout = FrameLayout(activity)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )

            // addContentView stacks the frame on top of the activity's existing content, covering
            // it fully.
            activity.addContentView(layout, layoutParams)

            if (transparent) {
                layout.setBackgroundColor(0x00000000)
            } else {
                layout.setBackgroundColor(Color.parseColor(dc.`_͏ʌȍˏ`(689621031)))
            }
            layout.isFocusable = true
            layout.isFocusableInTouchMode = true

            layout.addView(webView, webViewLayoutParams)

            // Only the opaque mode gets a close button. Tapping it only notifies the listener, so
            // the listener must call close for the frame to go away.
            if (!transparent) {
                val closeButton = ImageButton(activity).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setImageResource(getCloseButtonResourceId(darkClose))
                    setOnClickListener {
                        eventListener?.onCloseWebView()
                    }
                    setPadding(
                        PADDING_CLOSE_BUTTON,
                        PADDING_CLOSE_BUTTON,
                        PADDING_CLOSE_BUTTON,
                        PADDING_CLOSE_BUTTON
                    )
                }
                // Gravity.END with margins of 16 right and 16 top places the button in the
                // top-right corner. The values are raw pixels.
                val closeButtonLayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.END
                ).apply { setMargins(0, 16, 16, 0) }
                layout.addView(closeButton, closeButtonLayoutParams)
            }

            this.layout = layout
        }
    }

    override fun setListener(listener: PlayWebViewEventListener) {
        eventListener = listener
    }

    /**
     * Replaces the WebView's layout params, so earlier margins are lost. Values are pixels inside
     * the full-screen frame. Example: top 100 leaves a 100-pixel strip of the frame above the
     * page.
     */
    fun setMargins(
        activity: Activity,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        activity.runOnUiThread {
            val webViewLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.NO_GRAVITY
            ).apply { setMargins(left, top, right, bottom) }
            webView.layoutParams = webViewLayoutParams
        }
    }

    companion object {
        fun clearCookies() {
            // removeAllCookies runs asynchronously with no callback. flush then writes the cookie
            // store to disk. This affects every WebView in the app process.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }

        fun clearStorage() {
            // Clears web storage for all origins in the process.
            WebStorage.getInstance().deleteAllData()
        }

        const val FRAME_BACKGROUND_COLOR = "#66000000"
        const val PADDING_CLOSE_BUTTON = 20
        const val MARGIN_BOTTOM_DEFAULT = 0
        const val MARGIN_LEFT_DEFAULT = 0
        const val MARGIN_RIGHT_DEFAULT = 0
        const val MARGIN_TOP_DEFAULT = 0
    }

}
