/*
 * Runs a guest through linking a Kakao account, then checks what the link allows and what it
 * refuses. SignIn.give primes the provider's sign-in with the account it will hand back, so the
 * link and the later Kakao login both see the same account. The guest's platformUid, read from
 * AuthEngine.profile, ties every step to that one user. Refusals are read through codeAndMessage
 * straight from AuthManager, which gives the error code and message instead of an engine callback.
 */
package com.valdaria.wmsdk.auth

import com.google.gson.JsonParser
import com.lanririo.dc
import com.valdaria.wmsdk.auth.base.WMSDKAuth.ErrorCodeAuth
import com.valdaria.wmsdk.auth.base.WMSDKAuth.PlatformType
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.auth.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.SignIn

/**
 * A7: a guest links a provider's account and stays the same user, which that account then logs
 * in to; an account linked already and a session that isn't a guest's are refused.
 */
@RunWith(RobolectricTestRunner::class)
class LinkTest {
    @Test
    fun aGuestLinksAnAccountOnce() {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        val guest = AuthEngine.profile()["platformUid"].asString
        SignIn.give("kakao", "linked@kakao")
        // The link keeps the guest's uid and only changes the profile's provider to kakao.
        AuthEngine.engine("OnLinkSuccess") { PluginWrapper.link(activity, PlatformType.Kakao) }
        assertEquals("kakao", AuthEngine.profile()["provider"].asString)
        assertEquals(guest, AuthEngine.profile()["platformUid"].asString)

        // a linked account is no guest: it can't link again
        assertEquals(ErrorCodeAuth.NotSupportedPlatformType.code,
            AuthEngine.codeAndMessage { AuthManager.instance.link(activity, PlatformType.Line, it) }.first)
        PluginWrapper.logout()
        // Logging in with Kakao after logout lands on the guest's own uid.
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Kakao) }
        assertEquals(guest, AuthEngine.profile()["platformUid"].asString)

        // another guest can't take the account
        PluginWrapper.logout()
        AuthEngine.engine("OnLogin") { PluginWrapper.login(activity, PlatformType.Guest) }
        // A new guest session then tries to link the same Kakao account.
        val (code, message) = AuthEngine.codeAndMessage { AuthManager.instance.link(activity, PlatformType.Kakao, it) }
        assertEquals(ErrorCodeAuth.AlreadyLinkedAccount.code, code)
        // The refusal's message is JSON. One of its fields holds the uid of the user who already
        // owns the account, which here is the first guest.
        assertEquals(guest, JsonParser.parseString(message).asJsonObject[dc.`Ə̍ɒȓ`(2058413658)].asString)
    }
}
