/*
 * Drives LoginActivity's choices through console clicks. The recyclerView index picks a button in
 * the order the picker lists them, so 0 is Google and 3 is the guest button. A guest login
 * followed by logout leaves the guest id stored. That stored id is why choosing Google later first
 * asks to confirm a different account.
 */
package com.valdaria.wmsdk.auth.view

import com.evrivel.unreal.EngineConsole
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.SignIn

/**
 * The picker's rules (A2): cancel is a cancel, a guest is asked first and No leaves the picker
 * open, and once a guest id is stored every other provider warns before it logs in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityChoiceTest {
    @Test
    fun cancelGuestConfirmationAndTheWarningOnceAGuestIdIsStored() {
        val activity = AuthEngine.start()
        // Cancel on the picker answers OnLoginCancel with code 1001, the same code a provider's
        // cancel gives.
        assertEquals("callback auth OnLoginCancel[1001]", AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity)
            AuthEngine.showing("LoginActivity")
            AuthEngine.console("click btn_cancel_login")
        })
        val guest = AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity)
            AuthEngine.showing("LoginActivity")
            AuthEngine.console("click recyclerView 3")
            assertTrue(AuthEngine.last("dialog ")!!.contains("Continue as guest?"))
            // No closes the question only
            AuthEngine.console("click dialog_negative_button")
            // After No the picker is still on top, so the guest can be chosen again within the
            // same login.
            assertTrue(EngineConsole.top() is LoginActivity)
            AuthEngine.console("click recyclerView 3", "click dialog_positive_button")
        }
        assertTrue(guest, guest.startsWith("callback auth OnLoginSuccess"))
        PluginWrapper.logout()

        // Google's sign-in is primed with an account so that confirming the warning can finish the
        // login.
        SignIn.give("google", "player@google")
        val google = AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity)
            AuthEngine.showing("LoginActivity")
            AuthEngine.console("click recyclerView 0")
            assertTrue(AuthEngine.last("dialog ")!!.contains("Sign in with a different account?"))
            AuthEngine.console("click dialog_positive_button")
        }
        assertTrue(google, google.startsWith("callback auth OnLoginSuccess"))
    }
}
