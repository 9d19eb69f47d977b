/*
 * Pairs routing metadata with a JSON payload and decodes that payload with Gson into a type the
 * caller chooses.
 */
package com.valdaria.wemixcorekit.pubsub.data

import com.google.gson.Gson
import com.lanririo.dc

data class Message(
    val info: MessageInfo,
    val payload: Payload
) {
    constructor(
        nodeInfo: NodeInfo,
        topic: Topic,
        replyTopic: Topic,
        payload: Payload,
    ) : this(MessageInfo(nodeInfo, topic, replyTopic), payload)

    /**
     * Reified T gives Gson a concrete class; T's own type arguments are erased, so generic targets
     * lose their element types.
     */
    inline fun <reified T> data(gson: Gson = Gson()): T {
        return gson.fromJson(payload.json, T::class.java)
    }

    /**
     * The routing key comes from the message's topic.
     */
    val key: String
        get() = info.topic.key

    override fun toString(): String {
        return (dc.`_̔ɑƓʑ`(419888992) +
                info + dc.`ʔɌɑ͔`(2110835579) +
                payload +
                ")")
    }
}
