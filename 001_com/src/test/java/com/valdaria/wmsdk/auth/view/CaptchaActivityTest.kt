package com.valdaria.wmsdk.auth.view

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.R
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AuthRoutes

/**
 * A9: while the server requires the verification, the captcha gate keeps the game shut and opens
 * the verification page outside the app; once it is cleared the game starts.
 */
@RunWith(RobolectricTestRunner::class)
class CaptchaActivityTest {
    @Test
    fun theGateOpensTheVerificationPageAndLetsTheGameStartOnceCleared() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        AuthRoutes.setVerificationRequired(true)
        val line = AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity, PlatformType.Totp)
            AuthEngine.showing("CaptchaActivity")
            AuthEngine.console("click startGameButton", "await toast 5000")
            assertEquals("toast Verification is required before you play.", AuthEngine.last("toast"))
            AuthEngine.console("click check_captcha_button", "await opened outside the app 5000")
            assertTrue(EngineConsole.output.last().contains("act=" + dc.`Ə̍ɒȓ`(2058721490) + " dat=http://localhost"))
            // the page, solved in the browser, clears the verification on the server
            AuthRoutes.setVerificationRequired(false)
            AuthEngine.console("click startGameButton")
        }
        assertTrue(line, line.startsWith("callback auth OnLoginSuccess"))
        assertTrue(EngineConsole.top() !is CaptchaActivity)
    }

    @Test
    fun theWebViewVerificationPageKeepsOtherSitesAwayFromItsBridge() {
        val intent = Intent().putExtra(dc.`Ə̍ɒȓ`(2059100162), "http://localhost:18080/totp")
        val activity = Robolectric.buildActivity(TOTPLoginActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.totp_web_view)
        assertFalse(webView.settings.allowFileAccess)
        val client = shadowOf(webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(webView, request("http://localhost:18080/totp/step2")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.org/page")))
        assertEquals("https://example.org/page", shadowOf(activity).nextStartedActivity.dataString)
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
