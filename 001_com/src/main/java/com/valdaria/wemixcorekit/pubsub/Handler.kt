/*
 * Lets a lambda act as a hub handler, returning a payload, or null for no answer.
 */
package com.valdaria.wemixcorekit.pubsub

import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.Payload

/**
 * Answers a message; the payload it returns, if any, is the answer of a synchronous request.
 */
fun interface Handler {
    fun handle(message: Message): Payload?
}
