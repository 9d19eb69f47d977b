/*
 * Runs three guest logins with the birthdate question on, each ending in a different failure.
 * loginOn starts the login and waits for the named page. AuthEngine.page feeds that page's handler
 * a JSON result, and first reads the code and message the login ends with.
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
import server.AuthRoutes
import java.time.LocalDate

/**
 * A10's failures: the closed birthdate page cancels, a date the server refuses and a parent's
 * refusal end the session with their codes.
 */
@RunWith(RobolectricTestRunner::class)
class KWSPopupActivityTest {
    @Test
    fun aClosedPageCancelsAndARefusedDateOrConsentLogsOut() {
        val activity = AuthEngine.start()
        AuthRoutes.setBirthdayAsked(true)
        var results = AuthEngine.loginOn(activity, PlatformType.Guest, "KwsBirthdatePopupActivity")
        // A result with code 0 and an empty birth ends the login as CancelLogin.
        AuthEngine.page("onResultForBirth", """{"code":0,"birth":""}""")
        assertEquals(ErrorCodeAuth.CancelLogin.code, AuthEngine.first(results).first)

        results = AuthEngine.loginOn(activity, PlatformType.Guest, "KwsBirthdatePopupActivity")
        AuthEngine.page("onResultForBirth", """{"code":1,"birth":"someday"}""")
        // A date the server can't read ends with -1 and leaves nobody logged in.
        assertEquals(-1, AuthEngine.first(results).first)
        assertFalse(PluginWrapper.isLoggined())

        results = AuthEngine.loginOn(activity, PlatformType.Guest, "KwsBirthdatePopupActivity")
        // A date eight years back leads on to the parental consent page.
        AuthEngine.page("onResultForBirth", """{"code":1,"birth":"${LocalDate.now().minusYears(8)}"}""")
        AuthEngine.showing("KWSPopupActivity")
        AuthEngine.page("onResultForParentConsent", """{"code":-1,"message":"refused","error":{"reason":"parent"}}""")
        // A refusal passes its code -1 and its message through as the result, and the session is
        // dropped.
        assertEquals(-1 to "refused", AuthEngine.first(results))
        assertFalse(PluginWrapper.isLoggined())
    }
}
