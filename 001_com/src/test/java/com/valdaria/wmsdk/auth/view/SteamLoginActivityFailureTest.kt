/*
 * Starts two Steam logins on SteamLoginActivity, ending one with a failure message from the page
 * and the other with the close button.
 */
package com.valdaria.wmsdk.auth.view

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A3 Steam: the page's failure reaches the caller with its code and type; closing the page cancels. */
@RunWith(RobolectricTestRunner::class)
class SteamLoginActivityFailureTest {
    @Test
    fun aFailedOrClosedPageLogsNobodyIn() {
        val activity = AuthEngine.start()
        var results = AuthEngine.loginOn(activity, PlatformType.Steam, "SteamLoginActivity")
        // The page's OnLoginFail message passes its errorCode and errorType through unchanged as
        // the result's code and message.
        AuthEngine.page("message", """{"type":"OnLoginFail","data":{"errorCode":-7,"errorType":"steam_denied"}}""")
        assertEquals(-7 to "steam_denied", AuthEngine.first(results))

        results = AuthEngine.loginOn(activity, PlatformType.Steam, "SteamLoginActivity")
        // Closing the page gives CancelLogin and leaves no session.
        AuthEngine.console("click steam_login_close_btn")
        assertEquals(ErrorCodeAuth.CancelLogin.code, AuthEngine.first(results).first)
        assertFalse(PluginWrapper.isLoggined())
    }
}
