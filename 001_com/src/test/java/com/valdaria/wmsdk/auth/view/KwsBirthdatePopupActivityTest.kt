/*
 * Follows a guest login through the birthdate and parental consent pages while the server asks for
 * a date of birth. Everything runs inside one engine block, so the awaited callback is the login's
 * final one. Each page handler is fed a JSON result whose code 1 means success.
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
import server.PlatformServer
import java.time.LocalDate

/**
 * A10: a login that the server asks for a date of birth opens the birthdate page; a child's date
 * opens the parental consent page, and the parent's consent lets the login through.
 */
@RunWith(RobolectricTestRunner::class)
class KwsBirthdatePopupActivityTest {
    @Test
    fun aChildGivesABirthdateAndPlaysOnceAParentConsents() {
        val activity = AuthEngine.start()
        AuthRoutes.setBirthdayAsked(true)
        val line = AuthEngine.engine("callback auth") {
            PluginWrapper.login(activity, PlatformType.Guest)
            AuthEngine.showing("KwsBirthdatePopupActivity")
            // The date is computed from today, so the user is always eight and the consent page
            // always follows.
            AuthEngine.page("onResultForBirth", """{"code":1,"birth":"${LocalDate.now().minusYears(8)}"}""")
            AuthEngine.showing("KWSPopupActivity")
            // the page's address carries the auth host and the app id that AuthManager hands on
            assertTrue(AuthEngine.words().contains(PlatformServer.URL + "/auth") && AuthEngine.words().contains("app-1"))
            AuthEngine.page("onResultForParentConsent", """{"code":1,"message":"consented"}""")
        }
        // Success arrives only after the parent's consent; the birthdate alone does not end the
        // login.
        assertTrue(line, line.startsWith("callback auth OnLoginSuccess"))
    }
}
