/*
 * Runs one long scenario on a guest account. It logs in through PluginWrapper, agrees to the
 * terms, calls several AuthManager account methods whose callbacks hand back a server code,
 * unregisters, logs in again and cancels the unregister. It then checks that the server's own
 * error codes reach the caller unchanged, including through AuthPlatform's prepare. Every step
 * waits through AuthEngine, which pumps the main thread until the callback or engine line arrives,
 * so the steps run strictly in order.
 */
package com.valdaria.wmsdk.auth

import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.data.model.AgreementStatus
import com.valdaria.wmsdk.auth.data.model.PrepareResult
import com.valdaria.wmsdk.auth.entity.AuthPlatform
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AuthRoutes

/**
 * A8: terms and agreements, user id check, OTP, unregister and its cancel reach the server and
 * report its answer; a server error reaches the caller as that error.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Test
    fun accountCallsReachTheServerAndItsErrorsComeBack() {
        val activity = AuthEngine.start()
        // A guest login gives a fresh account whose terms are not yet agreed.
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        assertFalse(PluginWrapper.isAgreedTerms())
        AuthEngine.engine(dc.`Ə̍ɒȓ`(2059068162)) { PluginWrapper.agreeTerms() }
        assertTrue(PluginWrapper.isAgreedTerms())
        // Each call's callback receives the server's code, and 0 is expected from every one while
        // logged in.
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.setAgreementsStatus(AgreementStatus(1, 0, null, 1), it) })
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.verityUserId(it) })
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.otpLogin(it) })
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.extendAccessToken(it) })

        AuthEngine.engine(dc.`ʔɌɑ͔`(2111796027)) { PluginWrapper.unregister() }
        assertFalse(PluginWrapper.isLoggined())
        // logged out, no token is stored: the user id check reports an error
        assertEquals(ErrorCodeAuth.AuthSdkError.code, AuthEngine.result<Int> { AuthManager.instance.verityUserId(it) })
        // Logging in again after unregistering succeeds, and the login line marks the account with
        // isQuit true.
        val again = AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        assertTrue(again.contains("\"isQuit\":true"))
        AuthEngine.engine(dc.`ʏƓɎ͌`(-1447703820)) { PluginWrapper.cancelUnregister() }
        assertFalse(AuthManager.instance.getUser().isQuit)

        // the server's own errors: nothing to cancel, and a closed entrance
        assertEquals(-3002, AuthEngine.result<Int> { AuthManager.instance.cancelUnregister(it) })
        // With the entrance closed on the server, login answers -2001, and prepare wraps the same
        // code with the server's message in PrepareResult.Failure.
        AuthRoutes.setEntranceOpen(false)
        assertEquals(-2001, AuthEngine.codeAndMessage { AuthManager.instance.login(activity, it) }.first)
        assertEquals(PrepareResult.Failure(-2001, "entrance is closed"),
            AuthEngine.result<PrepareResult> { AuthPlatform(activity).prepare(it) })
    }
}
