/*
 * Shows a verification web page in a WebView and turns the page's outcome into a result for the
 * calling activity. onCreate builds the page address, sets up the WebView and registers this
 * activity as the page's script bridge, whose onResultForTotp, copyClipboard and getUUID methods
 * the page calls. Each outcome (close button, cancel, error or success reported by the page)
 * writes extras onto the activity's own intent, sets RESULT_OK and finishes, so callers tell
 * outcomes apart by the extras, not the result code. The inner WebViewClient loads a bundled error
 * page when the main page cannot be reached and sends links to other sites to other apps.
 */
package com.valdaria.wmsdk.auth.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.base.sendDebugLogForTotp
import com.valdaria.wmsdk.auth.databinding.ActivityTotpLoginWebviewBinding
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

class TOTPLoginActivity : AppCompatActivity() {

    companion object {
        const val TOTP_WEB_VIEW_INTENT_KEY_URL = "TOTP_WEB_VIEW_INTENT_KEY_URL"
        private const val SEND_DEBUG_ERROR_TYPE_KEY =
            "errorType"
        private const val SEND_DEBUG_ERROR_MESSAGE_KEY = "errorCode"
        private const val TOTP_WEB_VIEW_CLOSED_MESSAGE = "WEBVIEW_CLOSED"
        private const val SERVER_RESPONSE_CODE_TOTP_ERROR = -1
        private const val SERVER_RESPONSE_CODE_TOTP_CANCEL = 0
    }

    private lateinit var binding: ActivityTotpLoginWebviewBinding

    /**
     * Empty until onCreate fills it with the full address, query included; it is also the origin
     * that shouldOverrideUrlLoading compares against and the URL attached to debug logs.
     */
    private var url: String = ""

    private lateinit var clipboard: ClipboardManager

