/*
 * Follows one guest through three steps: a first login, a login from stored tokens, and a logout.
 * The platformUid from the first login is kept and compared with the profile and with the second
 * login. Clearing AuthManager's user drops the in-memory session but leaves the stored tokens, so
 * the second PluginWrapper.login, which has no platform type, has to reuse those tokens. Logout
 * then empties both, which getAccessToken and checkAutoLogin report in their answers.
 */
package com.valdaria.wmsdk.auth

import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A3 guest, A4 auto login, A6 user info: a guest login makes a user on the server, the next start
 * logs in with the stored tokens without the login screen, and logout forgets the tokens.
 */
@RunWith(RobolectricTestRunner::class)
class GuestLoginTest {
    @Test
    fun guestLogsInIsLoggedInAgainOnTheNextStartAndLogsOut() {
        val activity = AuthEngine.start()
        val login = AuthEngine.data(AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, WMSDKAuth.PlatformType.Guest) })
        val userId = login["platformUid"].asString
        // Guest uids from the server start with "u".
        assertTrue(userId.startsWith("u"))
        assertTrue(PluginWrapper.isLoggined())
        assertTrue(AuthEngine.serverAccepts(AuthEngine.accessToken()))
        assertEquals(userId, AuthEngine.profile()["platformUid"].asString)

        // a new start: the SDK's memory is gone, the stored tokens stay
        AuthManager.instance.getUser().clear()
        val again = AuthEngine.engine("OnLogin") { PluginWrapper.login(activity) }
        assertEquals(userId, AuthEngine.data(again)["platformUid"].asString)
        // The console records every screen that opens. Having no LoginActivity line shows that the
        // second login skipped the picker.
        assertFalse(EngineConsole.output.any { it.contains("LoginActivity") })
        // The login from stored tokens leaves checkAutoLogin answering with code 0.
        assertEquals("callback auth " + dc.`_̍Ǔ͍ƌ`(1827219758) + "[0]",
            AuthEngine.engine(dc.`_̍Ǔ͍ƌ`(1827219758)) { PluginWrapper.checkAutoLogin() })

        PluginWrapper.logout()
        assertFalse(PluginWrapper.isLoggined())
        // After logout, getAccessToken answers with an empty string. With no token stored,
        // checkAutoLogin fails with InvalidAccessToken.
        assertEquals("", AuthEngine.result<String?> { AuthManager.instance.getAccessToken(it) })
        assertEquals(WMSDKAuth.ErrorCodeAuth.InvalidAccessToken.code,
            AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
    }
}
