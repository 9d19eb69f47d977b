/*
 * Gives each instance its own node id and wraps MessageHub for it. subscribe and handle register
 * this node's receivers and key handlers; subscribing again to the same key replaces this node's
 * earlier handler for it. publish sends a message that this node both owns and sends. reply keeps
 * the original owner and sends to the reply topic of the message it answers.
 */
package com.valdaria.wemixcorekit.pubsub

import com.valdaria.wemixcorekit.pubsub.data.IdCounter
import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.MessageInfo
import com.valdaria.wemixcorekit.pubsub.data.NodeInfo
import com.valdaria.wemixcorekit.pubsub.data.Payload
import com.valdaria.wemixcorekit.pubsub.data.Topic
import com.valdaria.wemixcorekit.pubsub.data.TopicKt

/**
 * One node of this side. Its id comes from the native counter, so it never equals a game node's.
 */
class Messenger {
    /**
     * Taken from one counter shared by all messengers, so each instance gets its own id.
     */
    private val id = ids.next

    /** handler reacts to each message published to key. */
    fun subscribe(key: String, handler: (Message) -> Unit) = MessageHub.register(Receiver(id, key, handler))

    /** handler answers each synchronous request to key. */
    fun handle(key: String, handler: (Message) -> Payload) = MessageHub.handle(key, Handler { handler(it) })

    fun publish(topic: Topic, payload: Payload) =
        MessageHub.broadcast(Message(NodeInfo(id, id), topic, TopicKt.getDefaultTopic(), payload))

    /**
     * Sends payload to the reply topic of the message that info describes; the message's owner
     * stays, so the sender can match the answer.
     */
    fun reply(info: MessageInfo, payload: Payload) = MessageHub.broadcast(
        Message(NodeInfo(info.nodeInfo.messageOwnerId, id), info.replyTopic, TopicKt.getDefaultTopic(), payload)
    )

    private companion object {
        val ids = IdCounter()
    }
}
