/*
 * Robolectric tests of the pay flow when the game drives it through UnrealNativeBridge. setUp
 * launches the engine, prepares the pay bridge, sends the initialize message and then records the
 * output length. results() therefore counts only this test's "callback bridge" result lines.
 * openAndSignIn opens the pay view for a uuid and plays the sign-in page on the top activity.
 */
package com.valdaria.wemixpay.gamebridge

import com.evrivel.unreal.Engine
import com.evrivel.unreal.EngineConsole
import com.lanririo.dc
import com.valdaria.wemixcorekit.CoreKitEngine
import com.valdaria.wemixcorekit.CoreKitEngine.message
import com.valdaria.wemixcorekit.bridge.UnrealNativeBridge
import com.valdaria.wemixpay.data.OpenWemixPayData
import com.valdaria.wemixpay.data.WemixPayBillingRequest
import com.valdaria.wemixpay.data.WemixPayMobileInitConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** P2: the game drives the pay flow through the Unreal bridge and gets the result back. */
@RunWith(RobolectricTestRunner::class)
class WemixPayBridgeTest {
    /**
     * Each topic key is kept in a field, so a send uses the same key both for the bridge call and
     * inside the message.
     */
    private val initialize = dc.`_̔ɑƓʑ`(419857072)
    private val isInitialized = dc.`ʔɌɑ͔`(2111641099)
    private val open = dc.`ʏƓɎ͌`(-1447582148)
    private val close = dc.`Ə̍ɒȓ`(2058975154)
    private val result = "callback bridge " + dc.`_̍Ǔ͍ƌ`(1827315054)
    private lateinit var bridge: UnrealNativeBridge
    private var seen = 0

    @Before
    fun setUp() {
        UnrealNativeBridge.setActivity(Engine.launch())
        WemixPayUnrealBridge.prepare()
        bridge = UnrealNativeBridge()
        bridge.send(initialize, message(initialize, WemixPayMobileInitConfig(0, 0, 0)))
        seen = EngineConsole.output.size
    }

    private fun openAndSignIn(uuid: String) {
        bridge.send(open, message(open, OpenWemixPayData("user-1", WemixPayBillingRequest(uuid, "en", "stage"))))
        CoreKitEngine.signIn(EngineConsole.top())
    }

    private fun results() = EngineConsole.output.drop(seen).filter { it.startsWith(result) }

    @Test
    fun theResultReachesTheGameWhenThePayViewCloses() {
        assertEquals("{\"value\":true}", bridge.sendSync(isInitialized, message(isInitialized, Any())))
        openAndSignIn("order-9")
        // The pay page's status 2 is held, not sent; it goes out only when the game closes the
        // view.
        CoreKitEngine.complete(EngineConsole.top(), 2, "order-9")
        assertTrue(results().isEmpty())

        // close answers synchronously with the held result and also sends it once as a result
        // line.
        assertTrue(bridge.sendSync(close, message(close, Any())).contains("\"status\":2"))
        assertEquals(1, results().size)
        assertTrue(results()[0].contains("{\\\"status\\\":2,\\\"errorCode\\\":0,\\\"uuid\\\":\\\"order-9\\\"}"))
    }

    @Test
    fun aHeldResultGoesOutOnceAndAGameCloseEndsTheFlow() {
        openAndSignIn("order-10")
        CoreKitEngine.complete(EngineConsole.top(), 4, "order-10")
        bridge.sendSync(close, message(close, Any()))
        openAndSignIn("order-11")
        // Closing a flow that never completed adds no result line, so the count stays at the one
        // sent for order-10.
        bridge.sendSync(close, message(close, Any()))
        assertEquals(1, results().size)

        openAndSignIn("order-12")
        // A new completion after that is held and then sent on close, which makes the second line,
        // for order-12.
        CoreKitEngine.complete(EngineConsole.top(), 2, "order-12")
        bridge.sendSync(close, message(close, Any()))
        assertEquals(2, results().size)
        assertTrue(results()[1].contains("order-12"))
    }
}
