/*
 * Shows a full-screen web page where the user enters a birthdate, and hands the outcome back to
 * the calling activity. onCreate sets up the WebView and a JavaScript bridge, fixes the
 * orientation, and loads the URL from the launching intent with extra query parameters added. The
 * page calls onResultForBirth, and that call is routed into one of three exits: success, cancel
 * through closeWebView, or handledError. Each exit writes a code and a message into the intent,
 * sets RESULT_OK and finishes, so callers must read the code extra rather than the result code.
 * BirthdateWebViewClient swaps in a bundled error page when a host-lookup or unknown error occurs
 * and then shows the close button.
 */
package com.valdaria.wmsdk.auth.view.kws

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.valdaria.wmsdk.auth.base.Define
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.base.applySafeAreaInsets
import com.valdaria.wmsdk.auth.base.hideSystemUI
import com.valdaria.wmsdk.auth.base.sendDebugLog
import com.valdaria.wmsdk.auth.base.toExceptionAuthError
import com.valdaria.wmsdk.auth.databinding.ActivityKwsBirthdateBinding
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc
import org.json.JSONObject

class KwsBirthdatePopupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityKwsBirthdateBinding

    companion object {
        const val KWS_BIRTHDAY_REG_WEB_VIEW_URL = "KWS_BIRTHDAY_REG_WEB_VIEW_URL"
        private const val WEB_VIEW_CLOSED_CODE = 0
        private const val SEND_DEBUG_ERROR_MESSAGE_KEY = "errorCode"
        private const val SEND_DEBUG_ERROR_TYPE_KEY = "errorType"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)

        binding = ActivityKwsBirthdateBinding.inflate(layoutInflater)

        setContentView(binding.root)

        hideSystemUI(this)
        applySafeAreaInsets(binding.root)

        // The callback is enabled but empty, so the back press is swallowed. The only ways out are
        // a result from the page or the close button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })

        // The web view client makes this button visible when a load error occurs. Tapping it
        // reports a cancel with this reason.
        binding.kwsBirthdateCloseButton.setOnClickListener {
            closeWebView("BIRTHDATE_WEB_VIEW_ERROR_PAGE_CLOSED")
        }

        binding.kwsBirthdateWebview.apply {
            webViewClient = BirthdateWebViewClient()
            with(settings) {
                useWideViewPort = false
                cacheMode = WebSettings.LOAD_NO_CACHE
                allowContentAccess = true
                allowFileAccess = true
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled = true
                setSupportZoom(false)
                setSupportMultipleWindows(true)
            }
            // Colour 0 is fully transparent, so the layout behind the WebView shows through until
            // the page draws.
            setBackgroundColor(0)
            // 웹 페이지에서 생년월일 입력 결과를 전달받는 인터페이스
            addJavascriptInterface(object {
                @JavascriptInterface
                fun onResultForBirth(result: String) {
                    // JavascriptInterface methods are called on a WebView background thread. post
                    // moves the handling onto the UI thread, where setResult, finish and view
                    // changes belong.
                    post { onResultForBirthWeb(result) }
                }
            }, dc.`Ǎ̏̎ɏ`(1408835349))
        }

        setOrientation()
        loadUrl()
    }

    fun onResultForBirthWeb(result: String) {
        try {
            val json = JSONObject(result)
            // A missing or non-numeric code becomes -1 and falls into the else branch. getString
            // throws if "birth" is absent, so a payload such as {"code":1} ends in the catch block
            // even though its code means success.
            val code = json.optInt("code", -1)
            val birthday = json.getString("birth")

            LogManager.instance.pushLog("KwsBirthdatePopupActivity 생년월일 입력 결과 code : $code, birthInfo : $birthday")
            // For example, {"code":1,"birth":"x"} returns the success constant and "x". A code of
            // 0 is treated as a user cancel. A code of 2 makes "x" the error message.
            when (code) {
                1 -> {
                    intent.putExtra(dc.`Ə̍ɒȓ`(2059071522), Define.INSTANCE.getSDK_RESULT_SUCCESS())
                    intent.putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), birthday)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                0 -> {
                    closeWebView("BIRTHDATE_WEB_VIEW_CLOSED")
                }

                else -> {
                    // The birth field is passed as the error message. The empty JsonObject is the
                    // extra that gets sent in the debug log.
                    handledError(code, birthday, JsonObject())
                }
            }
        } catch (e: Exception) {
            // The exception is converted to an auth error, and its code and name are used when the
            // exception has no message.
            val error: WMSDKAuth.ErrorCodeAuth = e.toExceptionAuthError()
            val errorExtra = JsonObject()

            LogManager.instance.pushLog("KwsBirthdatePopupActivity 생년월일 입력 errorCode : $error")

            handledError(
                error = error.code,
                errorMessage = e.message ?: error.name,
                errorExtra = errorExtra,
            )
        }
    }

    /**
     * Uses the same two extra keys as the success branch, with the CancelLogin code and the given
     * reason as the message.
     */
    private fun closeWebView(reason: String) {
        // 현재 액티비티를 종료하고 이전 액티비티로 이동
        intent.apply {
            putExtra(dc.`Ə̍ɒȓ`(2059071522), WMSDKAuth.ErrorCodeAuth.CancelLogin.code)
            putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), reason)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The result is set before the debug log is sent, and the activity finishes last. When
     * errorExtra is null, an object holding a default type and message is logged instead.
     */
    private fun handledError(error: Int, errorMessage: String, errorExtra: JsonObject?) {
        intent.apply {
            putExtra(dc.`Ə̍ɒȓ`(2059071522), error)
            putExtra(dc.`_̍Ǔ͍ƌ`(1827224526), errorMessage)
        }
        setResult(RESULT_OK, intent)

        if (errorExtra == null) {
            val defaultExtra = JsonObject().apply {
                addProperty(SEND_DEBUG_ERROR_TYPE_KEY, dc.`_͏ʌȍˏ`(689475303))
                addProperty(SEND_DEBUG_ERROR_MESSAGE_KEY, dc.`_͏ʌȍˏ`(689475079))
            }
            sendDebugLog("onResultForBirth", defaultExtra)
        } else {
            sendDebugLog("onResultForBirth", errorExtra)
        }

        finish()
    }

    /**
     * 지정한 바셍 URL 활용해서 웹뷰 로드
     */
    private fun loadUrl() {
        // Converts milliseconds to whole seconds, for example 1700000000123 becomes 1700000000.
        val timestamp: Long = System.currentTimeMillis() / 1000
        val language = CoreManager.instance.language

        val params =
            mapOf(
                dc.`_ƑʎǍ`(-195369567) to language,
                dc.`ʔɌɑ͔`(2111786051) to dc.`Ǎ̏̎ɏ`(1408835349),
                dc.`Ə̍ɒȓ`(2059092522) to timestamp.toString()
            )
        // A missing URL extra becomes an empty string rather than null before the parameters are
        // appended.
        val url: String = appendQueryParameters(intent.getStringExtra(dc.`ʏƓɎ͌`(-1447819604)).orEmpty(), params)
        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111775827) + url)
        LogManager.instance.pushLog("birthdateWebUrl loadUrl 호출")
        binding.kwsBirthdateWebview.loadUrl(url)
    }

    /**
     * 파라미터로 전달받은 URL에 주어진 쿼리 매개변수를 추가합니다.
     *
     * @param url          쿼리 매개변수를 추가할 원본 URL입니다.
     * @param parameters   추가할 쿼리 매개변수를 담은 맵입니다.
     * @return             쿼리 매개변수가 추가된 새로운 URL을 반환합니다.
     */
    private fun appendQueryParameters(url: String, parameters: Map<String, String>): String {
        // appendQueryParameter encodes each key and value and adds it after any query the URL
        // already has. For example, ?a=1 becomes ?a=1&k=v.
        val uriBuilder = Uri.parse(url).buildUpon()
        for ((key, value) in parameters) {
            uriBuilder.appendQueryParameter(key, value)
        }

        return uriBuilder.build().toString()
    }

    /**
     * Returning true consumes every touch event that reaches the activity without being handled by
     * a view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dc.`ǔ͎̏Ə`(event)
        return true
    }

    /**
     * 화면을 세로 또는 가로로 설정
     */
    private fun setOrientation() {
        // Any orientation value other than the two listed lets the sensor choose freely.
        val orientation = when (CoreManager.instance.screenOrientation) {
            WMSDKCore.ScreenOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            WMSDKCore.ScreenOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }

        requestedOrientation = orientation
    }

    /**
     * 페이지 로딩 시간을 기록하고, 네트워크 오류 시 오류 페이지를 표시.
     */
    private inner class BirthdateWebViewClient : WebViewClient() {
        /**
         * This flag stops the error page from being loaded again while it is already loading.
         */
        private var isErrorPageLoading = false
        /**
         * This flag blocks the error swap after a page has finished, until the next onPageStarted
         * resets it.
         */
        private var isPageLoadingFinished = false
        /**
         * Captured when the client is created in onCreate, so the logged times are measured from
         * setup, not from the start of each page.
         */
        val start = System.currentTimeMillis()

        /**
         * This older overload has no main-frame information, so an error on any URL can trigger
         * the error page.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111776619) + errorCode + dc.`ʔɌɑ͔`(2111776355) + description)
            if ((errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN) && !isErrorPageLoading && !isPageLoadingFinished) {
                isErrorPageLoading = true
                binding.kwsBirthdateCloseButton.visibility = View.VISIBLE
                view?.loadUrl("file:///android_res/raw/network_error_page.html")
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            val errorCode = error?.errorCode
            val description = error?.description
            LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2111776619) + errorCode + dc.`ʔɌɑ͔`(2111776355) + description)
            // Checks isForMainFrame so that a failed subresource does not replace the page.
            if (request?.isForMainFrame == true && (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_UNKNOWN) && !isErrorPageLoading && !isPageLoadingFinished) {
                isErrorPageLoading = true
                binding.kwsBirthdateCloseButton.visibility = View.VISIBLE
                view?.loadUrl("file:///android_res/raw/network_error_page.html")
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            LogManager.instance.pushLog(dc.`Ə̍ɒȓ`(2059093562) + url + " time: " + (System.currentTimeMillis() - start) + "ms")
            // Resetting this flag lets a new navigation be replaced again if it fails.
            isPageLoadingFinished = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1408386557) + url + ", time: " + (System.currentTimeMillis() - start) + "ms")
            // Trace: a host lookup error sets isErrorPageLoading and loads the error page. Its
            // onPageStarted clears the finished flag. Here the error flag is cleared and the
            // finished flag is set, which blocks further swaps.
            isErrorPageLoading = false
            isPageLoadingFinished = true
        }
    }
}
