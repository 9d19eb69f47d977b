/*
 * Gives billing tests one way to reach a signed-in, billing-ready game and to make the plugin's
 * calls. start builds on AuthEngine's guest login, puts GEM on sale and sets the store type before
 * initSdk. billing wraps AuthEngine.engine so that each call returns the first billing callback
 * after its action. buy, buyPaid and purchased build on billing and on AuthManager's access token,
 * so start must run first.
 */
package com.valdaria.wmsdk.billing

import android.app.Activity
import com.lanririo.dc
import com.valdaria.wmsdk.auth.AuthEngine
import com.valdaria.wmsdk.auth.base.WMSDKAuth
import com.valdaria.wmsdk.auth.manager.AuthManager
import com.valdaria.wmsdk.billing.manager.BillingManager
import com.valdaria.wmsdk.billing.plugin.PluginWrapper
import org.json.JSONObject
import store.Store
import java.util.Base64

/**
 * The engine's side of the billing tests: starts the game, core, a guest's login and billing as
 * the engine does, with a product on sale in the stores, makes the plugin's calls and reads what
 * billing calls back with. Each test class runs in a JVM of its own.
 */
internal object BillingEngine {
    const val GEM = "gem_100"
    /**
     * INIT_OK and RESTORED are the callback names that initSdk and getRestoreItems answer with, as
     * the tests compare them.
     */
    val INIT_OK: String = dc.`_̔ɑƓʑ`(421236944)
    val CONSUMED: String = dc.`_ƑʎǍ`(-196857047)
    val RESTORED: String = dc.`Ə̍ɒȓ`(2057593266)

    /** The game, core, a signed-in guest and billing for Google's store (code 1); the store sells GEM. */
    fun start(init: Boolean = true): Activity {
        val activity = AuthEngine.start()
        AuthEngine.engine("OnLogin") {
            com.valdaria.wmsdk.auth.plugin.PluginWrapper.login(activity, WMSDKAuth.PlatformType.Guest)
        }
        Store.sell(GEM, "100 Gems", "1.99", "USD")
        PluginWrapper.setStoreType(1)
        // With init false, billing stays unprepared, for tests of calls made before initSdk.
        if (init) {
            billing(INIT_OK) { PluginWrapper.initSdk(activity) }
        }
        return activity
    }

    /** The first billing callback after action whose name starts with name: "name[data]". */
    fun billing(name: String, action: Runnable): String =
        AuthEngine.engine("callback billing $name", action).substringAfter("callback billing ")

    /** The signed-in user's key: the user claim of the access token. */
    fun userKey(): String {
        // Part 1 of the split token is decoded with the URL-safe base64 decoder and parsed as
        // JSON, and one string field is read from it.
        val claims = AuthManager.instance.getUser().accessToken.split(dc.`ʏƓɎ͌`(-1447455980))[1]
        return JSONObject(String(Base64.getUrlDecoder().decode(claims))).getString(dc.`ʏƓɎ͌`(-1447796116))
    }

    /** A purchase of productId through the plugin as the engine makes it; "OnBilling...[data]". */
    fun buy(userKey: String = userKey(), productId: String = GEM): String = billing("OnBilling") {
        // All other arguments are fixed values, so only userKey and productId change between
        // calls.
        PluginWrapper.purchaseItem(userKey, productId, "ko", "KR", "order-1", "game-1", "char-1", "Hero", "server-1")
    }

    /** A paid purchase of productId; its payment key. */
    fun buyPaid(productId: String = GEM): String {
        // Store.pay marks the product paid so that the purchase can succeed. check fails with the
        // whole answer when it doesn't.
        Store.pay(productId)
        val answer = buy(productId = productId)
        check(answer.startsWith("OnBillingSuccess[")) { answer }
        // The key is the text between the first '[' and the final ']': OnBillingSuccess[pay-7]
        // gives pay-7.
        return answer.substringAfter('[').dropLast(1)
    }

    /** What the platform server holds for the payment under key. */
    fun purchased(key: String): JSONObject =
        JSONObject(AuthEngine.result<String> { BillingManager.instance.getPurhcasedInfo("", key, it) })
}
