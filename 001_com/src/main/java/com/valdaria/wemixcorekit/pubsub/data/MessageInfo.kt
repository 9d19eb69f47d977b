/*
 * Groups the sending node, the destination topic and the topic a reply should go to; toString
 * joins them between text from dc calls.
 */
package com.valdaria.wemixcorekit.pubsub.data

import com.lanririo.dc

data class MessageInfo(
    val nodeInfo: NodeInfo,
    val topic: Topic,
    val replyTopic: Topic
) {
    override fun toString(): String {
        return (dc.`_̔ɑƓʑ`(419889112) +
                nodeInfo + dc.`Ǎ̏̎ɏ`(1408238549) +
                topic + dc.`_̔ɑƓʑ`(419887328) +
                replyTopic +
                ")")
    }
}
