/*
 * Buys in each of store types 1, 9 and 4, first without payment and then with it, and checks the
 * server's record of each paid key. Each store type is paired in the loop's list with the answer
 * its unpaid purchase must give.
 */
package com.valdaria.wmsdk.billing

import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.Store

/**
 * B2: in each store a purchase takes a payment key from the server and goes to the store, which
 * answers unpaid (Play: pending; Galaxy Store and OneStore: closed without paying); one that a
 * test paid for is verified by the server and succeeds with its key, the language and country
 * reaching the server in their places.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    @Test
    fun unpaidPurchasesFailAndPaidOnesSucceedWithTheirKeyInEveryStore() {
        BillingEngine.start()
        // Type 1 answers an unpaid purchase with a 2013 failure; types 9 and 4 answer with a 2004
        // cancel.
        for ((store, unpaid) in listOf(1 to "OnBillingFail[2013]", 9 to "OnBillingCancel[2004]", 4 to "OnBillingCancel[2004]")) {
            PluginWrapper.setStoreType(store)
            assertEquals(unpaid, BillingEngine.buy())
            val key = BillingEngine.buyPaid()
            // paid, lang and country are read from the server's stored record of the key, so they
            // show the values reached the server in their own fields.
            val held = BillingEngine.purchased(key)
            assertTrue(held.toString(), held.getBoolean("paid"))
            assertEquals("ko", held.getString("lang"))
            assertEquals("KR", held.getString("country"))
        }
        // One paid purchase stays owned in each store, three in all, so none was consumed along
        // the way.
        assertEquals(3, listOf("google", "galaxystore", "onestore").sumOf { Store.owned(it).size })
    }
}
