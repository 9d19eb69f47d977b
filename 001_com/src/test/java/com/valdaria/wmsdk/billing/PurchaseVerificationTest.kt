/*
 * Runs three purchases that must each end in OnBillingFail instead of success. A purchase for
 * another user fails with 2101 even though the store would pay. After a server reset no payment
 * key is issued, so the store is never reached and the result is -4001. A purchase whose receipt
 * the store refunds in mid-flight fails with -442.
 */
package com.valdaria.wmsdk.billing

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.PlatformServer
import signin.SignIn
import store.Store

/**
 * The checks a purchase passes: the user against the access token's, a payment key from the
 * server before the store is asked, and the server's verification of the receipt before success.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVerificationTest {
    @Test
    fun otherUsersRefusedKeysAndReceiptsEndThePurchaseWithoutSuccess() {
        BillingEngine.start()
        // The store is set to pay, so the 2101 failure comes from the user check and not from the
        // store.
        Store.pay(BillingEngine.GEM)
        assertEquals("OnBillingFail[2101]", BillingEngine.buy(userKey = "someone-else"))

        // the store is reached only with a key: the server no longer takes the access token
        PlatformServer.reset()
        Store.sell(BillingEngine.GEM, "100 Gems", "1.99", "USD")
        Store.pay(BillingEngine.GEM)
        assertEquals("OnBillingFail[-4001]", BillingEngine.buy())
        assertTrue(Store.owned("google").isEmpty())

        // the store refunds the paid purchase before the server sees its receipt
        SignIn.give("kakao", "buyer@kakao")
        // A fresh Kakao login gives the reset server a known user and token again.
        AuthEngine.engine("OnLogin") {
            com.valdaria.wmsdk.auth.plugin.PluginWrapper.login(BillingManager.instance.activity, WMSDKAuth.PlatformType.Kakao)
        }
        // Clearing productInfo lets the pump below tell when this purchase's product lookup has
        // filled it in.
        BillingManager.instance.billingInfo.productInfo.clear()
        val answer = BillingEngine.billing("OnBilling") {
            PluginWrapper.purchaseItem(BillingEngine.userKey(), BillingEngine.GEM, "ko", "KR", "order-2", "g", "c", "n", "s")
            // past the product lookup, the key and the store's purchase need no main thread; its answer does
            AuthEngine.pumpUntil { BillingManager.instance.billingInfo.productInfo.productId == BillingEngine.GEM }
            // Polls the Google owned list for up to ten seconds off the main thread, so the refund
            // cannot come before the store holds the purchase.
            val end = System.currentTimeMillis() + 10000
            while (Store.owned("google").isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10)
            }
            // If the ten seconds run out with nothing owned, this index fails the test.
            Store.refund(Store.owned("google")[0].token)
        }
        // The refunded receipt fails verification with -442, so the purchase never succeeds.
        assertEquals("OnBillingFail[-442]", answer)
    }
}
