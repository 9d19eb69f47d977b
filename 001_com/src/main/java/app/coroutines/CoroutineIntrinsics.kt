@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed

/**
 * Starts the block on the caller's thread. A throw during start and a non-suspended result both go
 * to completion, so it is resumed once either way.
 */
public fun <R, T> (suspend R.() -> T).startCoroutine(
	receiver: R, completion: Continuation<T>
) {
	@Suppress("NAME_SHADOWING")
	val completion = probeCoroutineCreated(completion)
	var result: Any? = null
	try {
		val context = completion.context
		val state = updateThreadContext(context, null)
		try {
			probeCoroutineResumed(completion)
			result = startCoroutineUninterceptedOrReturn(receiver, completion)
		} finally {
			// Whatever updateThreadContext returned is handed back to restoreThreadContext, even
			// when starting the block throws.
			restoreThreadContext(context, state)
		}
	} catch (e: Throwable) {
		completion.resumeWith(Result.failure(e))
		return
	}
	// On COROUTINE_SUSPENDED the block resumes completion itself later, so nothing is delivered
	// here.
	if (result !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		completion.resumeWith(Result.success(result as T))
	}
}

@PublishedApi
internal fun <R, T> runInScope(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
	// A throw is wrapped in CompletedExceptionally so it goes through scope.makeCompletingOnce the
	// same way a normal result does.
	val result: Any? = try {
		block.startCoroutineUninterceptedOrReturn(receiver, scope)
	} catch (e: Throwable) {
		CompletedExceptionally(e, false)
	}
	if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	val state = scope.makeCompletingOnce(result)
	return when {
		// COMPLETING_WAITING_CHILDREN from makeCompletingOnce means the outcome is not settled yet,
		// so the caller suspends.
		state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
		state is CompletedExceptionally -> throw state.cause
		else -> state.unboxState()
	}
}

@PublishedApi
internal fun <R, T> runInScopeUndispatched(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
	val r: Any? = try {
		block.startCoroutineUninterceptedOrReturn(receiver, scope)
	} catch (e: Throwable) {
		CompletedExceptionally(e, false)
	}
	if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	val state = scope.makeCompletingOnce(r)
	return if (state === COMPLETING_WAITING_CHILDREN) {
		COROUTINE_SUSPENDED
	} else {
		if (state is CompletedExceptionally) {
			val cause = state.cause
			// a TimeoutCancellationException raised for this very scope is not rethrown; the block's own outcome is used instead
			if (cause !is TimeoutCancellationException || cause.coroutine !== scope) {
				throw cause
			}
			// If the block itself threw, that exception is rethrown in place of the scope's.
			if (r is CompletedExceptionally) {
				throw r.cause
			}
			r
		} else {
			state.unboxState()
		}
	}
}
