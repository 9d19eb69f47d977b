/*
 * Wraps a WebView for the SDK's in-app pages and sends native link schemes such as tel, sms,
 * mailto, intent and market to the hosting Activity. It stores the given view in the base class's
 * webView property and registers itself as the base class's delegate, so the load, initialization
 * and URL callbacks below arrive here. Every new instance is kept in a static field, so getWebView
 * returns the view of the wrapper created most recently. Page loads and load errors are only
 * logged. processUrlAction returns true only for the schemes it handles itself.
 */
package com.valdaria.wmsdk.core.util.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebView
import com.valdaria.wmsdk.core.base.CoreManager
import com.valdaria.wmsdk.core.base.WMSDKCore
import com.valdaria.wmsdk.core.log.LogManager
import com.lanririo.dc

open class CommonWebView(private val view: WebView, private val activity: Activity) : BaseWebView(view) {
    companion object {

        /**
         * This field is overwritten by every constructor call and is never cleared in this code.
         */
        private var instance: CommonWebView? = null

        fun getWebView(): WebView? {
            return instance?.webView
        }
    }

    lateinit var context: Context

    init {

        instance = this

        initView()
    }

    private fun initView() {

        // The init block runs this after the BaseWebView constructor has finished, so the base
        // class already exists when its view and delegate are set.
        webView = this.view

        this.baseWebViewDelegate = this

        LogManager.instance.pushLog(dc.`ʔɌɑ͔`(2109832035) + this + dc.`ʏƓɎ͌`(-1448358204))
    }

    private fun setOrientation() {

        val currentScreenOrientation = CoreManager.instance.screenOrientation
        activity.requestedOrientation = if (currentScreenOrientation == WMSDKCore.ScreenOrientation.Portrait) {

            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else if (currentScreenOrientation == WMSDKCore.ScreenOrientation.Landscape) {

            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {

            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    override fun didFailedLoadUrl(url: String?, error: WebResourceError?) {

        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407982997) + error)
    }

    override fun didFinishedLoadUrl(url: String?) {

        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421193512) + url)
    }

    @SuppressLint("AddJavascriptInterface", "JavascriptInterface")
    override fun didInitializedWebView() {

        LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407982405))

        // Android exposes an interface added with addJavascriptInterface only to pages loaded
        // after the call, so it must be registered before content that uses it is loaded.
        webView.addJavascriptInterface(CommonJavascriptInterface(), dc.`Ǎ̏̎ɏ`(1408835349))

        super.didInitializedWebView()
    }

    fun setLoadingUI(isVisible: Boolean) {
    }

    override fun shouldOverrideUrlLoading(url: String?) {

        LogManager.instance.pushLog(dc.`_̔ɑƓʑ`(421195368) + url)
    }

    @SuppressLint("WrongConstant")
    override fun processUrlAction(url: String): Boolean {

        // Web and javascript URLs get no handling here and return false; every other scheme falls
        // through to the checks below.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("javascript")) {
            url.contains(dc.`ʏƓɎ͌`(-1448360252))
            return false
        }

        this.let {

            var action: String? = null

            LogManager.instance.pushLog(dc.`Ǎ̏̎ɏ`(1407982205) + url)

            // tel: links are reported as handled without starting an activity
            val telAction = dc.`Ǎ̏̎ɏ`(1407981765)

            // tel, sms and mailto only choose an Intent action and continue after the if/else
            // chain, and sms and mailto are given the same action value.
            if (url.startsWith("tel:")) {
                action = telAction
            } else if (url.startsWith("sms:")) {
                action = dc.`Ǎ̏̎ɏ`(1407981397)
            } else if (url.startsWith("mailto:")) {
                action = dc.`Ǎ̏̎ɏ`(1407981397)
            } else if (url.startsWith("intent:")) {
                try {
                    // The URL is parsed with URI_INTENT_SCHEME. Adding CATEGORY_BROWSABLE and
                    // clearing the component and selector leaves an implicit intent, so resolution
                    // no longer follows a component or selector named in the URL.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null

                    val requestPackage = intent.getPackage()

                    var checkIntent: Intent? = null
                    // A null package, or a package with no launch intent, counts as not installed
                    // and takes the store branch.
                    if (requestPackage != null) {
                        checkIntent = activity.getPackageManager().getLaunchIntentForPackage(requestPackage)
                    }
                    LogManager.instance.pushLog("CommonWebView [processUrlAction] existPackage : $checkIntent")

                    if (checkIntent != null) {
                        activity.startActivity(intent)
                    } else {
                        // When the package is not installed, a store page is opened with the
                        // package name appended to a fixed prefix.
                        val marketIntent = Intent(dc.`Ə̍ɒȓ`(2058721490))
                        marketIntent.setData(Uri.parse(dc.`_ƑʎǍ`(-196786207) + intent.getPackage()))
                        activity.startActivity(marketIntent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            } else if (url.startsWith("market:")) {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)

                    val marketIntent = Intent(dc.`Ə̍ɒȓ`(2058721490))
                    marketIntent.setData(Uri.parse(dc.`_ƑʎǍ`(-196786207) + intent.data?.getQueryParameter("id")))
                    activity.startActivity(marketIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return true
            } else {
                return false
            }

            if (action == telAction) {
                return true
            }

            // Only sms and mailto reach this line, and the Activity opens the original URL
            // unchanged with the chosen action.
            val intent = Intent(action, Uri.parse(url))
            activity.startActivity(intent)

            return true
        }

    }
}
