/*
 * Parses each game message from JSON into a Message and passes it to MessageHub. The hub returns
 * handler payloads, or sends Game-targeted messages back out through the callback. A message that
 * fails to parse is logged with its type and then dropped: send does nothing with it, and sendSync
 * returns an empty string.
 */
package com.valdaria.wemixcorekit.bridge

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.valdaria.wemixcorekit.WemixCoreLog
import com.valdaria.wemixcorekit.pubsub.Handler
import com.valdaria.wemixcorekit.pubsub.MessageHub
import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.SdkType

/**
 * Joins an engine bridge to the messengers. The game sends a Message as JSON, with its topic key
 * as the type tag: send dispatches it, sendSync answers with the handler's payload JSON ("" when
 * there is none). Messages targeted at the game leave through callback, tagged with their topic
 * key. The relay made last takes the game's messages.
 */
class GameRelay(private val callback: NativeBridgeCallback) {
    private val gson = Gson()

    /**
     * Registering in init replaces the hub's Game handler. Its null reply means a game-bound
     * message never answers a synchronous request.
     */
    init {
        MessageHub.handle(SdkType.Game, Handler {
            callback.onReceive(it.key, gson.toJson(it))
            null
        })
    }

    fun send(type: String, message: String) {
        parse(type, message)?.let { MessageHub.broadcast(it) }
    }

    fun sendSync(type: String, message: String): String =
        parse(type, message)?.let { MessageHub.sendSync(it)?.json } ?: ""

    private fun parse(type: String, message: String): Message? = try {
        gson.fromJson(message, Message::class.java)
    } catch (e: JsonParseException) {
        WemixCoreLog.Error("GameRelay :: $type :: ${e.message}")
        null
    }
}
