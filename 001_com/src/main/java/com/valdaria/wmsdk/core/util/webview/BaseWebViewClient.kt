/*
 * Intercepts navigation, page completion and load errors for a BaseWebView, logs each one and
 * forwards it to that view's baseWebViewDelegate. It also asks the user how to handle TLS
 * certificate errors.
 */
package com.valdaria.wmsdk.core.util.webview

import callback.OnDoneCallback
import android.app.AlertDialog
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

class BaseWebViewClient(val webView: BaseWebView) : WebViewClient() {
    private fun switch_(url: String, onDoneCallback: OnDoneCallback?) {
    }

    /**
     * Every navigation is claimed by returning true. The delegate is notified first, then
     * processUrlAction may take the URL, and otherwise the same view loads it explicitly.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109768483) + url)

        webView.baseWebViewDelegate?.shouldOverrideUrlLoading(url)

        if(webView.processUrlAction(url)) {
            return true
        }

        view.loadUrl(url)

        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        LogManager.instance.pushLog(dc.`ʏƓɎ͌`(-1448461812) + url)
        webView.baseWebViewDelegate?.didFinishedLoadUrl(url)
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408100949) + error)
        // With a null request, request?.url.toString() yields the text "null" instead of throwing,
        // so the delegate still gets a string.
        webView.baseWebViewDelegate?.didFailedLoadUrl(request?.url.toString(), error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, error: WebResourceResponse?) {
        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109771131) + error)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196822991) + error)
        // The dialog is built on CoreManager's context. The load waits until a button is chosen:
        // Yes calls proceed and No calls cancel on the handler. The Korean message warns that the
        // certificate cannot be trusted and asks whether to continue.
        val dialog = AlertDialog.Builder(CoreManager.instance.context)
        dialog.setMessage("이 사이트의 보안 인증서를 신뢰할 수 없습니다. 계속 진행하면 연결이 안전하지 않을 수 있습니다. 계속 진행하시겠습니까?")
        dialog.setPositiveButton("예") { _, _ ->
            handler!!.proceed()
        }

        dialog.setNegativeButton("아니오") { _, _ ->
            handler!!.cancel()
        }

        dialog.create().show()
    }
}
