/*
 * Keeps three tables shared by all threads: receivers by topic key, synchronous handlers by method
 * key, and one handler per target SdkType. Registering again under the same key replaces the
 * earlier entry rather than adding to it. broadcast chooses its path by the topic's target, and
 * sendSync returns null when no handler has the key.
 */
package com.valdaria.wemixcorekit.pubsub

import com.valdaria.wemixcorekit.pubsub.data.Message
import com.valdaria.wemixcorekit.pubsub.data.Payload
import com.valdaria.wemixcorekit.pubsub.data.SdkType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The one mediator of the process, where the messengers and the game relays meet. A message
 * targeted at another side goes to the handler of that SdkType; one targeted at this side goes to
 * the receivers of its topic key. A synchronous request goes to the handler of its key. Handlers
 * and receivers run on the sender's thread.
 */
internal object MessageHub : MessageMediator {
    /**
     * Each pair holds a receiver and whether it is instant. The copy-on-write list lets broadcast
     * iterate while receivers are removed or registered.
     */
    private val receivers = CopyOnWriteArrayList<Pair<Receiver, Boolean>>()
    private val methods = ConcurrentHashMap<String, Handler>()
    private val targets = ConcurrentHashMap<SdkType, Handler>()

    override fun sendSync(message: Message): Payload? = methods[message.key]?.handle(message)

    override fun broadcast(message: Message) {
        val target = message.info.topic.target
        if (target != SdkType.Native) {
            targets[target]?.handle(message)
            return
        }
        // The loop runs over a snapshot of the list, so removing an instant receiver here does not
        // skip the entry after it.
        for (entry in receivers) {
            if (entry.first.type != message.key) continue
            // An instant receiver takes one message only.
            if (entry.second) receivers.remove(entry)
            entry.first.receive(message)
        }
    }

    override fun handle(method: String, handler: Handler) {
        methods[method] = handler
    }

    override fun handle(type: SdkType, handler: Handler) {
        targets[type] = handler
    }

    override fun register(receiver: Receiver) = add(receiver, false)

    override fun registerInstantReceiver(receiver: Receiver) = add(receiver, true)

    override fun unregister(messageId: Int, receiverType: String) {
        receivers.removeIf { it.first.messageId == messageId && it.first.type == receiverType }
    }

    private fun add(receiver: Receiver, instant: Boolean) {
        // Dropping the node's old receiver of the same type first keeps one receiver per messageId
        // and type.
        unregister(receiver.messageId, receiver.type)
        receivers.add(receiver to instant)
    }
}
