/*
 * Opens the picker through a login with no platform type, checks its buttons and picks Google,
 * whose sign-in SignIn.give has primed with an account. The callback then has to carry success,
 * AuthManager's user has to name google as its provider, and the server has to accept the stored
 * token.
 */
package com.valdaria.wmsdk.auth.view

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.SignIn

/**
 * A2: the login picker shows the buttons that the manifest turns on; the chosen provider logs in
 * and its result reaches the engine through AuthManager.onActivityResult.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Test
    fun pickerShowsTheEnabledButtonsAndTheChosenProviderLogsIn() {
        val activity = AuthEngine.start()
        SignIn.give("google", "player@google")
        val line = AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity)
            AuthEngine.showing("LoginActivity")
            // words lists the screen's texts in order, so the expected string fixes both which
            // buttons show and their order.
            assertEquals("[Sign in] [Cancel] [Sign in with Google] [Sign in with Apple] [Sign in with Steam] [Play as guest]",
                AuthEngine.words())
            AuthEngine.console("click recyclerView 0")
        }
        assertTrue(line, line.startsWith("callback auth OnLoginSuccess"))
        assertEquals("google", AuthManager.instance.getUser().provider)
        assertTrue(AuthEngine.serverAccepts(AuthEngine.accessToken()))
    }
}
