/*
 * Shows a full-screen WebView layered over an Activity's content and routes its navigation and
 * JavaScript calls. openUrl builds the view tree on the UI thread before the page load runs there.
 * launch and close also run on the UI thread and assume a view already exists. Links using three
 * fixed schemes load in place. Links using the configured scheme may open a "link" query parameter
 * externally, and every other URI is parsed as an intent and started outside the view.
 */
package app.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageButton
import com.lanririo.dc
import com.valdaria.wemixcorekit.R
import logging.LoggerFactory
import org.json.JSONObject
import java.net.URISyntaxException

/**
 * interfaceName is the global name under which page scripts reach the bridge object; scheme is the
 * custom URI scheme intercepted by shouldOverrideUrlLoading.
 */
class InAppWebView(
    private val interfaceName: String,
    private val scheme: String
) : BrowserLauncher {

    private val logger = LoggerFactory.getLogger(InAppWebView::class.java)

    /**
     * Both lateinit fields are assigned only in addWebViewToActivity, so code that reaches them
     * before a view was shown throws UninitializedPropertyAccessException.
     */
    private lateinit var container: FrameLayout
    private lateinit var webView: WebView
    /**
     * Set only through setCallback and reset to null by clearView, so callbacks after close go
     * nowhere until setCallback is called again.
     */
    var listener: WebViewListener? = null
        private set

    override fun setCallback(listener: WebViewListener) {
        this.listener = listener
    }

    override fun launch(activity: Activity, functionName: String, argument: String) {
        // WebView methods must run on the thread that created the view, which here is the UI
        // thread.
        activity.runOnUiThread {
            evaluateJs(functionName, argument)
        }
    }

    private fun evaluateJs(functionName: String, argument: String) {
        // The argument is passed as a quoted JS string literal so it cannot break out of the call
        val script = dc.`Ə̍ɒȓ`(2058254858) + functionName + "(" + JSONObject.quote(argument) + ")"
        webView.evaluateJavascript(script) { result ->
        }
    }

    override fun close(activity: Activity) {
        activity.runOnUiThread {
            clearView()
        }
    }

    override fun openUrl(activity: Activity, url: String, isInitial: Boolean, isDarkTheme: Boolean) {
        // showWebView posts its work first, so the WebView exists by the time loadUrl's runnable
        // touches it.
        showWebView(activity, isInitial, isDarkTheme)
        loadUrl(activity, url)
    }

    fun loadUrl(activity: Activity, url: String) {
        logger.debug(dc.`Ǎ̏̎ɏ`(1407678365) + url)

        activity.runOnUiThread {
            loadUrlInView(url)
        }
    }

    private fun loadUrlInView(url: String) {
        webView.loadUrl(url)
    }


    fun showWebView(activity: Activity, isInitial: Boolean, isDarkTheme: Boolean) {
        activity.runOnUiThread {
            addWebViewToActivity(activity, isInitial, isDarkTheme)
        }
    }

    private fun clearView() {
        webView.stopLoading()
        container.removeAllViews()
        // Stopping the load first halts page work before the WebView is detached; the container
        // itself is then removed from the activity.
        container.setBackgroundColor(0)
        listener = null
        (container.parent as? ViewGroup)?.removeView(container)
    }

    private fun addWebViewToActivity(activity: Activity, isInitial: Boolean, isDarkTheme: Boolean) {
        // -1 is MATCH_PARENT and gravity 0 means none, so the WebView fills the container.
        val lParams = LayoutParams(-1, -1, 0).apply {
            setMargins(0, 0, 0, 0)
        }

        // Must precede the container block, whose addView reads the freshly assigned webView
        // field.
        createWebView(activity, isInitial)

        val container = FrameLayout(activity).apply {
            // Added on top of the existing content rather than replacing it, filling the window.
            activity.addContentView(
                this,
                LayoutParams(
                    -1,
                    -1,
                )
            )
            // An initial load gets a transparent container and a hidden WebView, so the page loads
            // without covering the activity; later loads are opaque and get a close button.
            if (isInitial) {
                setBackgroundColor(0x00000000)
            } else {
                setBackgroundColor(Color.parseColor(dc.`_͏ʌȍˏ`(689621031)))
            }
            isFocusable = true
            isFocusableInTouchMode = true

            addView(webView, lParams)
        }

        if (!isInitial) {
            val closeButton = ImageButton(activity).apply {
                setBackgroundColor(0)
                setImageResource(getCloseIconRes(isDarkTheme))
                setOnClickListener { onCloseClicked(it) }
                setPadding(20, 20, 20, 20)
            }

            // -2 is WRAP_CONTENT; Gravity.END with these pixel margins pins the button 16 px from
            // the top and end edges.
            val buttonParams = LayoutParams(-2, -2, Gravity.END).apply {
                setMargins(0, 16, 16, 0)
            }

            container.addView(closeButton, buttonParams)
        }

        // Only clearView detaches a container, so showing twice without close leaves the earlier
        // one in the layout.
        this.container = container
    }

    private fun onCloseClicked(v: View) {
        // The view stays on screen until close is called.
        listener?.onCloseWebView()
    }

    private fun getCloseIconRes(isDarkTheme: Boolean): Int {
        return if (isDarkTheme) {
            R.drawable.close_atoms_action_dark_36
        } else {
            R.drawable.close_atoms_action_36
        }
    }

   private fun createWebView(activity: Activity, isGone: Boolean) {
        webView = WebView(activity).apply {
            setWebViewClient(object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                // Returning false lets the WebView load the URL itself; true cancels the load
                // because it was handled here.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val uri = request?.url
                    if (uri != null) {
                        logger.debug(dc.`ʔɌɑ͔`(2110397827) + uri)

                        when {
                            uri.scheme.equals(
                                dc.`_͏ʌȍˏ`(689620335)
                            )
                                    || uri.scheme.equals(dc.`_ƑʎǍ`(-195855711))
                                    || uri.scheme.equals(dc.`ʔɌɑ͔`(2111663643)) -> return false
                            // This branch always returns true, so own-scheme URIs never load in
                            // the view; a missing link parameter or no matching activity ends in
                            // the catch and is only logged.
                            uri.scheme.equals(scheme) -> {
                                // Own scheme: only this host opens the "link" parameter externally
                                if (uri.host.equals(dc.`_͏ʌȍˏ`(689620735))) {
                                    try {
                                        val webUrl = uri.getQueryParameter("link")
                                        val intent = Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(webUrl)
                                        )
                                        view?.context?.startActivity(intent)
                                    } catch (e: Exception) {
                                        logger.error("$e")
                                    }
                                }
                                return true
                            }
                            else -> {
                                // An unparseable intent URI is dropped by returning true without
                                // starting anything.
                                val intent = try {
                                    Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                                } catch (e: URISyntaxException) {
                                    logger.error("$e")
                                    return true
                                }
                                // With component and selector cleared, the intent resolves only by
                                // action, data and categories, so a URI cannot name the component
                                // to start.
                                intent.component = null
                                intent.selector = null
                                if (view != null) {
                                    try {
                                        view.context?.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        logger.error("$e")
                                        // The listener is told when no activity handles the
                                        // intent; the WebView still does not load the URL.
                                        listener?.onAppLaunchFailed()
                                    }
                                }
                            }
                        }
                    }
                    // Also reached when the request or its URL is null, so such loads are
                    // cancelled too.
                    return true
                }
            })

            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.setSupportZoom(false)
            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            // Pages are laid out at their viewport width and zoomed out to fit, with user zoom
            // disabled.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.databaseEnabled = true

            addJavascriptInterface(JsBridge(this@InAppWebView), interfaceName)

            visibility = if (isGone) View.GONE else View.VISIBLE
            // A transparent background lets the container's color show through.
            setBackgroundColor(0)

        }
    }

    companion object

}
