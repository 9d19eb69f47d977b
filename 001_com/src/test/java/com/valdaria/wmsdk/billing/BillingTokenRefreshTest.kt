/*
 * Checks that billing's v1 calls refresh an access token close to its end and leave a long-lived
 * one alone. The test sets the token lifetime on the auth routes and logs in again so the user
 * holds a token of that lifetime. It then counts refreshes on the shared AuthRoutes.refreshes
 * counter across a paid purchase, a purchased-info lookup, and a purchase made after the server is
 * reset.
 */
package com.valdaria.wmsdk.billing

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AuthRoutes
import server.PlatformServer
import store.Store

/**
 * B7: before each v1 call, an access token within five minutes of its end is refreshed on the auth
 * token path; a refused refresh ends the call with the refresh's error and no request.
 */
@RunWith(RobolectricTestRunner::class)
class BillingTokenRefreshTest {
    @Test
    fun anExpiringTokenIsRefreshedBeforeEachV1Call() {
        BillingEngine.start()
        // 240 seconds is inside the five-minute margin, so every token issued from here counts as
        // expiring; checkAutoLogin must come after it so the user actually holds such a token.
        AuthRoutes.setTokenLifetime(240)
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
        val before = AuthManager.instance.getUser().accessToken
        val refreshes = AuthRoutes.refreshes.get()
        // two v1 calls: the payment key and the receipt
        val key = BillingEngine.buyPaid()
        // Each v1 call checks the token again rather than trusting the first refresh, so the
        // counter grows by two, and the user ends with a token other than the one logged in with.
        assertEquals(refreshes + 2, AuthRoutes.refreshes.get())
        assertNotEquals(before, AuthManager.instance.getUser().accessToken)

        // 3600 seconds is well past the margin, so the purchased lookup below reaches the server
        // with no refresh and the count stays at its earlier value.
        AuthRoutes.setTokenLifetime(3600)
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
        BillingEngine.purchased(key)
        assertEquals(refreshes + 2, AuthRoutes.refreshes.get())

        AuthRoutes.setTokenLifetime(240)
        assertEquals(0, AuthEngine.result<Int> { AuthManager.instance.checkAutoLogin(it) })
        // After the reset the server no longer knows the refresh token from the last login, and
        // the refresh count starts over at zero; the product has to be put on sale again for buy
        // to find it.
        PlatformServer.reset()
        Store.sell(BillingEngine.GEM, "100 Gems", "1.99", "USD")
        // The refused refresh ends the purchase with the refresh's own error code, and since no
        // request follows, the count stays zero.
        assertEquals("OnBillingFail[${WMSDKAuth.ErrorCodeAuth.InvalidRefreshToken.code}]", BillingEngine.buy())
        assertEquals(0, AuthRoutes.refreshes.get())
    }
}
