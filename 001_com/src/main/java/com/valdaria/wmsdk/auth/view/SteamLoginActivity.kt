/*
 * Shows a Steam login page in a full-screen WebView and reports the outcome to AuthSteam before
 * closing. onCreate prepares the window, the back and close handlers and the WebView, then applies
 * the orientation and loads the URL passed in the intent. The page reports results through a
 * JavaScript bridge whose messages send success, failure or cancel and finish the activity. Back
 * press and the close button send a cancel. A WebViewClient logs page timing and swaps in a
 * bundled error page when the host cannot be reached.
 */
package com.valdaria.wmsdk.auth.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.applySafeAreaInsets
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.databinding.ActivitySteamLoginBinding
import com.valdaria.wmsdk.auth.entity.AuthSteam
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

class SteamLoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySteamLoginBinding

    /**
     * Tracks load state so that a network failure shows the bundled error page once per navigation
     * instead of reloading it over and over.
     */
    private inner class SteamLoginWebViewClient : WebViewClient() {

        /**
         * Captured when the client is created, so the logged times count from WebView setup, not
         * from the start of each page.
         */
        val start = System.currentTimeMillis()
        /**
         * Set while the error page is loading, so further errors cannot trigger a second redirect.
         */
        private var isErrorPageLoading = false
        /**
         * Set once any page, including the error page, finishes; errors that arrive after that are
         * only logged.
         */
        private var isPageLoadingFinished = false

        /**
         * Legacy callback used on older Android versions; the request-based overload below handles
         * newer ones with the same redirect rule.
         */
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            LogManager.instance
                .pushLog("${dc.`_ƑʎǍ`(-195349079)}$errorCode${dc.`ʔɌɑ͔`(2111776355)}$description")
            // Only DNS lookup failures and unknown errors redirect; all other error codes are only
            // logged.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_UNKNOWN) {
                if (!isErrorPageLoading && !isPageLoadingFinished) {
                    isErrorPageLoading = true
                    view?.loadUrl("file:///android_res/raw/network_error_page.html")
                }
            }
        }

        /**
         * Unlike the legacy overload, this one also fires for subresource failures, so a failing
         * resource can redirect before the page finishes.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // If error is null, errorCode is null and matches neither constant, so nothing
            // redirects.
            val errorCode = error?.errorCode
            val description = error?.description

            LogManager.instance
                .pushLog("${dc.`_ƑʎǍ`(-195349079)}$errorCode${dc.`ʔɌɑ͔`(2111776355)}$description")
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_UNKNOWN) {
                if (!isErrorPageLoading && !isPageLoadingFinished) {
                    isErrorPageLoading = true
                    view?.loadUrl("file:///android_res/raw/network_error_page.html")
                }
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            LogManager.instance
                .pushLog("${dc.`_̍Ǔ͍ƌ`(1827188462)}$url, time: ${System.currentTimeMillis() - start}ms")
            // Clears the redirect guard so that a later navigation can show the error page again
            // once onPageStarted reopens the window.
            isErrorPageLoading = false
            isPageLoadingFinished = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            LogManager.instance
                .pushLog("${dc.`_̔ɑƓʑ`(419732744)}$url time: ${System.currentTimeMillis() - start}ms")
            // A new navigation reopens the window in which host errors can redirect to the error
            // page.
            isPageLoadingFinished = false
        }
    }

    private fun loadUrl() {
        // A missing URL extra becomes an empty string, which is still passed to the WebView.
        val url = intent.getStringExtra(dc.`Ə̍ɒȓ`(2059055722)) ?: ""
        LogManager.instance.pushLog("${dc.`ʏƓɎ͌`(-1447709572)}$url")
        binding.steamLoginWebview.loadUrl(url)
    }

    private fun setOrientation() {
        val coreManager = CoreManager.instance
        // Follows the SDK-wide orientation setting; any other value lets the sensor rotate the
        // screen freely.
        val requestedOrientation = when (coreManager.screenOrientation) {
            WMSDKCore.ScreenOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            WMSDKCore.ScreenOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
        setRequestedOrientation(requestedOrientation)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        // Remote inspection of the WebView is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        binding = ActivitySteamLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUI(this)
        applySafeAreaInsets(binding.root)

        // Enabled from the start, so back never navigates inside the WebView; it always sends a
        // cancel result and closes.
        val onBackPressedCallback = object : OnBackPressedCallback(
            /* enabled = */ true
        ) {
            override fun handleOnBackPressed() {
                // Steam 로그인 실패 콜백
                AuthSteam.instance.sendLoginResult(
                    WMSDKAuth.ErrorCodeAuth.CancelLogin.code,
                    dc.`_͏ʌȍˏ`(689481447)
                )
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        binding.steamLoginCloseBtn.setOnClickListener {
            // Steam 로그인 실패 콜백
            AuthSteam.instance.sendLoginResult(
                WMSDKAuth.ErrorCodeAuth.CancelLogin.code,
                dc.`ʔɌɑ͔`(2111774179)
            )
            // 로그인 화면 닫기
            finish()
        }

        with(binding.steamLoginWebview) {
            webViewClient = SteamLoginWebViewClient()
            settings.useWideViewPort = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.allowContentAccess = false
            // The bundled error page still loads with this off, because resource URLs are not
            // covered by this setting.
            settings.allowFileAccess = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.javaScriptEnabled = true
            settings.setSupportZoom(false)
            settings.setSupportMultipleWindows(true)
            // Transparent, so the layout behind the page shows through while it loads.
            setBackgroundColor(0)
            // Added before loadUrl so the bridge is present on the first page the WebView loads.
            addJavascriptInterface(SteamJavascriptBridge(), dc.`Ǎ̏̎ɏ`(1408835349))
        }

        // Orientation is applied after setup, and the URL loads last, once the client and the
        // bridge are in place.
        setOrientation()
        loadUrl()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Always returns true, so touches that reach the activity unhandled are consumed.
        dc.`ǔ͎̏Ə`(event)
        return true
    }

    inner class SteamJavascriptBridge {

        @JavascriptInterface
        fun message(data: String) {
            // Called from page script on a WebView background thread. Expects JSON shaped like
            // {"type":"OnLoginFail","data":{"errorCode":3,"errorType":"x"}}.
            LogManager.instance.pushLog("${dc.`_͏ʌȍˏ`(689481671)}$data")
            // Invalid JSON, or a missing type or data key, throws here. The error is only printed,
            // no result is sent and the screen stays open.
            try {
                val jsonObject = JSONObject(data)
                val type = jsonObject.getString("type")
                val jsonObject1 = jsonObject.getJSONObject("data")
                LogManager.instance
                    .pushLog("[SteamJavascriptBridge] type: $type data: $jsonObject1")
                // Unknown types are ignored and leave the activity open.
                when (type) {
                    "OnLoginSuccess" -> {
                        // Success forwards the whole data object as a JSON string together with
                        // the SDK success code.
                        AuthSteam.instance.sendLoginResult(
                            Define.INSTANCE.getSDK_RESULT_SUCCESS(),
                            jsonObject1.toString()
                        )
                        finish()
                    }

                    "OnLoginFail" -> {
                        // A missing errorCode falls back to -1, and a missing errorType becomes an
                        // empty string, because optString returns "" when the key is absent.
                        val errorCode = jsonObject1.optInt("errorCode", -1)
                        val errorType = jsonObject1.optString("errorType")
                        AuthSteam.instance.sendLoginResult(
                            errorCode,
                            errorType!!
                        )
                        finish()
                    }

                    "OnLoginCancel" -> {
                        AuthSteam.instance.sendLoginResult(
                            WMSDKAuth.ErrorCodeAuth.CancelLogin.code,
                            "CancelLogin"
                        )
                        finish()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
