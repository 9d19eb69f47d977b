/*
 * Walks the captcha gate with a guest session while the server requires verification. All steps
 * run inside one engine block, so the single awaited callback is the one the gate finally sends.
 * The start button is pressed first and refused with a toast. The check button then sends an
 * intent outside the app to the local server's page. Once the server's flag is cleared, the same
 * start button lets the login finish.
 */
package com.valdaria.wmsdk.auth.view

import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
            // The toast appears asynchronously, so the console waits up to 5000 ms for it.
            AuthEngine.console("click startGameButton", "await toast 5000")
            assertEquals("toast Verification is required before you play.", AuthEngine.last("toast"))
            AuthEngine.console("click check_captcha_button", "await opened outside the app 5000")
            // The last console line is the outside intent. Its action has to match the expected
            // value, and its data has to point at the local test server.
            assertTrue(EngineConsole.output.last().contains("act=" + dc.`Ə̍ɒȓ`(2058721490) + " dat=http://localhost"))
            // the page, solved in the browser, clears the verification on the server
            AuthRoutes.setVerificationRequired(false)
            AuthEngine.console("click startGameButton")
        }
        assertTrue(line, line.startsWith("callback auth OnLoginSuccess"))
        // On success the gate closes itself and is no longer the top screen.
        assertTrue(EngineConsole.top() !is CaptchaActivity)
    }
}
