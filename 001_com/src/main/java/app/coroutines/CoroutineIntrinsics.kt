@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import g4.C_2
import g4.F0_2
import g4.V0_2
import l4.K_2
import l4.z_2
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
		val state = K_2.i(context, null)
		try {
			probeCoroutineResumed(completion)
			result = startCoroutineUninterceptedOrReturn(receiver, completion)
		} finally {
			// Whatever K_2.i returned is handed back to K_2.f, even when starting the block
			// throws.
			K_2.f(context, state)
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
internal fun <R, T> runInScope(scope: z_2<T>, receiver: R, block: suspend R.() -> T): Any? {
	// A throw is wrapped in C_2 so it goes through scope.k0 the same way a normal result does.
	val result: Any? = try {
		block.startCoroutineUninterceptedOrReturn(receiver, scope)
	} catch (e: Throwable) {
		C_2(e, false)
	}
	if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	val state = scope.k0(result)
	return when {
		// F0_2.b from k0 means the outcome is not settled yet, so the caller suspends.
		state === F0_2.b -> COROUTINE_SUSPENDED
		state is C_2 -> throw state.a
		else -> F0_2.h(state)
	}
}

@PublishedApi
internal fun <R, T> runInScopeUndispatched(scope: z_2<T>, receiver: R, block: suspend R.() -> T): Any? {
	val r: Any? = try {
		block.startCoroutineUninterceptedOrReturn(receiver, scope)
	} catch (e: Throwable) {
		C_2(e, false)
	}
	if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	val state = scope.k0(r)
	return if (state === F0_2.b) {
		COROUTINE_SUSPENDED
	} else {
		if (state is C_2) {
			val cause = state.a
			// a V0_2 raised for this very scope is not rethrown; the block's own outcome is used instead
			if (cause !is V0_2 || cause.a !== scope) {
				throw cause
			}
			// If the block itself threw, that exception is rethrown in place of the scope's.
			if (r is C_2) {
				throw r.a
			}
			r
		} else {
			F0_2.h(state)
		}
	}
}
