/*
 * Shows a bundled maintenance error page instead of a page that fails with a host-lookup or
 * unknown error. Both onReceivedError overloads apply the same rule. Two flags, set by
 * onPageStarted and onPageFinished, let the fallback be requested only while a page is still
 * loading, and only once until the next page finishes.
 */
package com.valdaria.wmsdk.core.maintenance

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

internal class MaintenanceWebViewClient(
    val themeString: String
): WebViewClient() {
    /**
     * Maps the SDK language to the code the error page expects. For example, "ZH-Hant" lowercases
     * to "zh-hant" and becomes "ct". Values that match no branch pass through with their original
     * casing.
     */
    private val language: String =
        when (CoreManager.instance.language.lowercase()) {
            "zh-hant" -> "ct"
            dc.`_̍Ǔ͍ƌ`(1828153134) -> "cs"
            else -> CoreManager.instance.language
        }

    /**
     * Set when the fallback page is requested and cleared by onPageFinished, so a second error
     * during the same load does not reload the page.
     */
    private var isErrorPageLoading = false
    private var isPageLoadingFinished = false

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
        val errorCode = e?.errorCode
        val errorDescription = e?.description
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057612882) + errorCode + dc.`ʔɌɑ͔`(2111776355) + errorDescription)
        errorCode?.let { code ->
            if (code == ERROR_HOST_LOOKUP || code == ERROR_UNKNOWN) {
                if (!isErrorPageLoading && !isPageLoadingFinished) {
                    isErrorPageLoading = true
                    view?.loadUrl("file:///android_res/raw/maintenance_error_page.html?lang=$language&theme=$themeString")
                }
            }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196805143) + errorCode + dc.`ʔɌɑ͔`(2111776355) + description)
        if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN) {
            if (!isErrorPageLoading && !isPageLoadingFinished) {
                isErrorPageLoading = true
                view?.loadUrl("file:///android_res/raw/maintenance_error_page.html?lang=$language&theme=$themeString")
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        isErrorPageLoading = false
        isPageLoadingFinished = true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        isPageLoadingFinished = false
    }
}
