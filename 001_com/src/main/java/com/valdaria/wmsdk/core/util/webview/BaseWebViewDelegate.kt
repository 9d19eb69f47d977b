/*
 * Callbacks for set-up done, a URL about to load, a load finished and a load failed; the URL and
 * the error may be null.
 */
package com.valdaria.wmsdk.core.util.webview

import android.webkit.WebResourceError

/**
 * Hears the web view's set-up and page loads.
 */
interface BaseWebViewDelegate {
    fun didInitializedWebView()

    fun shouldOverrideUrlLoading(url: String?)

    fun didFinishedLoadUrl(url: String?)

    fun didFailedLoadUrl(url: String?, error: WebResourceError?)
}
