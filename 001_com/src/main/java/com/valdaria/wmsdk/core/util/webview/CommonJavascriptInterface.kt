/*
 * Exposes methods that page JavaScript can call, and builds a script that reads a blob URL.
 * message passes the page's data to CoreManager's webviewCallback and then finishes the Activity
 * hosting CommonWebView, so it closes the web screen. launchUrl only logs.
 */
package com.valdaria.wmsdk.core.util.webview

import android.app.Activity
import android.webkit.JavascriptInterface
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

class CommonJavascriptInterface : BaseJavascriptInterface {

    @JavascriptInterface
    fun launchUrl(url: String) {
        LogManager.instance.pushLog(dc.`_̍Ǔ͍ƌ`(1828137894))
        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408098597) + url)
    }

    @JavascriptInterface
    fun message(data: String) {
        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421206784) + data)

        // The callback runs before finish, so the data is delivered while the hosting Activity
        // still exists.
        CoreManager.instance.webviewCallback.invoke(data)
        // The cast assumes the WebView was created with an Activity context; any other context
        // throws ClassCastException.
        CommonWebView.getWebView()?.context?.let {
            (it as Activity).finish()
        }
    }

    companion object {
        /**
         * Builds a javascript snippet that reads the blob and passes it as base64 to the bridge.
         */
        fun getBase64StringFromBlobUrl(blobUrl: String): String {
            // Only URLs with the expected prefix produce the fetching script; any other URL yields
            // a script that just logs to the console.
            return if (blobUrl.startsWith(dc.`_̔ɑƓʑ`(421207616))) {
                LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2057627546) + blobUrl)
                // escape the url so it cannot break out of the quoted javascript string
                val escapedUrl = blobUrl.replace("\\", "\\\\").replace("'", "\\'")
                // The script fetches the blob with XMLHttpRequest and turns it into a data URL
                // with FileReader. It passes the result to getBase64FromBlobData on the object the
                // page sees as android; a non-200 status produces no call.
                dc.`_̍Ǔ͍ƌ`(1828138422) + escapedUrl + "', true);" +
                "xhr.setRequestHeader('Content-type','*/*');" +
                "xhr.responseType = 'blob';" +
                "xhr.onload = function(e) {" +
                "    if (this.status == 200) {" +
                "        var blobFile = this.response;" +
                "        var reader = new FileReader();" +
                "        reader.readAsDataURL(blobFile);" +
                "        reader.onloadend = function() {" +
                "            base64data = reader.result;" +
                "            android.getBase64FromBlobData(base64data);" +
                "        }" +
                "    }" +
                "};" +
                "xhr.send();"
            } else "javascript: console.log('It is not a Blob URL');"
        }
    }
}
