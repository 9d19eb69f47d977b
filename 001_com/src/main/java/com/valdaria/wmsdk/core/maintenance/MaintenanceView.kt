/*
 * An activity that shows a maintenance page in a web view inside a themed frame, with buttons for
 * notice and patch pages and a close button. attachBaseContext applies the SDK language first.
 * onCreate then hides the system bars, setupBindings reads the URLs and theme code from the intent
 * extras and wires the views, and setOrientation locks rotation to the SDK setting. Closing, or
 * going back with no web history, finishes the activity and reports to
 * CoreManager.maintenanceViewCompletion. onConfigurationChanged resizes the frame margins when the
 * device rotates.
 */
package com.valdaria.wmsdk.core.maintenance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.valdaria.wmsdk.core.R
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.base.createLocale
import com.valdaria.wmsdk.core.base.setAppLocale
import com.valdaria.wmsdk.core.util.webview.CommonWebView
import com.lanririo.dc

class MaintenanceView  : AppCompatActivity() {
    /**
     * Assigned in setupBindings only after the main URL extra is found; onBackPressed relies on
     * it.
     */
    private lateinit var webView : CommonWebView
    lateinit var completion: (String) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        dc.`ǔ͎̏Ə`(this)
        super.onCreate(savedInstanceState)
        // The layout must be set before setupBindings, because that method looks up views by id.
        setContentView(R.layout.activity_maintenanceview)

        hideSystemUI(this)
        setupBindings()
        setOrientation()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dc.`ǔ͎̏Ə`(event)
        // Every touch that reaches the activity is reported as consumed.
        return true
    }

    @SuppressLint("CheckResult", "UseCompatLoadingForDrawables")
    private fun setupBindings() {
        // Without the main URL extra, setup stops here, so no theme, listeners or web view are
        // set.
        val url = intent.getStringExtra(dc.`_ƑʎǍ`(-195446175)) ?: return
        val noticeUrl = intent.getStringExtra(dc.`ʏƓɎ͌`(-1448457940)) ?: ""
        val patchUrl = intent.getStringExtra(dc.`Ǎ̏̎ɏ`(1408080133)) ?: ""
        // The theme code defaults to 0. A code that matches neither Dark nor Light leaves the
        // layout colors as they are and themeStatus empty.
        val status = intent.getIntExtra(dc.`ʏƓɎ͌`(-1447578988), 0)

        val webView = findViewById<WebView>(R.id.webview_main)
        val layoutView = findViewById<RelativeLayout>(R.id.layout_maintenanceview)
        val layoutTopBarView = findViewById<RelativeLayout>(R.id.layout_topbar)
        val notiButton = findViewById<Button>(R.id.btn_notice)
        val patchButton = findViewById<Button>(R.id.btn_patch)
        var themeStatus = ""


        // Only the patch button hides when its URL is missing; the notice button stays visible
        // even with an empty URL.
        if (patchUrl.isEmpty()) {
            patchButton.visibility = View.GONE
        }

        // Dark and Light use the same top bar and button colors; only the page and web view
        // backgrounds and the rounded drawables differ.
        if (status == MaintenanceTheme.Dark.getCode()) {
            themeStatus = MaintenanceTheme.Dark.getStringValue()

            layoutTopBarView.setBackgroundColor(Color.rgb(42,42,42))
            layoutView.setBackgroundColor(Color.rgb(0,0,0))
            webView.setBackgroundColor(Color.rgb(0,0,0))
            notiButton.setBackgroundColor(Color.rgb(42,42,42))
            patchButton.setBackgroundColor(Color.rgb(42,42,42))
            notiButton.background = resources.getDrawable(R.drawable.rounded_button_background_dark)
            patchButton.background = resources.getDrawable(R.drawable.rounded_button_background_dark)

        } else if (status == MaintenanceTheme.Light.getCode()) {
            themeStatus = MaintenanceTheme.Light.getStringValue()

            layoutTopBarView.setBackgroundColor(Color.rgb(42,42,42))
            layoutView.setBackgroundColor(Color.rgb(255,255,255))
            webView.setBackgroundColor(Color.rgb(255,255,255))
            notiButton.setBackgroundColor(Color.rgb(42,42,42))
            patchButton.setBackgroundColor(Color.rgb(42,42,42))
            notiButton.background = resources.getDrawable(R.drawable.rounded_button_background_light)
            patchButton.background = resources.getDrawable(R.drawable.rounded_button_background_light)
        }

        notiButton.setOnClickListener {
            // Each button opens its page in another web view through CoreManager, and the empty
            // callback ignores any error code.
            CoreManager.instance.showWebView(this, noticeUrl, true, true, false, { errCode -> })
        }

        patchButton.setOnClickListener {
            CoreManager.instance.showWebView(this, patchUrl, true, true, false, { errCode -> })
        }

        // The wrapper field is set only now, after the theme has been applied.
        this.webView = CommonWebView(webView, this)
        this.webView.loadUrl(url)

        val closeButton = findViewById<Button>(R.id.btn_close)
        closeButton.setOnClickListener {
            finish()
            // finish runs first, then the completion receives close; if no completion is
            // registered, nothing is reported.
            CoreManager.maintenanceViewCompletion?.invoke("close")
        }
        // The client receives the theme name, which is empty when the code matched neither theme.
        this.webView.webView.webViewClient = MaintenanceWebViewClient(themeStatus)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The locale comes from the SDK language, so resources in this activity follow
        // CoreManager's language rather than the system's.
        val locale = createLocale(CoreManager.instance.language)
        if (newBase != null) {
            val updatedContext = setAppLocale(newBase, locale)
            super.attachBaseContext(ContextWrapper(updatedContext))
        }
    }

    private fun setOrientation() {
        val orientation = CoreManager.instance.screenOrientation
        // Portrait and Landscape lock to their sensor variants, which allow both rotations of that
        // orientation; any other setting follows the sensor freely.
        requestedOrientation = when (orientation) {
            WMSDKCore.ScreenOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            WMSDKCore.ScreenOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun onBackPressed() {
        // The activity finishes and reports only when the web view has no earlier page to return
        // to.
        if (!webView.webView.canGoBack()) {
            finish()
            CoreManager.maintenanceViewCompletion?.invoke(dc.`Ə̍ɒȓ`(2057612522))
        }

        webView.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val layoutView = findViewById<RelativeLayout>(R.id.layout_maintenanceview)
        // The cast requires the frame's parent to be a ConstraintLayout. The margins below are raw
        // pixels, not dp.
        val params = layoutView.layoutParams as ConstraintLayout.LayoutParams

        // Landscape uses 100 on every side. Portrait uses 140 top and bottom and 70 left and
        // right, which gives a taller, narrower frame. Other orientation values keep the previous
        // margins.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                params.topMargin = 100
                params.bottomMargin = 100
                params.leftMargin = 100
                params.rightMargin = 100
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                params.topMargin = 140
                params.bottomMargin = 140
                params.leftMargin = 70
                params.rightMargin = 70
            }
        }

        // Assigning layoutParams again requests a new layout so the new margins take effect.
        layoutView.layoutParams = params

    }

    private fun hideSystemUI(activity: Activity) {
        // Content draws under the system bars, which are hidden and reappear briefly after a
        // swipe.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val windowInsetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)

        // The cutout mode exists from API 28; short edges lets the window extend into a notch
        // along the short sides of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val logicalDensity = activity.window.attributes
            logicalDensity.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // The changed attributes must be assigned back to the window for the cutout mode to
            // apply.
            activity.window.attributes = logicalDensity
        }
    }
}
