/*
 * Hosts a full-screen web page for the KWS parent-consent flow and turns the page's answer into an
 * activity result for the caller. onCreate reads the base URL, auth path and app ID from the
 * launching intent and configures the WebView. It registers this activity as the page's script
 * interface, then loads a URL built from those values and the signed-in user's data. The page
 * reports back through onResultForParentConsent; the close button and load failures also end the
 * screen. Every outcome writes a code and a message into the activity's own intent, sets RESULT_OK
 * and finishes, so callers tell outcomes apart by the code extra.
 */
package com.valdaria.wmsdk.auth.view.kws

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

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.WindowInsetsCompat

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.databinding.ActivityKwsWebviewBinding
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.view.UtilActivity
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

import org.json.JSONObject

class KWSPopupActivity : AppCompatActivity() {
    /**
     * These lateinit fields are assigned in onCreate; reading any of them before that throws.
     */
    private lateinit var binding: ActivityKwsWebviewBinding
    private lateinit var webView: WebView
    private lateinit var baseUrl: String
    private lateinit var authUrl: String
    private lateinit var appId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)

        binding = ActivityKwsWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideSystemUI(this)
        applySafeAreaInsets(binding.root)
        UtilActivity.assistActivity(this)

        // A missing extra becomes an empty string, so all three fields are always initialized once
        // onCreate has run.
        baseUrl = intent.getStringExtra(dc.`ʔɌɑ͔`(2111743563)) ?: ""
        authUrl = intent.getStringExtra(dc.`_ƑʎǍ`(-195351591)) ?: ""
        appId = intent.getStringExtra(dc.`Ə̍ɒȓ`(2059106434)) ?: ""

        webView = binding.kwsWebView
        webView.webViewClient = KWSWebViewClient()

        webView.settings.run {
            useWideViewPort = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowContentAccess = true
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportZoom(false)
            setSupportMultipleWindows(true)
        }
        webView.setBackgroundColor(Color.TRANSPARENT)

        // Exposes this activity's @JavascriptInterface methods, such as onResultForParentConsent,
        // to scripts on the loaded page.
        webView.addJavascriptInterface(this, dc.`Ǎ̏̎ɏ`(1408835349))
        setOrientation()

        loadUrl()

        // Closing by hand is reported as a cancelled login rather than as an error.
        binding.closeButton.setOnClickListener {
            closeWebView("WEBVIEW_CLOSED")
        }
    }

    override fun onBackPressed() {
        // Back Press 시 아무 동작 안함
    }

    /**
     * Returns true, so every touch that reaches the activity is reported as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dc.`ǔ͎̏Ə`(event)
        return true
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientation() {
        // The sensor variants let the screen flip 180 degrees within the chosen orientation; any
        // other setting follows the sensor freely.
        when (CoreManager.instance.screenOrientation) {
            WMSDKCore.ScreenOrientation.Portrait -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            WMSDKCore.ScreenOrientation.Landscape -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }


    /**
     * Builds the page URL as baseUrl, "/", the language, a fixed segment and authUrl, then appends
     * the access token, client ID, app ID and platform UID, each after its own fixed separator.
     * The user's token and UID are read when this runs, so the page gets the session that is
     * current at launch.
     */
    private fun loadUrl() {
        val user = AuthManager.instance.getUser()
        val accessToken = user.accessToken
        val uid = user.platformUid
        val clientId: String = CoreManager.instance.sdkInfo.clientId
        val language = CoreManager.instance.language
        val url: String =
            StringBuilder().append(baseUrl).append("/").append(language).append(dc.`Ə̍ɒȓ`(2059107578))
                .append(authUrl)
                .append(dc.`_͏ʌȍˏ`(689484503)).append(accessToken)
                .append(dc.`ʔɌɑ͔`(2111773019)).append(clientId)
                .append(dc.`ʏƓɎ͌`(-1447711244)).append(appId)
                .append(dc.`ʏƓɎ͌`(-1447711684)).append(uid)
                .append(dc.`_͏ʌȍˏ`(689484615)).toString();
        webView.loadUrl(url)
    }

    @JavascriptInterface
    @SuppressLint("WrongConstant")
    fun onResultForParentConsent(message: String) {

        try {
            val jsonObject = JSONObject(message)
            val result = jsonObject.getInt("code")
            val desc = jsonObject.getString("message")
            val errorData: JSONObject? = jsonObject.optJSONObject("error")

            if (result == 1) {
                AuthManager.instance.getUser().isAgreedTerms = true
                // The result is written into the intent that started this activity, so the caller
                // also gets back the extras it passed in.
                intent.putExtra(
                    dc.`Ə̍ɒȓ`(2059071522),
                    Define.INSTANCE.getSDK_RESULT_SUCCESS()
                )
                intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), desc)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                handledError(result, desc, errorData?.let { JsonParser.parseString(it.toString()) as JsonObject })
            }
        } catch (e: Exception) {
            val debugLogParams = JsonObject()
            debugLogParams.addProperty(dc.`Ə̍ɒȓ`(2059269706), message)
            handledError(
                WMSDKAuth.ErrorCodeAuth.InvalidResponseData.code,
                e.message ?: e.javaClass.simpleName,
                debugLogParams
            )
        }

    }

    /**
     * Shared failure exit: it stores the code and message, sends a debug log, and finishes with
     * RESULT_OK like every other outcome. When the page sent no error object, a default debug
     * payload built from the two private keys is logged instead.
     */
    private fun handledError(errorCode: Int, message: String, debugParams: JsonObject?) {
        intent.putExtra(dc.`Ə̍ɒȓ`(2059071522), errorCode)
        intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), message)
        setResult(RESULT_OK, intent)

        var debugData = debugParams
        if (debugData == null) {
            debugData = JsonObject()
            debugData.addProperty(SEND_DEBUG_ERROR_TYPE_KEY, dc.`_͏ʌȍˏ`(689475303))
            debugData.addProperty(SEND_DEBUG_ERROR_MESSAGE_KEY, dc.`_͏ʌȍˏ`(689475079))
        }
        sendDebugLog("OnResultForKWS", debugData)

        finish()
    }

    /**
     * The result string becomes the message extra, and the code is always CancelLogin.
     */
    private fun closeWebView(result: String) {
        intent.putExtra(
            dc.`Ə̍ɒȓ`(2059071522),
            WMSDKAuth.ErrorCodeAuth.CancelLogin.code
        )
        intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), result)
        setResult(RESULT_OK, intent)
        finish()
    }

    private inner class KWSWebViewClient : WebViewClient() {
        /**
         * isErrorPageLoading stops the error page from being loaded again while it is already
         * loading. isPageLoadingFinished stops a failure after a completed load from replacing the
         * page.
         */
        private var isErrorPageLoading: Boolean = false
        private var isPageLoadingFinished: Boolean = false

        /**
         * Older callback form, used by pre-M platforms. It cannot tell main-frame requests from
         * sub-resources, so it reacts to any host lookup or unknown error.
         */
        override fun onReceivedError(
            view: WebView?, errorCode: Int, description: String?, failingUrl: String?
        ) {
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689484031) + errorCode + dc.`ʔɌɑ͔`(2111776355) + description)
            // Show the bundled error page only when loading fails before the page has finished
            when (errorCode) {
                // For example, a host lookup failure on the first load shows the bundled error
                // page and sets the flag. Another failure before that page finishes is then
                // ignored.
                ERROR_HOST_LOOKUP, ERROR_UNKNOWN -> {
                    if (!isErrorPageLoading && !isPageLoadingFinished) {
                        isErrorPageLoading = true
                        view?.loadUrl("file:///android_res/raw/error_page.html")
                    }
                }
            }
        }

        /**
         * On M and above this form is called instead. Only main-frame failures swap in the error
         * page, so a broken image or script does not hide a working page.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            view: WebView?, request: WebResourceRequest?, error: WebResourceError?
        ) {
            val errorCode = error?.errorCode
            val description = error?.description
            LogManager.instance.pushLog(dc.`_͏ʌȍˏ`(689484031) + errorCode + dc.`ʔɌɑ͔`(2111776355) + description)
            when (errorCode) {
                ERROR_HOST_LOOKUP, ERROR_UNKNOWN -> {
                    if (request?.isForMainFrame == true && !isErrorPageLoading && !isPageLoadingFinished) {
                        isErrorPageLoading = true
                        view?.loadUrl("file:///android_res/raw/error_page.html")
                    }
                }
            }
        }

        /**
         * Finishing any page, including the error page itself, clears the error flag, so a later
         * failed navigation can show the error page again.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            isErrorPageLoading = false
            isPageLoadingFinished = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            isPageLoadingFinished = false
        }

        /**
         * Returning false lets the WebView follow the link itself. Returning true means the link
         * was handed to another app, or dropped if no app can open it.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            if (request == null) {
                return false
            }

            // Pages under the base URL stay in the WebView; everything else is handed to another app
            if (isUnderBaseUrl(request.url)) {
                return false
            }

            // The request URL is the intent's data, so the system picks an app that handles that
            // URL.
            val intent: Intent =
                Intent(dc.`Ə̍ɒȓ`(2058721490)).setData(request.url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogManager.instance.pushLog(e.message ?: e.javaClass.simpleName)
            }

            // Returns true even when no app was found, so the WebView never navigates away from
            // the flow.
            return true
        }
    }

    /**
     * With a base path of /kws, a link on the same scheme, host and port with path /kws/consent
     * stays in the WebView, while /other or a different port does not. Ports compare as numbers,
     * so an explicit port and an omitted one count as different. If baseUrl has no scheme or host,
     * it falls back to a plain string prefix test.
     */
    private fun isUnderBaseUrl(uri: Uri): Boolean {
        val base = Uri.parse(baseUrl)
        val baseScheme = base.scheme
        val baseHost = base.host
        if (baseScheme == null || baseHost == null) {
            return uri.toString().startsWith(baseUrl)
        }
        if (!baseScheme.equals(uri.scheme, ignoreCase = true)) return false
        if (!baseHost.equals(uri.host, ignoreCase = true)) return false
        if (base.port != uri.port) return false
        val basePath = base.path ?: ""
        val path = uri.path ?: ""
        return path.startsWith(basePath)
    }

    /**
     * Pads the root view by the display-cutout safe insets on P and above, or by zero otherwise.
     * hideSystemUI lets the window draw into the cutout, and this padding keeps the content out of
     * it. The insets are returned unchanged, so child views still receive them.
     */
    private fun applySafeAreaInsets(view: View) {
        view.setOnApplyWindowInsetsListener { v, insets ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val displayCutout = insets.displayCutout
                if (displayCutout != null) {
                    val left = displayCutout.safeInsetLeft
                    val top = displayCutout.safeInsetTop
                    val right = displayCutout.safeInsetRight
                    val bottom = displayCutout.safeInsetBottom
                    v.setPadding(left, top, right, bottom)
                } else {
                    v.setPadding(0, 0, 0, 0)
                }
            } else {
                v.setPadding(0, 0, 0, 0)
            }

            insets
        }
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUI(activity: Activity) {
        // Turning off decor fitting lets the content draw under the hidden system bars, so the
        // page fills the whole screen.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).let { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = 2
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes.also { params ->
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // The attributes are assigned back to the window, because changing the copied
                // params object alone does not update the window.
                activity.window.attributes = params
            }
        }
    }

    companion object {
        /**
         * Keys for the default debug payload that handledError sends when no error object came
         * from the page.
         */
        private const val SEND_DEBUG_ERROR_TYPE_KEY = "errorType"
        private const val SEND_DEBUG_ERROR_MESSAGE_KEY = "errorCode"

        /**
         * Public extra names for callers that start this activity.
         */
        const val KWS_WEB_VIEW_INTENT_KEY_URL = "KWS_WEB_VIEW_INTENT_KEY_URL"
        const val KWS_WEB_VIEW_INTENT_KEY_AUTH_URL = "KWS_WEB_VIEW_INTENT_KEY_AUTH_URL"
        const val KWS_WEB_VIEW_INTENT_KEY_APP_ID = "KWS_WEB_VIEW_INTENT_KEY_APP_ID"
    }
}
