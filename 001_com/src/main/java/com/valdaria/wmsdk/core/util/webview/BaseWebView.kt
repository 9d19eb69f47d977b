/*
 * Wraps an existing WebView, applying its settings, cookie policy and client once at construction,
 * and routes page events back through hook methods that subclasses override. The init block calls
 * initWebView, which runs initConfig and then didInitializedWebView, so subclass hooks run during
 * base construction, before any subclass field initialisers. initConfig installs a
 * BaseWebViewClient that holds this object and points baseWebViewDelegate at this. That is how the
 * client's navigation, finish and failure calls reach the no-op methods here.
 */
package com.valdaria.wmsdk.core.util.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebSettings
import android.webkit.WebView
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

open class BaseWebView(var webView: WebView) : Activity(), BaseWebViewProtocol, BaseWebViewDelegate {
    /**
     * Null until initConfig runs; the client reaches the hooks only through this reference, so
     * while it is null those callbacks are silently skipped.
     */
    internal var baseWebViewDelegate: BaseWebViewDelegate? = null

    init {
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initConfig() {
        webView.settings.apply {
            textZoom = 100
            setDatabaseEnabled(true)
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(false)
            setSupportMultipleWindows(true)
            allowContentAccess = true
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            userAgentString = dc.`_̔ɑƓʑ`(421203032)
        }

        webView.apply {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
        // HTTPS pages may not load any HTTP subresources under this mode.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }

        // The client keeps this object so it can call processUrlAction and the delegate hooks on
        // every navigation.
        webView.webViewClient = BaseWebViewClient(this)
        baseWebViewDelegate = this
    }

    /**
     * Final, so a subclass cannot bypass the configuration step; only the didInitializedWebView
     * hook after it is meant to be customised.
     */
    final override fun initWebView() {
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688340015) + webView)

        initConfig()
        didInitializedWebView()
    }

    override fun onBackPressed() {
        val isGoBack = webView.canGoBack()
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408102909) + webView.url)
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688340983) + isGoBack)
        webView.goBack()
    }

    /**
     * A null URL returns before logging, so nothing is loaded or recorded.
     */
    open fun loadUrl(url: String?) {
        if (url == null)
            return

        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828141950) + url)
        webView.loadUrl(url)
    }

    /**
     * Returning true claims the URL, and BaseWebViewClient then stops without loading it into the
     * view; the default claims nothing.
     */
    open fun processUrlAction(url: String): Boolean {
        return false
    }

    override fun didInitializedWebView() {}

    override fun shouldOverrideUrlLoading(url: String?) {}

    override fun didFinishedLoadUrl(url: String?) {}

    override fun didFailedLoadUrl(url: String?, error: WebResourceError?) {}
}
