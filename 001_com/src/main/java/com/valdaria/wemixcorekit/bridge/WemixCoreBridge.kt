/*
 * Connects game-side messages to native Android code through one shared Messenger. prepare
 * registers the callbacks, so nothing here runs before it is called. Incoming JSON payloads are
 * decoded with Gson into MemoPayload or LogPayload. Dialogs use ContextManager.activity, are built
 * on the UI thread, and do nothing when no activity is set. Results go back in one of three ways:
 * by publishing to a Game Topic, by replying to the incoming message's info, or by returning a
 * Payload from a handle callback.
 */
package com.valdaria.wemixcorekit.bridge

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import com.google.gson.Gson
import com.valdaria.wemixcorekit.WemixCoreKit
import com.valdaria.wemixcorekit.WemixCoreLog
import com.valdaria.wemixcorekit.pubsub.Messenger
import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.Payload
import com.valdaria.wemixcorekit.pubsub.data.SdkType
import com.valdaria.wemixcorekit.pubsub.data.Topic
import com.lanririo.dc

internal object WemixCoreBridge {
    private const val KEY_SUB_INITIALIZE_CORE_LOG = "WEMIX::CORE::INITIALIZE_CORE_LOG"
    private const val KEY_SUB_LOG_TYPE_LOG = "WEMIX::CORE::LOG_TYPE_LOG"
    private const val KEY_SUB_LOG_TYPE_INFO = "WEMIX::CORE::LOG_TYPE_INFO"
    private const val KEY_SUB_LOG_TYPE_WARNING = "WEMIX::CORE::LOG_TYPE_WARNING"
    private const val KEY_SUB_LOG_TYPE_ERROR = "WEMIX::CORE::LOG_TYPE_ERROR"
    private const val KEY_PUB_SEND_NATIVE_LOG = "WEMIX::CORE::SEND_NATIVE_LOG"

    private const val KEY_SUB_NATIVE_MEMO = "WEMIX::CORE::NATIVE_MEMO"
    private const val KEY_PUB_NATIVE_MEMO_RESULT = "WEMIX::CORE::NATIVE_MEMO_RESULT"
    private const val KEY_SUB_PING = "WEMIX::CORE::PING"
    private const val KEY_SYNC_GET_VERSION = "WEMIX::CORE::GET_VERSION"

    /**
     * All subscriptions, publishes and replies in this object go through this one instance.
     */
    private val messenger = Messenger()

    /**
     * Seven topics get subscribe callbacks that return nothing, while the version topic uses
     * handle, whose callback returns the Payload sent back to the caller.
     */
    fun prepare() {
        messenger.subscribe(dc.`Ə̍ɒȓ`(2058949482), ::onNativeMemo)
        messenger.subscribe(dc.`Ə̍ɒȓ`(2058949178), ::onPing)
        messenger.subscribe(dc.`_͏ʌȍˏ`(689619175), ::onInitializeCoreLog)
        messenger.subscribe(dc.`_͏ʌȍˏ`(689619447), ::onLog)
        messenger.subscribe(dc.`ʔɌɑ͔`(2111662555), ::onInfo)
        messenger.subscribe(dc.`Ə̍ɒȓ`(2058948442), ::onWarning)
        messenger.subscribe(dc.`Ǎ̏̎ɏ`(1408240749), ::onError)

        messenger.handle(dc.`Ǎ̏̎ɏ`(1408240469), ::onGetVersion)
    }

    /**
     * The incoming message's content is never read. The typed text is published to a Game topic as
     * a new message, not as a reply.
     */
    private fun onNativeMemo(message: Message) {
        val activity = ContextManager.activity
        if (activity != null) {
            // Android views must be created on the UI thread, so the whole dialog setup is posted
            // there.
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(dc.`Ǎ̏̎ɏ`(1408242453))
                val editText = EditText(activity)

                builder.setView(editText)
                val listener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        val dialogMemo = editText.text.toString()
                        val outPayload = Payload(MemoPayload(dialogMemo))
                        messenger.publish(
                            Topic(dc.`ʏƓɎ͌`(-1447575036), SdkType.Game),
                            outPayload,
                        )
                        dialog.dismiss()
                    }
                builder.setPositiveButton(dc.`ʔɌɑ͔`(2111109251), listener)
                builder.show()
            }
        }
    }

    private fun onPing(message: Message) {
        // The payload's memo field becomes the dialog title. The payload is parsed before the
        // activity check, so it is parsed even when no dialog is shown.
        val inPayload = Gson().fromJson(message.payload.json, MemoPayload::class.java)
        val title = inPayload.memo
        val activity = ContextManager.activity
        if (activity != null) {
            activity.runOnUiThread {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(title)
                val listener =
                    DialogInterface.OnClickListener { dialog, _ ->
                        val outPayload = Payload(MemoPayload(dc.`_͏ʌȍˏ`(689626719)))
                        // Replying to message.info ties the response to this ping, unlike
                        // onNativeMemo, which publishes a new message.
                        messenger.reply(message.info, outPayload)
                        dialog.dismiss()
                    }
                builder.setPositiveButton("Pong", listener)
                builder.show()
            }
        }
    }

    // Forwards every core log entry to the game side on the main thread.
    private fun onInitializeCoreLog(message: Message) {
        WemixCoreLog.initialize { log, logType ->
            Handler(Looper.getMainLooper()).post {
                messenger.publish(
                    Topic(dc.`_͏ʌȍˏ`(689625967), SdkType.Game),
                    Payload(NativeLogData(log, logType.type)),
                )
            }
        }
    }

    private fun onLog(message: Message) {
        // The four level handlers share one shape: decode LogPayload and pass its log field to the
        // WemixCoreLog method of the matching level.
        val inPayload = Gson().fromJson(message.payload.json, LogPayload::class.java)
        WemixCoreLog.Log(inPayload.log)
    }

    private fun onInfo(message: Message) {
        val inPayload = Gson().fromJson(message.payload.json, LogPayload::class.java)
        WemixCoreLog.Info(inPayload.log)
    }

    private fun onWarning(message: Message) {
        val inPayload = Gson().fromJson(message.payload.json, LogPayload::class.java)
        WemixCoreLog.Warning(inPayload.log)
    }

    private fun onError(message: Message) {
        val inPayload = Gson().fromJson(message.payload.json, LogPayload::class.java)
        WemixCoreLog.Error(inPayload.log)
    }

    /**
     * The answer carries only mobileVersion, taken from WemixCoreKit.version at the moment of the
     * request.
     */
    private fun onGetVersion(message: Message): Payload {
        return Payload(
            CoreInfoPayload(
                mobileVersion = WemixCoreKit.version.mobileVersion,
            ),
        ).also { it.json }
    }
}
