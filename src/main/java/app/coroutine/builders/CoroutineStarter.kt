/*
 * Runs a suspend block with a receiver directly on the calling thread, with no dispatcher.
 * startCoroutine hands the block's outcome to a continuation. runUndispatched and
 * runUndispatchedScoped return the outcome, or COROUTINE_SUSPENDED, after passing it through the
 * scope's completeResult.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.builders

import app.coroutine.context.CoroutineScopeHandle
import app.coroutine.context.restoreThreadContext
import app.coroutine.context.updateThreadContext
import app.coroutine.jobs.COMPLETING_RETRY
import app.coroutine.jobs.CompletedExceptionally
import app.coroutine.jobs.JobCancellationException
import app.coroutine.jobs.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> startCoroutine(
    function: (suspend R.() -> T),
    receiver: R,
    c: Continuation<T>
) {
    // The probe may wrap c, so d is used as the coroutine's completion from here on.
    val d = probeCoroutineCreated(c)
    val result = try {
        val context = c.context
        // The value returned here goes back to restoreThreadContext in the finally block, so the
        // context is restored even when the block throws.
        val value = context.updateThreadContext(null)
        try {
            function.startCoroutineUninterceptedOrReturn(receiver, d) as Any?
        } finally {
            context.restoreThreadContext(value)
        }
    } catch (e: Throwable) {
        // If the block throws before it suspends, the failure goes to d instead of reaching the
        // caller.
        d.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume d itself later. Any other value means the
    // block has already finished.
    if (result !== COROUTINE_SUSPENDED) {
        d.resumeWith(Result.success(result as T))
    }
}

fun runUndispatched(
    scope: CoroutineScopeHandle,
    receiver: Any,
    function: (suspend Any.() -> Any?)
): Any? {
    val result = try {
        function.startCoroutineUninterceptedOrReturn(receiver, scope) as Any?
    } catch (e: Throwable) {
        // A throw is wrapped so that it goes through completeResult in the same way as a normal
        // value.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val completion = scope.completeResult(result)
    // When the scope answers COMPLETING_RETRY, the caller is told the call suspended.
    if (completion === COMPLETING_RETRY) return COROUTINE_SUSPENDED
    if (completion is CompletedExceptionally) throw completion.cause
    return unboxState(completion)
}

fun runUndispatchedScoped(
    scope: CoroutineScopeHandle,
    receiver: Any,
    function: (suspend Any.() -> Any?)
): Any? {
    val result = try {
        function.startCoroutineUninterceptedOrReturn(receiver, scope) as Any?
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val completion = scope.completeResult(result)
    if (completion === COMPLETING_RETRY) return COROUTINE_SUSPENDED
    if (completion is CompletedExceptionally) {
        val cause = completion.cause
        // Only a cancellation raised by this very scope is swallowed; the block's own result is used then
        if (cause !is JobCancellationException || cause.job !== scope) throw cause
        // If the block itself threw, its own exception is rethrown instead of being returned.
        if (result is CompletedExceptionally) {
            throw result.cause
        }
        return result
    }
    return unboxState(completion)
}
