/*
 * Loops over five provider types and runs three steps for each: a cancelled login, a real login
 * and a logout checked on the server. The provider name is the lowercased enum name, which keys
 * both SignIn.give and the provider field that the login answers with. The token taken before
 * logout is polled until the server stops accepting it, because the server side of logout can land
 * after isLoggined turns false.
 */
package com.valdaria.wmsdk.auth

import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.SignIn

/**
 * A3 providers and A5: each provider's sign-in is cancelled when its user gives no account, and
 * with an account the server logs the account in; logout drops the token on both sides.
 */
@RunWith(RobolectricTestRunner::class)
class ProviderLoginTest {
    @Test
    fun eachProviderLogsInWithTheAccountGivenAndCancelsWithout() {
        val activity = AuthEngine.start()
        val users = mutableSetOf<String>()
        for (type in listOf(PlatformType.Apple, PlatformType.Facebook, PlatformType.Kakao, PlatformType.Line, PlatformType.Google)) {
            val provider = type.name.lowercase()
            // A null account makes the provider's sign-in give nothing back, and that surfaces as
            // OnLoginCancel with code 1001.
            SignIn.give(provider, null)
            assertEquals("callback auth OnLoginCancel[1001]", AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, type) })
            assertFalse(PluginWrapper.isLoggined())

            SignIn.give(provider, "player@$provider")
            val line = AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, type) }
            val user = AuthEngine.data(line)
            assertEquals(provider, user["provider"].asString)
            // Uids are collected in a set, so any repeated uid would shrink the final count.
            users.add(user["platformUid"].asString)

            val token = AuthEngine.accessToken()
            assertTrue(AuthEngine.serverAccepts(token))
            PluginWrapper.logout()
            assertFalse(PluginWrapper.isLoggined())
            AuthEngine.pumpUntil { !AuthEngine.serverAccepts(token) }
            assertFalse(AuthEngine.serverAccepts(token))
        }
        // Each provider's account is a user of its own, so five logins give five distinct uids.
        assertEquals(5, users.size)
    }
}
