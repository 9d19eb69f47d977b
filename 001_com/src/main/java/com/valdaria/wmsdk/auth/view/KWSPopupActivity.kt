/*
 * Shows a full-screen WebView that loads a consent page and returns its outcome to the calling
 * activity. The page address is built from the intent's base URL, auth path and app id, plus the
 * current user's access token, client id and platform uid. The page reports back through
 * onResultForParentConsent, which is exposed to JavaScript. On code 1 it marks the user's terms as
 * agreed and clears the parent-consent fields; any other code goes through handledError, which
 * sets a result and sends a debug log. The close button ends with CancelLogin, and
 * KWSWebViewClient keeps base-URL pages inside the WebView and opens other links externally.
 */
package com.valdaria.wmsdk.auth.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.databinding.ActivityKwsWebviewBinding
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

class KWSPopupActivity : AppCompatActivity() {

    companion object {
        /**
         * Used only by handledError to build its fallback debug object when the page sent no error
         * object.
         */
        private const val SEND_DEBUG_ERROR_TYPE_KEY = "errorType"
        private const val SEND_DEBUG_ERROR_MESSAGE_KEY = "errorCode"
        const val KWS_WEB_VIEW_INTENT_KEY_URL = "KWS_WEB_VIEW_INTENT_KEY_URL"
        const val KWS_WEB_VIEW_INTENT_KEY_AUTH_URL = "KWS_WEB_VIEW_INTENT_KEY_AUTH_URL"
        const val KWS_WEB_VIEW_INTENT_KEY_APP_ID = "KWS_WEB_VIEW_INTENT_KEY_APP_ID"
    }

