/*
 * Checks getAccessToken's refresh rule against a server whose token lifetime the test sets through
 * AuthRoutes, while AuthRoutes.refreshes counts refreshes. After each lifetime change,
 * checkAutoLogin runs so that the client holds a token with that lifetime before getAccessToken is
 * asked. accessTokens queues several callers before pumping, so every caller waits on the same
 * refresh.
 */
package com.valdaria.wmsdk.auth

import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AuthRoutes
import server.PlatformServer

/**
 * A4: getAccessToken refreshes a token within five minutes of its end, once for every caller that
 * waits meanwhile, and leaves a later one alone; a refused refresh fails every waiting caller.
 */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    /**
     * Starts every call before any pumping, so each callback is still pending when the next caller
     * arrives. The list keeps the order in which the callbacks ran.
     */
    private fun accessTokens(callers: Int): List<String?> {
        val tokens = mutableListOf<String?>()
        repeat(callers) { AuthManager.instance.getAccessToken { tokens.add(it) } }
        AuthEngine.pumpUntil { tokens.size == callers }
        return tokens
    }

    @Test
    fun anExpiringTokenIsRefreshedOnceForAllWaitingCallers() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, WMSDKAuth.PlatformType.Guest) }
        val first = AuthEngine.accessToken()
        assertEquals(listOf(first), accessTokens(1))
        // The first token comes back unchanged and no refresh is counted.
        assertEquals(0, AuthRoutes.refreshes.get())

        // tokens that end in four minutes are refreshed; three callers share one refresh
        AuthRoutes.setTokenLifetime(240)
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
        val before = AuthRoutes.refreshes.get()
        val refreshed = accessTokens(3)
        // Three callers cost exactly one refresh, and all three get the new token that is now
        // stored.
        assertEquals(before + 1, AuthRoutes.refreshes.get())
        assertEquals(setOf(AuthEngine.accessToken()), refreshed.toSet())
        assertNotEquals(first, refreshed[0])

        // six minutes is outside the margin
        AuthRoutes.setTokenLifetime(360)
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
        // A six-minute token is kept as it is, and the count does not move.
        val kept = AuthEngine.accessToken()
        val count = AuthRoutes.refreshes.get()
        assertEquals(listOf(kept), accessTokens(1))
        assertEquals(count, AuthRoutes.refreshes.get())

        // the server no longer knows the refresh token: every waiting caller fails
        AuthRoutes.setTokenLifetime(240)
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
        PlatformServer.reset()
        val failures = mutableListOf<Int>()
        // unregister's handler collects the failure code. Although both callers get an empty
        // string, the handler runs once, with InvalidRefreshToken.
        AuthManager.instance.unregister { failures.add(it) }
        assertEquals(listOf("", ""), accessTokens(2))
        AuthEngine.pumpUntil { failures.size == 1 }
        assertEquals(listOf(WMSDKAuth.ErrorCodeAuth.InvalidRefreshToken.code), failures)
    }
}
