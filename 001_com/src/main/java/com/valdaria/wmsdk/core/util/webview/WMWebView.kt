/*
 * Shows a web page in its own Activity through a CommonWebView. onCreate inflates the layout,
 * reads the URL and display flags from the launching Intent in setupBindings, then sets the
 * orientation from the SDK's configured setting. setupBindings picks one of three WebViews in the
 * layout, wraps it and loads the URL; if the URL extra is missing, nothing is bound. Closing by
 * the button, by the show-today text, or by back navigation with no history left finishes the
 * Activity and, unless CoreManager reports a native build, notifies CoreManager's webviewCallback.
 * The UI locale is fixed in attachBaseContext from CoreManager's language.
 */
package com.valdaria.wmsdk.core.util.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valdaria.wmsdk.core.AppResources
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.base.createLocale
import com.valdaria.wmsdk.core.base.setAppLocale
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

class WMWebView : AppCompatActivity() {

    //region Variables
    private lateinit var webView: CommonWebView
    //endregion

    //region LifeCycle
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        dc.`ǔ͎̏Ə`(event)
        // Every touch that reaches the Activity is reported as consumed.
        return true
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        // setupBindings looks up all its views by id, so this layout must be inflated first.
        setContentView(AppResources.layout.activity_wmwebview)

        setupBindings()
        setOrientation()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
    //endregion

    //region Universal Surface Method

    /**
     * Setting Device Orientation.
     */
    private fun setOrientation() {

        val currentScreenOrientation = CoreManager.instance.screenOrientation
        requestedOrientation = if (currentScreenOrientation == WMSDKCore.ScreenOrientation.Portrait) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else if (currentScreenOrientation == WMSDKCore.ScreenOrientation.Landscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     *  바인딩 셋업
     */
    @SuppressLint("CheckResult")
    private fun setupBindings() {

        val aUrl = intent.getStringExtra(dc.`_ƑʎǍ`(-195446175))
        aUrl?.let {
            // All three flags default to true, so a caller that passes only the URL gets a
            // full-size webview_main with a visible close button.
            val isCloseButton = intent.getBooleanExtra(dc.`Ə̍ɒȓ`(2057606010), true)
            val isTypeFull = intent.getBooleanExtra(dc.`_̔ɑƓʑ`(421227384), true)
            val isTypeFullWithMainPosition = intent.getBooleanExtra(dc.`_͏ʌȍˏ`(688349031), true)
            var targetWebView = findViewById<WebView>(AppResources.id.webview_main)

            val linearLayoutWebView = findViewById<RelativeLayout>(AppResources.id.layout_not_full_webview)
            // Full mode hides the smaller container and keeps webview_main, and
            // isTypeFullWithMainPosition is ignored. Otherwise webview_main is hidden and that
            // flag picks webview_main2 or webview_main3, hiding the other one.
            if (isTypeFull) {
                linearLayoutWebView.visibility = View.INVISIBLE

            } else {

                linearLayoutWebView.visibility = View.VISIBLE

                val webView2 = findViewById<WebView>(AppResources.id.webview_main2)
                val webView3 = findViewById<WebView>(AppResources.id.webview_main3)

                if (isTypeFullWithMainPosition) {

                    webView3.visibility = View.INVISIBLE

                    targetWebView = webView2
                } else {

                    webView2.visibility = View.INVISIBLE

                    targetWebView = webView3
                }

                val webView = findViewById<WebView>(AppResources.id.webview_main)
                webView.visibility = View.INVISIBLE

                val textViewShowtoday = findViewById<TextView>(AppResources.id.textview_show_today)

                // The show-today text and its background stay visible only with webview_main2.
                // With webview_main3 both are hidden, though the click listener below is still
                // attached.
                if (!isTypeFullWithMainPosition) {

                    val imageViewShowtodayBack =
                        findViewById<ImageView>(AppResources.id.imageview_show_today_back)

                    textViewShowtoday.visibility = View.INVISIBLE
                    imageViewShowtodayBack.visibility = View.INVISIBLE
                }

                textViewShowtoday.setOnClickListener {

                    // 앱 저장소에 URL별 비노출 시간 기록
                    val appContext = CoreManager.instance.context
                    appContext?.let {

                        val sharedPreferences =
                            appContext.getSharedPreferences(dc.`Ə̍ɒȓ`(2059046082), Context.MODE_PRIVATE)
                        val showNoticeTime: Long = System.currentTimeMillis()
                        sharedPreferences
                            .edit()
                            .putLong(dc.`Ə̍ɒȓ`(2057605274) + aUrl, showNoticeTime)
                            .apply()

                        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109829243) + showNoticeTime)
                    }

                    // finish only schedules the Activity's destruction, so the callback below
                    // still runs in this click.
                    finish()

                    if (CoreManager.instance.isNativeBuild) {
                        return@setOnClickListener
                    }

                    CoreManager.instance.webviewCallback.invoke("close")
                }
            }

            // The wrapper is created only after the target view is chosen, so it and
            // CommonWebView.getWebView refer to the WebView that is left visible.
            webView = CommonWebView(targetWebView, this)
            webView.loadUrl(aUrl)

            val buttonClose = findViewById<Button>(AppResources.id.btn_close)
            buttonClose.setOnClickListener {

                finish()

                if (CoreManager.instance.isNativeBuild) {
                    return@setOnClickListener
                }

                CoreManager.instance.webviewCallback.invoke("close")
            }
            if (!isCloseButton) {

                // INVISIBLE keeps the button's layout space, and its click listener stays
                // attached.
                buttonClose.visibility = View.INVISIBLE
            }
        }

    }

    //endregion

    //region Language
    override fun attachBaseContext(baseContext: Context?) {
        val locale = createLocale(CoreManager.instance.language)
        baseContext?.let {
            // Wrapping the base context in one configured with the SDK language makes the
            // resources this Activity loads later use that locale.
            super.attachBaseContext(ContextWrapper(setAppLocale(baseContext, locale)))
        }
    }
    //endregion

    //region Override
    override fun onBackPressed() {

        // With no page history left, back closes the Activity and notifies the host app unless
        // this is a native build. The event is then passed to the wrapper in every case.
        if (!webView.webView.canGoBack()) {

            finish()

            if (!CoreManager.instance.isNativeBuild) {
                CoreManager.instance.webviewCallback.invoke(dc.`Ə̍ɒȓ`(2057612522))
            }
        }

        webView.onBackPressed()

    }
    //endregion
}
