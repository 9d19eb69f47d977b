/*
 * Buys two paid items, gives one of them with setItem, then restores twice: once as the buyer and
 * once as another Kakao user signed in on the same store account. restore returns the RESTORED
 * callback with the server's payment_key list in brackets.
 */
package com.valdaria.wmsdk.billing

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.SignIn
import store.Store

/**
 * B4: restore has the server verify each purchase the store still holds: the keys of those whose
 * items were not given come back, one whose item was given is consumed at the store, and another
 * user's purchase on the same store account is refused.
 */
@RunWith(RobolectricTestRunner::class)
class RestoreTest {
    private fun restore() = BillingEngine.billing(BillingEngine.RESTORED) { PluginWrapper.getRestoreItems("") }

    @Test
    fun theServerVerifiesWhatTheStoreHoldsAndGivenItemsAreConsumed() {
        BillingEngine.start()
        Store.sell("gem_200", "200 Gems", "3.99", "USD")
        val kept = BillingEngine.buyPaid()
        val given = BillingEngine.buyPaid("gem_200")
        // Giving gem_200 marks its key's item as received, so restore consumes that purchase
        // rather than returning its key.
        assertEquals(0, AuthEngine.result<Int> { BillingManager.instance.setItem("", "gem_200", given, it) })

        assertEquals(BillingEngine.RESTORED + "[{ \"payment_key\" : [ \"$kept\" ] }]", restore())
        // Consumption finishes after restore has answered, so the owned list is pumped until one
        // purchase is left; that purchase must be the kept GEM.
        AuthEngine.pumpUntil { Store.owned("google").size == 1 }
        assertEquals(listOf(BillingEngine.GEM), Store.owned("google").map { it.productId })

        // The new login changes who asks, while the store's owned purchases stay as they were.
        SignIn.give("kakao", "other@kakao")
        AuthEngine.engine("OnLogin") {
            com.valdaria.wmsdk.auth.plugin.PluginWrapper.login(BillingManager.instance.activity, WMSDKAuth.PlatformType.Kakao)
        }
        // Both the empty key list and the unchanged owned list show that the other user's purchase
        // was neither returned nor consumed.
        assertEquals(BillingEngine.RESTORED + "[{ \"payment_key\" : [ ] }]", restore())
        assertEquals(1, Store.owned("google").size)
    }
}
