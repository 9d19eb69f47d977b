package com.valdaria.wemixcorekit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.gson.Gson
import com.lanririo.dc
import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.NodeInfo
import com.valdaria.wemixcorekit.pubsub.data.Payload
import com.valdaria.wemixcorekit.pubsub.data.SdkType
import com.valdaria.wemixcorekit.pubsub.data.Topic
import com.valdaria.wemixcorekit.webview.WemixJsInterface
import org.robolectric.Shadows.shadowOf

/**
 * The game's and the pages' side of the core kit and pay flow tests: writes the game's messages to
 * the bridges, and plays the sign-in and pay pages (not served here) through the JS interface that
 * the web view on an activity's screen registers.
 */
internal object CoreKitEngine {
    /** The game's message on topic key, answered on replyTo. */
    fun message(key: String, payload: Any, owner: Int = 1, replyTo: String = ""): String = Gson().toJson(
        Message(NodeInfo(owner, 1), Topic(key, SdkType.Native), Topic(replyTo, SdkType.Game), Payload(payload))
    )

    /** The view and all views under it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view !is ViewGroup) emptyList()
        else (0 until view.childCount).flatMap { views(view.getChildAt(it)) }

    /** The web view in front on the activity's screen. */
    fun page(activity: Activity): WebView? = views(activity.window.decorView).filterIsInstance<WebView>().lastOrNull()

    /** Posts message as the page in front does. */
    fun post(activity: Activity, message: String) =
        (shadowOf(page(activity)).getJavascriptInterface("WemixCoreWebview") as WemixJsInterface).postMessage(message)

    /** The sign-in page's answer: the user's tokens. */
    fun signIn(activity: Activity) =
        post(activity, """{"type":"${dc.`ʏƓɎ͌`(-1447577172)}","data":{"accessToken":"at-1","${dc.`_̔ɑƓʑ`(419875720)}":"rt-1"}}""")

    /** The pay page's end: status for the order uuid, with an error's code. */
    fun complete(activity: Activity, status: Int, uuid: String = "order-1", errorCode: String = "") = post(activity,
        """{"type":1,"datas":"{\"${dc.`Ə̍ɒȓ`(2058837458)}\":$status,\"uuid\":\"$uuid\",\"${dc.`Ǎ̏̎ɏ`(1408526053)}\":\"$errorCode\"}"}""")
}
