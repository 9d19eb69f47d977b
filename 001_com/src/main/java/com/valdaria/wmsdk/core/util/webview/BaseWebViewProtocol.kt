/*
 * A single set-up hook that each web view wrapper implements.
 */
package com.valdaria.wmsdk.core.util.webview

/**
 * What a web view wrapper does to set its web view up.
 */
interface BaseWebViewProtocol {
    fun initWebView()
}
