/*
 * Robolectric tests of the core kit's game bridges. Messages built with CoreKitEngine.message go
 * through UnrealNativeBridge or UnityNativeBridge. The answers are read from sendSync's return
 * value, from the "callback bridge" lines on EngineConsole, or from the Unity bridge's callback.
 * Dialogs that the kit opens are answered with pressOk.
 */
package com.valdaria.wemixcorekit.bridge

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import com.evrivel.unreal.Engine
import com.evrivel.unreal.EngineConsole
import com.google.gson.Gson
import com.lanririo.dc
import com.valdaria.wemixcorekit.CoreKitEngine.message
import com.valdaria.wemixcorekit.WemixCoreLog
import com.valdaria.wemixcorekit.pubsub.data.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** P3: the core kit's game messages through the Unreal and Unity bridges. */
@RunWith(RobolectricTestRunner::class)
class WemixCoreBridgeTest {
    /**
     * With memo null, pressOk presses OK on the latest dialog as it is. A given memo is first
     * typed into the dialog's view, which is cast to EditText. Idling the main looper delivers the
     * reply before the asserts read the output.
     */
    private fun pressOk(memo: String? = null) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        memo?.let { (shadowOf(dialog).view as EditText).setText(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun memoPingAndVersionAnswerTheGame() {
        UnrealNativeBridge.setActivity(Engine.launch())
        WemixCoreUnrealBridge.prepare()
        // prepare runs twice, and the test still expects exactly two replies, so repeated
        // preparation must not duplicate the handlers.
        WemixCoreUnrealBridge.prepare()
        val bridge = UnrealNativeBridge()
        // seen marks the output length, so only the replies to this test's sends are counted.
        val seen = EngineConsole.output.size
        val version = dc.`Ǎ̏̎ɏ`(1408240469)
        assertEquals("{\"mobileVersion\":\"1.0.0\"}", bridge.sendSync(version, message(version, Any())))

        val ping = dc.`Ə̍ɒȓ`(2058949178)
        // owner 9 and replyTo "pong" must come back in the reply, and back[0] checks both.
        bridge.send(ping, message(ping, MemoPayload("Ping?"), owner = 9, replyTo = "pong"))
        pressOk()
        val memo = dc.`Ə̍ɒȓ`(2058949482)
        bridge.send(memo, message(memo, Any()))
        pressOk("a note")

        val back = EngineConsole.output.drop(seen).filter { it.startsWith("callback bridge") }
        assertEquals(2, back.size)
        assertTrue(back[0].startsWith("callback bridge pong"))
        assertTrue(back[0].contains("\"messageOwnerId\":9") && back[0].contains(dc.`_͏ʌȍˏ`(689626719)))
        assertTrue(back[1].startsWith("callback bridge " + dc.`ʏƓɎ͌`(-1447575036)))
        assertTrue(back[1].contains("{\\\"memo\\\":\\\"a note\\\"}"))
    }

    @Test
    fun logsReachTheGameOnlyAfterInitializeCoreLogAndBadMessagesAreLogged() {
        // Resetting WemixCoreLog's private callback field by reflection clears whatever an earlier
        // test set, so logging starts uninitialized.
        WemixCoreLog::class.java.getDeclaredField("callback").apply { isAccessible = true }.set(null, null)
        val received = mutableListOf<Pair<String, String>>()
        val bridge = UnityNativeBridge()
        bridge.initialize(Engine.launch()) { type, message -> received.add(type to message) }
        WemixCoreUnityBridge.prepare()
        val log = dc.`_͏ʌȍˏ`(689619447)
        val error = dc.`Ǎ̏̎ɏ`(1408240749)
        // This log is sent before the message that sets up the core log, so it never reaches
        // received; only "after" and the bad-message log arrive.
        bridge.send(log, message(log, LogPayload("before")))
        bridge.send(dc.`_͏ʌȍˏ`(689619175), message(dc.`_͏ʌȍˏ`(689619175), Any()))
        bridge.send(error, message(error, LogPayload("after")))
        // A body that is not JSON gets an empty answer, and logs a line of type 3 starting
        // "GameRelay :: bad".
        assertEquals("", bridge.sendSync("bad", "not json"))
        shadowOf(Looper.getMainLooper()).idle()

        val logs = received.map { Gson().fromJson(it.second, Message::class.java).payload.data<NativeLogData>() }
        assertTrue(received.all { it.first == dc.`_͏ʌȍˏ`(689625967) })
        assertEquals(NativeLogData("after", 3), logs[0])
        assertEquals(2, logs.size)
        assertTrue(logs[1].log.startsWith("GameRelay :: bad") && logs[1].logType == 3)
    }
}
