/*
 * Checks when a Totp login opens CaptchaActivity: never without a session, never when the server
 * does not require verification, and a cancel on the gate ends the login as CancelLogin. Calls go
 * straight to AuthManager through codeAndMessage so that the codes can be read.
 * AuthRoutes.setVerificationRequired switches the server's requirement.
 */
package com.valdaria.wmsdk.auth.view

import com.evrivel.unreal.EngineConsole
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AuthRoutes

/**
 * A9's rules: no gate without a login, none for a user the server does not ask, and cancel on
 * the gate is a cancel.
 */
@RunWith(RobolectricTestRunner::class)
class CaptchaActivityGateTest {
    @Test
    fun noGateWithoutALoginOrARequirementAndCancelIsACancel() {
        val activity = AuthEngine.start()
        // Without a session, a Totp login fails with LoginError and no gate opens.
        assertEquals(ErrorCodeAuth.LoginError.code,
            AuthEngine.codeAndMessage { AuthManager.instance.login(activity, PlatformType.Totp, it) }.first)
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        // With a guest session and no requirement, the Totp login answers 0 and the console never
        // shows the gate.
        assertEquals(0, AuthEngine.codeAndMessage { AuthManager.instance.login(activity, PlatformType.Totp, it) }.first)
        assertTrue(EngineConsole.output.none { it.contains("CaptchaActivity") })

        AuthRoutes.setVerificationRequired(true)
        // loginOn starts the login and waits until the named screen is on top, so the cancel click
        // reaches the gate.
        val results = AuthEngine.loginOn(activity, PlatformType.Totp, "CaptchaActivity")
        AuthEngine.console("click btn_cancel_login")
        assertEquals(ErrorCodeAuth.CancelLogin.code, AuthEngine.first(results).first)
    }
}