    /**
     * Reports a cancel. It writes the same three extras as the other outcomes, with CancelLogin as
     * the code and the given text as the message. It is used by the close button and by page
     * result code 0.
     */
    private fun closeWebView(message: String) {
        intent.putExtra(dc.`ʏƓɎ͌`(-1447812316), dc.`_̍Ǔ͍ƌ`(1827281390))
        intent.putExtra(
            dc.`Ə̍ɒȓ`(2059071522),
            WMSDKAuth.ErrorCodeAuth.CancelLogin.code
        )
        intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), message)
        // setResult has to come before finish, or the caller would not get these extras.
        setResult(RESULT_OK, intent)
        finish()
    }

    private inner class TotpWebViewClient : WebViewClient() {
        /**
         * Together the two flags limit the error-page swap to once per failed load.
         * isErrorPageLoading blocks a second swap while the error page loads, and
         * isPageLoadingFinished blocks a swap once a page has finished.
         */
        private var isPageLoadingFinished: Boolean = false
        private var isErrorPageLoading: Boolean = false

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            val errCode = error?.errorCode
            val errDesc = error?.description

            LogManager.instance
                .pushLog(
                    dc.`_̔ɑƓʑ`(419731536) + errCode + dc.`ʔɌɑ͔`(2111776355) + errDesc
                )

            // Only main-frame failures swap the page. A failed image request with
            // ERROR_HOST_LOOKUP has isForMainFrame false, so it is only logged and the page stays.
            if (request?.isForMainFrame == true && (errCode == ERROR_HOST_LOOKUP || errCode == ERROR_UNKNOWN)) {
                if (!isErrorPageLoading && !isPageLoadingFinished) {
                    isErrorPageLoading = true
                    view?.loadUrl("file:///android_res/raw/error_page.html")
                }
            }
        }

        // Deprecated since API 23.
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            LogManager.instance
                .pushLog(dc.`_̔ɑƓʑ`(419731536) + errorCode + dc.`ʔɌɑ͔`(2111776355) + description)

            // This overload has no request to check, so any host-lookup or unknown error reported
            // here swaps the page. On API 23 and above the overload above takes over, since it
            // does not call super.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN) {
                if (!isErrorPageLoading && !isPageLoadingFinished) {
                    isErrorPageLoading = true
                    view?.loadUrl("file:///android_res/raw/error_page.html")
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // The error page's own finish also lands here, so later errors do not swap again until
            // a new navigation starts.
            isErrorPageLoading = false
            isPageLoadingFinished = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // A new navigation re-arms the swap. isErrorPageLoading is left unchanged, so errors
            // while the error page itself loads do not start a loop.
            isPageLoadingFinished = false
        }

        // Only pages of the verification page's origin stay here and reach the bridge; any other
        // link is handed to another app.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val target = request?.url ?: return false
            val base = Uri.parse(url)
            if (target.scheme == base.scheme && target.host.equals(base.host, ignoreCase = true) && target.port == base.port) {
                return false
            }
            try {
                startActivity(Intent(dc.`Ə̍ɒȓ`(2058721490), target))
            } catch (e: ActivityNotFoundException) {
                LogManager.instance.pushLog(e.message ?: e.javaClass.simpleName)
            }
            // Returning true stops the WebView from loading the link even when no app could open
            // it; the page simply stays as it was.
            return true
        }
    }

    /**
     * Reports a LoginError with the page's message, then sends a debug log before finishing. The
     * log holds the page's error object if there is one, or else a fixed two-property object.
     */
    private fun handledError(message: String, jsonObject: JSONObject?) {
        intent.putExtra(dc.`ʏƓɎ͌`(-1447812316), dc.`_̍Ǔ͍ƌ`(1827281390))
        intent.putExtra(
            dc.`Ə̍ɒȓ`(2059071522),
            WMSDKAuth.ErrorCodeAuth.LoginError.code
        )
        intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), message)

        setResult(RESULT_OK, intent)

        if (jsonObject == null) {
            JsonObject().apply {
                addProperty(dc.`_̍Ǔ͍ƌ`(1827265798), dc.`_͏ʌȍˏ`(689475303))
                addProperty(dc.`Ǎ̏̎ɏ`(1408298653), dc.`_͏ʌȍˏ`(689475079))
            }.toString().run {

                sendDebugLogForTotp(url, this)
            }
        } else {
            sendDebugLogForTotp(url, jsonObject.toString())
        }

        finish()
    }

    /**
     * The sensor variants let the device flip within the chosen axis. Any setting other than
     * Portrait or Landscape allows free rotation.
     */
    private fun setOrientation() {
        requestedOrientation = when (CoreManager.instance.screenOrientation) {
            WMSDKCore.ScreenOrientation.Portrait -> {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }

            WMSDKCore.ScreenOrientation.Landscape -> {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }

            else -> {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        binding = ActivityTotpLoginWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUI(this)

        UtilActivity.assistActivity(this)

        url = "${intent.getStringExtra(dc.`Ə̍ɒȓ`(2059100162))}?lang=${
            CoreManager.instance.language
        }&type=android"
        // This is assigned before the page loads, because copyClipboard reads this lateinit field
        // as soon as page script calls it.
        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The client is set before loadUrl so that a failure on the first load already gets the
        // error page.
        binding.totpWebView.webViewClient = TotpWebViewClient()
        // 원본 사이즈로 렌더링 옵션
        binding.totpWebView.settings.useWideViewPort = false

        // 웹 컨텐츠 캐시 사용을 피하기 위해 설정합니다. 캐시를 사용하기 원하신다면 해당 부분 제거하시면 됩니다.
        binding.totpWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.totpWebView.settings.allowContentAccess = true
        binding.totpWebView.settings.allowFileAccess = false
        binding.totpWebView.settings.javaScriptCanOpenWindowsAutomatically = true

        // 자바스크립트 동작하게 만듭니다.
        binding.totpWebView.settings.javaScriptEnabled = true
        binding.totpWebView.settings.setSupportZoom(false)

        binding.totpWebView.settings.setSupportMultipleWindows(true)

        // 웹뷰의 색상을 투명으로 합니다. (필수적인 부분은 아닙니다.)
        binding.totpWebView.setBackgroundColor(0x00000000)

        // 자바스크립트 인터페이스를 붙여 자바스크립트에서 네이티브 인스턴크에 접근가능하도록 합니다.
        binding.totpWebView.addJavascriptInterface(
            this, dc.`Ǎ̏̎ɏ`(1408835349)
        )
        // The bridge is added before this load, because a WebView only exposes an added interface
        // to pages loaded after it is added.
        binding.totpWebView.loadUrl(url)
        setOrientation()

        binding.closeButton.setOnClickListener {
            // Closing by button follows the same cancel path as page result code 0.
            closeWebView(TOTP_WEB_VIEW_CLOSED_MESSAGE)
        }
    }

    /**
     * Page script calls this on a WebView background thread. It expects JSON with an int code, a
     * string message and an optional error object. For example, {"code":1,"message":"ok"} means
     * success, code 0 means cancel, and code -1 or any other number goes to handledError. Text
     * that is not JSON, or a missing code or message, throws and is caught below.
     */
    @JavascriptInterface
    fun onResultForTotp(result: String) {
        try {
            val jobj = JSONObject(result)
            val resultCode = jobj.getInt("code")
            val resultMsg = jobj.getString("message")

            val errorJobj = jobj.optJSONObject("error")

            when (resultCode) {
                // checkCode 에러
                -1 -> {
                    handledError(resultMsg, errorJobj)
                    return
                }
                // 인증 취소 시 처리
                0 -> {
                    closeWebView(resultMsg)
                    return
                }
                // 본인인증 완료 시 처리
                1 -> {
                    // If there is no user, both updates are skipped and success is still reported.
                    AuthManager.instance.getUser()?.let { user ->
                        user.isVerificationRequired = false
                    }
                    AuthManager.instance.getUser()?.let { user ->
                        user.verificationWebViewUrl = ""
                    }
                    intent.putExtra(dc.`ʏƓɎ͌`(-1447812316), dc.`_̍Ǔ͍ƌ`(1827281390))
                    intent.putExtra(dc.`Ə̍ɒȓ`(2059071522), Define.INSTANCE.getSDK_RESULT_SUCCESS())
                    intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), resultMsg)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                else -> {
                    handledError(resultMsg, errorJobj)
                    return
                }
            }
        } catch (e: Exception) {
            // This catches parse failures and anything thrown in the branches, and reports them as
            // LoginError with the exception text as the message. The debug log holds the
            // exception's class name and message.
            intent.putExtra(dc.`ʏƓɎ͌`(-1447812316), dc.`_̍Ǔ͍ƌ`(1827281390))
            intent.putExtra(
                dc.`Ə̍ɒȓ`(2059071522),
                WMSDKAuth.ErrorCodeAuth.LoginError.code
            )
            intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), e.message ?: e.javaClass.simpleName)

            val errorObject = JsonObject().apply {
                addProperty(dc.`_̍Ǔ͍ƌ`(1827265798), e.javaClass.simpleName)
                addProperty(dc.`Ǎ̏̎ɏ`(1408298653), e.message)
            }

            sendDebugLogForTotp(url, errorObject.toString())

            setResult(RESULT_OK, intent)
            finish()
        }
    }

    @JavascriptInterface
    fun copyClipboard(text: String) {

        // Bridge calls arrive off the main thread, so the clipboard write is posted to the UI
        // thread.
        runOnUiThread {
            val clip = ClipData.newPlainText("", text)
            clipboard.setPrimaryClip(clip)
        }
    }

    @JavascriptInterface
    fun getUUID(func: String) {
        // If there is no device info, an empty string is sent.
        val uuid = CoreManager.instance.deviceInfo?.uuid ?: ""
        // func names a page function that receives the uuid. For func onUuid and uuid abc, the
        // script text ends with onUuid('abc').
        val js = dc.`_̍Ǔ͍ƌ`(1827667294) + func + "('" + uuid + "')"

        // evaluateJavascript must run on the UI thread, while this method is called from the
        // bridge thread.
        runOnUiThread {
            binding.totpWebView.evaluateJavascript(js, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // notch area size
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window.decorView.rootWindowInsets.displayCutout?.boundingRects?.isNotEmpty() == true) {
            // This runs each time the window is attached, on API 28 and above, when the display
            // has a cutout. The safe insets become padding so the page stays clear of the cutout.
            window.decorView.rootWindowInsets.displayCutout?.let {
                // On landscape orientation
                val left = it.safeInsetLeft
                // On device with cutout at top, like most of phones
                val top = it.safeInsetTop
                // On landscape orientation
                val right = it.safeInsetRight
                // On phone with cutout at bottom
                val bottom = it.safeInsetBottom
                binding.wrapperWebView.setPadding(left, top, right, bottom)
            }
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {}

    // Consumes every touch event
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dc.`ǔ͎̏Ə`(event)
        // Only touches that no view has handled reach this method, so the WebView and the close
        // button still get their own.
        return true
    }
}
