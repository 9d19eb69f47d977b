/*
 * Builds a channel-producing coroutine, plus a helper that lets the producer's body wait until its
 * channel closes. Both rely on kotlinx.coroutines internals, which the file-wide Suppress makes
 * reachable. produce starts a ProducerCoroutine that serves both as the block's scope and as the
 * returned channel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package channel.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.experimental.ExperimentalTypeInference

suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit = ::emptyAction) {
    // The calling coroutine's own context, not the scope's
    if (kotlin.coroutines.coroutineContext[Job] !== this) throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    // Suspends until the close handler resumes it. block runs exactly once, whether the channel
    // closes or the wait is cancelled, and the cancellation is rethrown.
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } catch (e: Throwable) {
        block()
        throw e
    }
    block()
}

private fun emptyAction() {}

@OptIn(ExperimentalTypeInference::class)
fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // With capacity 0 and SUSPEND the channel is a rendezvous: each send waits until a receiver
    // takes the element.
    val channel = Channel<E>(capacity, onBufferOverflow)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler receives null on normal completion, otherwise the failure cause.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    coroutine.start(start, coroutine, block)
    return coroutine
}
