/*
 * Logs in with Steam by feeding SteamLoginActivity the message that AuthRoutes.steamPage builds
 * for an account. It then checks that the login succeeds and that the server accepts the token.
 */
package com.valdaria.wmsdk.auth.view

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AuthRoutes

/** A3 Steam: the Steam page that prepare opens logs in the account its user signed in to Steam as. */
@RunWith(RobolectricTestRunner::class)
class SteamLoginActivityTest {
    @Test
    fun theSteamPageLogsInItsAccount() {
        val activity = AuthEngine.start()
        val line = AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity, PlatformType.Steam)
            AuthEngine.showing("SteamLoginActivity")
            // steamPage builds the page's message for the named account, so the handler receives
            // it as the Steam page would post it.
            AuthEngine.page("message", AuthRoutes.steamPage("steam-player"))
        }
        assertTrue(line, line.startsWith("callback auth OnLoginSuccess"))
        assertTrue(AuthEngine.serverAccepts(AuthEngine.accessToken()))
    }
}
