/*
 * Checks item info, setItem, purchased info and refund info against the test store and server.
 * refunds reads the user's refund list through BillingManager.getRefundUserInfo, with
 * AuthEngine.result returning the value passed to the callback. The steps have to run in order:
 * the paid key from buyPaid feeds setItem, refunding its store token puts it on the refund list,
 * and a paid purchase for the refund clears it.
 */
package com.valdaria.wmsdk.billing

import com.lanririo.dc
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.billing.entity.RefundInfo
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.Store

/**
 * B5: item info comes from the store; set item, purchased info and refund info give the server's
 * answer: an item is received once and only for a paid key, and a refunded purchase is listed
 * until a purchase made for its refund settles it.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseInfoTest {
    private val itemInfo = dc.`_̍Ǔ͍ƌ`(1828171174)

    private fun refunds(userKey: String) =
        AuthEngine.result<Array<RefundInfo>> { BillingManager.instance.getRefundUserInfo(userKey, it) }

    @Test
    fun itemRefundAndPurchasedInfoAreTheServersAnswer() {
        BillingEngine.start()
        val info = BillingEngine.billing(itemInfo) { PluginWrapper.getItemInfo(BillingEngine.GEM, "") }
        assertTrue(info, info.contains("100 Gems") && info.contains("1.99") && info.contains("USD"))
        // An unknown product gives empty brackets under the item-info callback rather than a
        // failure.
        assertEquals("$itemInfo[]", BillingEngine.billing(itemInfo) { PluginWrapper.getItemInfo("gem_x", "") })

        val key = BillingEngine.buyPaid()
        // The first setItem for a paid key answers 0 and the repeat answers -448, so an item is
        // given once per key; the server's record then shows item_received.
        assertEquals(0, AuthEngine.result<Int> { BillingManager.instance.setItem("", BillingEngine.GEM, key, it) })
        assertEquals(-448, AuthEngine.result<Int> { BillingManager.instance.setItem("", BillingEngine.GEM, key, it) })
        assertTrue(BillingEngine.purchased(key).getBoolean("item_received"))

        val user = BillingEngine.userKey()
        assertEquals(0, refunds(user).size)
        // Refunding the first owned Google purchase by its token puts that key on the refund list,
        // paired with its product id.
        Store.refund(Store.owned("google")[0].token)
        assertEquals(listOf(key to BillingEngine.GEM), refunds(user).map { it.paymentKey to it.productId })
        // Store.pay makes the store's next GEM purchase a paid one, so the refund purchase below,
        // with order id order-r, succeeds.
        Store.pay(BillingEngine.GEM)
        assertTrue(BillingEngine.billing("OnBilling") {
            PluginWrapper.purchaseItemForRefundTest(user, BillingEngine.GEM, "ko", "KR", "order-r")
        }.startsWith("OnBillingSuccess["))
        // Once the refund purchase has settled it, the refund no longer appears.
        assertEquals(0, refunds(user).size)
    }
}
