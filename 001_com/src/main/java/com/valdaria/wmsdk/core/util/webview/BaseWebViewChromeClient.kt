/*
 * Logs the page's console output, window requests, file chooser requests and JavaScript dialogs,
 * and answers the dialogs itself so no system UI appears. Window and file chooser requests are
 * marked as handled by returning true, but resultMsg and the callback are left unused.
 */
package com.valdaria.wmsdk.core.util.webview

import android.net.Uri
import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

class BaseWebViewChromeClient(val baseWebView: BaseWebView) : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        LogManager.instance.pushLog(dc.`_ƑʎǍ`(-196821191) + consoleMessage)
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        LogManager.instance.pushLog("[onCreateWindow] resultMsg : $resultMsg")

        return true
    }

    override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057628066) + view)

        return true
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Confirming before returning true releases the page script, which otherwise stays blocked
        // waiting for an answer to the alert.
        result.confirm()
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828136166) + url + ", message : " + message)
        return true
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // Always answering OK means a page's confirm() call evaluates to true without the user
        // being asked.
        result?.confirm()
        LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(688333319) + url + ", message : " + message)
        return true
    }
}
