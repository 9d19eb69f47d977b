/*
 * Exercises the pay-flow calls of the billing plugin against the test server and store. purchase
 * starts a single or group pay-flow purchase, waits until the pay page has opened on the billing
 * manager's activity, signs in there and closes the page with a status, then returns the callback
 * string that BillingEngine.billing gathered. The keys it returns are used to check the server's
 * stored purchases, the restore list and the account disconnect.
 */
package com.valdaria.wmsdk.billing

import com.lanririo.dc
import com.valdaria.wemixcorekit.CoreKitEngine
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BillingRoutes
import store.Store

/**
 * B6: the pay-flow items: product info from the server, a purchase with a key from the server
 * through the pay web flow (its pages played as the pay tests play them), a group purchase,
 * restore of paid payments whose items were not received, and disconnecting the account.
 */
@RunWith(RobolectricTestRunner::class)
class PayFlowTest {
    private val payInfo = dc.`_̔ɑƓʑ`(421237088)
    private val restored = dc.`_͏ʌȍˏ`(688367327)

    /** A pay-flow purchase whose pay page ends with status; what the plugin called back. */
    private fun purchase(status: Int, group: Boolean = false): String = BillingEngine.billing("OnBillingWemixPay") {
        // The group purchase makes its second item by replacing gem_100 in this text, which
        // depends on BillingEngine.GEM being gem_100; the product_id check on the group record
        // confirms that it is.
        val item = "{\"product_id\":\"${BillingEngine.GEM}\",\"product_currency\":\"USD\",\"product_price\":\"1.99\",\"product_quantity\":1}"
        val game = "{\"game_id\":\"game-1\",\"character_id\":\"c-1\",\"character_name\":\"Hero\",\"server_id\":\"s-1\"}"
        if (group) {
            PluginWrapper.purchaseWemixPayGroupItem(BillingEngine.userKey(), "KR", "ko", arrayOf(item, item.replace("gem_100", "gem_200")), game)
        } else {
            PluginWrapper.purchaseWemixPayItem(BillingEngine.userKey(), "KR", "ko", item, game)
        }
        val activity = BillingManager.instance.activity
        // The pay page opens asynchronously, so the looper is pumped until it exists; without this
        // wait, signIn and complete would find no page to act on.
        AuthEngine.pumpUntil { CoreKitEngine.page(activity) != null }
        CoreKitEngine.signIn(activity)
        CoreKitEngine.complete(activity, status)
    }

    @Test
    fun payFlowItemsGoThroughTheServerAndThePayPages() {
        BillingEngine.start()
        // gem_200 has to be on sale so the group purchase's second item exists.
        Store.sell("gem_200", "200 Gems", "3.99", "USD")
        val info = BillingEngine.billing(payInfo) { PluginWrapper.getWemixPayItemInfo(BillingEngine.GEM, "") }
        assertTrue(info, info.contains("100 Gems") && info.contains("1.99"))
        // An unknown product answers under the same callback name, with a message in place of the
        // item data.
        assertEquals(payInfo + "[" + dc.`ʏƓɎ͌`(-1447107156) + "]",
            BillingEngine.billing(payInfo) { PluginWrapper.getWemixPayItemInfo("gem_x", "") })

        // Status 4 ends as a cancel with code 2004. Status 2 ends in a success that carries the
        // payment key, which is taken out from between the brackets.
        assertEquals("OnBillingWemixPayCancel[2004]", purchase(4))
        val paid = purchase(2).removePrefix("OnBillingWemixPaySuccess[").removeSuffix("]")
        assertEquals("KR", BillingEngine.purchased(paid).getString("country"))
        val group = purchase(2, group = true).removePrefix("OnBillingWemixPaySuccess[").removeSuffix("]")
        // The group's single record joins both product ids with a comma, in the order they were
        // sent.
        assertEquals("gem_100,gem_200", BillingEngine.purchased(group).getString("product_id"))

        // Restore lists nothing at first; once BillingRoutes.pay marks the paid key as paid on the
        // server, that key is the one entry returned.
        assertEquals("$restored[[]]", BillingEngine.billing(restored) { PluginWrapper.getRestoreWemixPayItems("") })
        BillingRoutes.pay(paid)
        assertEquals("$restored[[\"$paid\"]]", BillingEngine.billing(restored) { PluginWrapper.getRestoreWemixPayItems("") })
        // Disconnect is run with an empty prefix, so the expected string names the whole callback
        // followed by code 0.
        assertEquals(dc.`Ə̍ɒȓ`(2057595554) + "[0]", BillingEngine.billing("") { PluginWrapper.disconnectWemixPayAccount() })
    }
}
