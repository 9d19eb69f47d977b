/*
 * Checks billing's readiness rules in one sequence. initSdk is first called on a bare launched
 * game and fails with 2000. start(init = false) then brings up core and a guest login without
 * billing, and every billing call is checked to answer its not-prepared form, both through the
 * plugin's callbacks and directly on BillingManager. Only then does initSdk succeed, after which
 * the store type round trip is checked.
 */
package com.valdaria.wmsdk.billing

import com.evrivel.unreal.Engine
import com.lanririo.dc
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * B1: billing's initSdk fails before core's and succeeds after it; until then every call answers
 * its not-prepared code; the store type is set and read back, an unknown one as Google.
 */
@RunWith(RobolectricTestRunner::class)
class BillingInitTest {
    @Test
    fun initNeedsCoreAndEveryCallBeforeItIsNotPrepared() {
        val game = Engine.launch()
        // Engine.launch starts the game without core's login, so initSdk answers 2000.
        assertEquals(dc.`_̍Ǔ͍ƌ`(1827200438) + "[2000]", BillingEngine.billing("") { PluginWrapper.initSdk(game) })

        val activity = BillingEngine.start(init = false)
        assertEquals("OnBillingFail[2000]", BillingEngine.buy())
        assertEquals("OnBillingWemixPayFail[2000]", BillingEngine.billing("OnBilling") {
            PluginWrapper.purchaseWemixPayItem("", "KR", "ko", "{\"product_id\":\"gem_100\"}", "{\"server_id\":\"s-1\"}")
        })
        assertEquals(dc.`ʏƓɎ͌`(-1448430980) + "[2000]", BillingEngine.billing("") { PluginWrapper.consumeItem("pay-1", "") })
        // Item info answers with empty data rather than with a code.
        assertEquals(dc.`_̍Ǔ͍ƌ`(1828171174) + "[]", BillingEngine.billing("") { PluginWrapper.getItemInfo(BillingEngine.GEM, "") })
        assertEquals(BillingEngine.RESTORED + "[" + dc.`_̔ɑƓʑ`(421235976) + "]",
            BillingEngine.billing("") { PluginWrapper.getRestoreItems("") })
        // BillingManager's own calls also answer 2000 and an empty string before init.
        assertEquals(2000, AuthEngine.result<Int> { BillingManager.instance.setItem("", BillingEngine.GEM, "pay-1", it) })
        assertEquals("", AuthEngine.result<String> { BillingManager.instance.getPurhcasedInfo("", "pay-1", it) })

        assertEquals(BillingEngine.INIT_OK + "[0]", BillingEngine.billing("") { PluginWrapper.initSdk(activity) })
        // initSdk keeps the store type that start set, 1.
        assertEquals(1, PluginWrapper.getStoreType())
        PluginWrapper.setStoreType(9)
        assertEquals(9, PluginWrapper.getStoreType())
        // Setting the unknown type 7 reads back as 1, Google's store, while 9 is kept as given.
        PluginWrapper.setStoreType(7)
        assertEquals(1, PluginWrapper.getStoreType())
    }
}
