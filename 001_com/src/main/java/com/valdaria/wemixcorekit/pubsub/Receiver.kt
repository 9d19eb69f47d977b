package com.valdaria.wemixcorekit.pubsub

import com.valdaria.wemixcorekit.pubsub.data.Message

/**
 * Takes the messages whose topic key is type, for the node messageId. A node has one receiver of
 * each type: registering another replaces it.
 */
class Receiver(
    val messageId: Int,
    val type: String,
    val receive: (Message) -> Unit,
)
