/*
 * Drives PluginWrapper.consumeItem through BillingEngine.billing, which returns the callback the
 * plugin sent with its code in brackets. A paid Google purchase is consumed at the store, a key
 * whose purchase was never paid fails, and after a switch of store type the server records the
 * consumption instead.
 */
package com.valdaria.wmsdk.billing

import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.Store

/**
 * B3: consumeItem takes the key's receipt from the server and consumes it at the store; where the
 * store cannot (OneStore) the server consumes it, and a key without a paid receipt fails.
 */
@RunWith(RobolectricTestRunner::class)
class ConsumeTest {
    private fun consume(key: String) = BillingEngine.billing("") { PluginWrapper.consumeItem(key, "") }

    @Test
    fun theStoreConsumesTheReceiptElseTheServerDoes() {
        BillingEngine.start()
        val key = BillingEngine.buyPaid()
        // Code 0, and the Google store's owned list empties, so the store itself consumed the
        // receipt.
        assertEquals(BillingEngine.CONSUMED + "[0]", consume(key))
        assertTrue(Store.owned("google").isEmpty())

        val unpaid = AuthEngine.codeAndMessage {
            BillingManager.instance.purchaseItem(BillingEngine.userKey(), BillingEngine.GEM, "KR", "ko", "o", com.valdaria.wmsdk.billing.entity.GameInfo(), it)
        }
        // The unpaid purchase fails with 2013, but its message still carries the payment key,
        // which is then offered for consumption and refused with 2008.
        assertEquals(2013, unpaid.first)
        assertEquals(com.lanririo.dc.`ʏƓɎ͌`(-1448430980) + "[2008]", consume(unpaid.second))

        // Type 4 is the store whose purchases land in the onestore list; that list empties as
        // well.
        PluginWrapper.setStoreType(4)
        val onestore = BillingEngine.buyPaid()
        assertEquals(BillingEngine.CONSUMED + "[0]", consume(onestore))
        assertTrue(Store.owned("onestore").isEmpty())
        // The server's record of the key has consumed set, which shows the server took part in the
        // consumption.
        assertTrue(BillingEngine.purchased(onestore).getBoolean("consumed"))
    }
}