    private lateinit var binding: ActivityKwsWebviewBinding
    private lateinit var webView: WebView
    /**
     * Set once in onCreate, before the page loads. isBaseUrlPage parses it again on every
     * navigation, so an empty value sends every clicked link to an external app.
     */
    private lateinit var baseUrl: String
    private lateinit var authUrl: String
    private lateinit var appId: String

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǎɎȓǓ`(this)
        super.onCreate(savedInstanceState)

        binding = ActivityKwsWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edge-to-edge layout and cutout mode are set here, which is why the next call pads the
        // root by the cutout's safe insets.
        hideSystemUI(this)
        applySafeAreaInsets(binding.root)
        UtilActivity.assistActivity(this)

        // A missing extra becomes an empty string, so loadUrl still builds a URL instead of
        // failing on null.
        baseUrl = intent.getStringExtra(dc.`_͌ȓɎƔ`(191902794)).orEmpty()
        authUrl = intent.getStringExtra(dc.`_͌ȓɎƔ`(191975802)).orEmpty()
        appId = intent.getStringExtra(dc.`ǒƑ͒͑`(842089076)).orEmpty()

        webView = binding.kwsWebView.apply {
            webViewClient = KWSWebViewClient()

            settings.apply {
                useWideViewPort = false
                // No cache, so every opening fetches the consent page fresh from the server.
                cacheMode = WebSettings.LOAD_NO_CACHE
                allowContentAccess = true
                allowFileAccess = true
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled = true
                setSupportZoom(false)
                setSupportMultipleWindows(true)
            }

            setBackgroundColor(Color.TRANSPARENT)
            addJavascriptInterface(this@KWSPopupActivity, dc.`ˌ̔ʓ͏`(84154531))
        }

        setOrientation()
        loadUrl()

        // Closing by hand always reports CancelLogin together with the fixed text WEBVIEW_CLOSED.
        binding.closeButton.setOnClickListener {
            closeWebView("WEBVIEW_CLOSED")
        }
    }

    /**
     * On API 28 and above the root is padded by the display cutout's safe insets, or by zero when
     * there is no cutout; on older APIs it is always zero. For example, a top notch with
     * safeInsetTop 80 gives padding (0, 80, 0, 0). The insets are returned unchanged, so child
     * views still receive them.
     */
    private fun applySafeAreaInsets(view: View) {
        view.setOnApplyWindowInsetsListener { v, insets ->
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                insets.displayCutout?.let { cut ->
                    v.setPadding(
                        cut.safeInsetLeft,
                        cut.safeInsetTop,
                        cut.safeInsetRight,
                        cut.safeInsetBottom
                    )
                } ?: v.setPadding(0, 0, 0, 0)
            } else {
                v.setPadding(0, 0, 0, 0)
            }
            insets
        }
    }

    /**
     * Maps the SDK-wide setting: Landscape and Portrait each allow both sensor directions of that
     * orientation, and any other value lets the sensor choose freely.
     */
    private fun setOrientation() {
        val orientation: WMSDKCore.ScreenOrientation = CoreManager.instance.screenOrientation
        requestedOrientation = when (orientation) {
            WMSDKCore.ScreenOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            WMSDKCore.ScreenOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    private fun loadUrl() {
        val user = AuthManager.instance.getUser()
        val accessToken = user.accessToken
        val platformUid = user.platformUid
        val clientId = CoreManager.instance.sdkInfo.clientId
        val language = CoreManager.instance.language

        val url =
            "$baseUrl/$language${dc.`ǒƑ͒͑`(842090068)}$authUrl" +
                "${dc.`_͌ȓɎƔ`(191976610)}$accessToken" +
                "${dc.`ˌ̔ʓ͏`(85402499)}$clientId" +
                "${dc.`_̏Ɏȍ̔`(-1298376129)}$appId" +
                "${dc.`Ǔɔʑʒ`(-1936517343)}$platformUid" +
                dc.`ˌ̔ʓ͏`(85402363)

        webView.loadUrl(url)
    }

    /**
     * The result code is always CancelLogin, and value is only the accompanying text. The
     * activity's own launch intent is reused as the result data.
     */
    private fun closeWebView(value: String) {
        val result = WMSDKAuth.ErrorCodeAuth.CancelLogin.code
        intent.putExtra(dc.`Ǔɔʑʒ`(-1936484495), result)
        intent.putExtra(dc.`ˌ̔ʓ͏`(85435379), value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The result is RESULT_OK even for errors, so the caller must read the code extra to tell
     * success from failure. When the page sent no error object, a fixed type and code are logged
     * in its place. finish comes last, after the log is sent.
     */
    private fun handledError(errorCode: Int, value: String, jsonObject: JsonObject?) {
        intent.putExtra(dc.`Ǔɔʑʒ`(-1936484495), errorCode)
        intent.putExtra("INTENT_DATA_KEY", value)
        setResult(Activity.RESULT_OK, intent)
        if (jsonObject == null) {
            val errorObject = JsonObject()
            errorObject.addProperty(SEND_DEBUG_ERROR_TYPE_KEY, dc.`Ǔɔʑʒ`(-1936520607))
            errorObject.addProperty(SEND_DEBUG_ERROR_MESSAGE_KEY, dc.`Ǔɔʑʒ`(-1936517759))
            sendDebugLog("OnResultForKWS", errorObject)
        } else {
            sendDebugLog("OnResultForKWS", jsonObject)
        }
        finish()
    }

    /**
     * Hides the status and navigation bars; a swipe shows them only briefly. On API 28 and above,
     * content also extends into short-edge cutouts.
     */
    private fun hideSystemUI(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        windowInsetsController.apply {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = lp
        }
    }

    /**
     * The page calls this from JavaScript, and the call does not arrive on the main thread. The
     * message must be JSON with an int "code" and a string under dataKey; if either is missing, an
     * exception is thrown and the catch block handles it.
     */
    @JavascriptInterface
    fun onResultForParentConsent(message: String) {
        val codeKey = "code"
        val dataKey = dc.`_̓_̓ˎ`(573400877)
        val jsonKey = dc.`_̏Ɏȍ̔`(-1300041945)

        try {
            val jsonObj = JSONObject(message)
            val code = jsonObj.getInt(codeKey)
            val data = jsonObj.getString(dataKey)
            val error = jsonObj.optJSONObject("error")

            // Code 1 is success: it updates the user returned by AuthManager and returns the SDK
            // success code with the page's data.
            if (code == 1) {
                val user = AuthManager.instance.getUser()
                user.agreedTerms = true
                user.parentConsentRequired = false
                user.parentConsentWebViewUrl = ""

                intent.putExtra("INTENT_CODE_KEY", Define.INSTANCE.getSDK_RESULT_SUCCESS())
                intent.putExtra("INTENT_DATA_KEY", data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // Converts the org.json error object to a Gson JsonObject through its string form.
                // The result is null when "error" is absent, which makes handledError log its
                // fallback object.
                val jsonObject = error?.let { JsonParser.parseString(it.toString()) as JsonObject }
                handledError(code, data, jsonObject)
            }
        } catch (e: Exception) {
            // A message that cannot be parsed is logged raw under jsonKey and reported as
            // InvalidResponseData. The text is the exception message, or the exception class's
            // simple name when the message is null.
            val jsonObject = JsonObject()
            jsonObject.addProperty(jsonKey, message)

            val errorCode = WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code
            val errorMessage = if (e.message != null) e.message else e.javaClass.simpleName
            handledError(errorCode, errorMessage.orEmpty(), jsonObject)
        }
    }

    /**
     * The back key is ignored, so the activity ends only through the close button or a page
     * result.
     */
    override fun onBackPressed() {}

    /**
     * Returning true consumes every touch that reaches the activity itself.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dc.`ǎɎȓǓ`(event)
        return true
    }

    private inner class KWSWebViewClient : WebViewClient() {
        /**
         * isErrorPageLoading stops the error page from being requested again while it loads.
         * isPageLoadingFinished ignores errors once the current page has finished loading.
         */
        private var isErrorPageLoading = false
        private var isPageLoadingFinished = false

        /**
         * Older overload, with the same handling as the WebResourceRequest overload below.
         */
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?,
        ) {
            // Logs the error code and description before deciding whether to swap pages.
            LogManager.instance.pushLog(dc.`ǒƑ͒͑`(842095300) + errorCode + dc.`ˌ̔ʓ͏`(85409707) + description)

            // The page where a server or network connection error occurs.
            if ((errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN) &&
                !isErrorPageLoading &&
                !isPageLoadingFinished
            ) {
                // Example: a DNS failure during the first load sets this flag and loads the local
                // error page, and a second error while that page loads is ignored.
                isErrorPageLoading = true
                // Show custom error page in case of an error
                view?.loadUrl("file:///android_res/raw/error_page.html")
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            // Both values are null when error is null, so the code matches neither constant and no
            // page is swapped.
            val errorCode = error?.errorCode
            val description = error?.description
            LogManager.instance.pushLog(dc.`ǒƑ͒͑`(842095300) + errorCode + dc.`ˌ̔ʓ͏`(85409707) + description)

            // The page where a server or network connection error occurs.
            if ((errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN) &&
                !isErrorPageLoading &&
                !isPageLoadingFinished
            ) {
                isErrorPageLoading = true
                // Show custom error page in case of an error
                view?.loadUrl("file:///android_res/raw/error_page.html")
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Any finished page, including the error page, clears the flag, so a later failed load
            // can show the error page again.
            isErrorPageLoading = false
            isPageLoadingFinished = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            isPageLoadingFinished = false
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            // A null request is left for the WebView to load itself.
            if (request == null) {
                return false
            }

            // Pages of the base URL stay in the WebView, others are handed to an external app.
            return if (isBaseUrlPage(request.url)) {
                false
            } else {
                // The intent has a fixed action and the link as its data. Returning true stops the
                // WebView from loading the link even when no app can open it.
                val intent = Intent(dc.`_͌ȓɎƔ`(190989866)).setData(request.url)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app can open this link; stay on the current page.
                }
                true
            }
        }

        /**
         * Scheme and host are compared ignoring case, and the port must match exactly (both are -1
         * when absent). The path must equal the base path or lie under it: base "/kws/" trims to
         * "/kws", so "/kws/a" matches but "/kwsx" does not. A base with no scheme or host matches
         * nothing.
         */
        private fun isBaseUrlPage(uri: Uri): Boolean {
            val base = Uri.parse(baseUrl)
            if (base.scheme.isNullOrEmpty() || base.host.isNullOrEmpty()) {
                return false
            }
            if (!uri.scheme.equals(base.scheme, ignoreCase = true) ||
                !uri.host.equals(base.host, ignoreCase = true) ||
                uri.port != base.port
            ) {
                return false
            }
            val basePath = base.path.orEmpty().trimEnd('/')
            val path = uri.path.orEmpty()
            return path == basePath || path.startsWith("$basePath/")
        }
    }
}
