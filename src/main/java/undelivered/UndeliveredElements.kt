package undelivered

import p9.J_2
import undelivered.P_2

// Returns a handler that reports [element] to [handler] as undelivered whenever it is invoked.
internal fun <E> undeliveredHandler(handler: (E?) -> Unit, element: E, context: K7.g_2): (Throwable) -> Unit =
    { _ -> reportUndelivered(handler, element, context) }

// Invokes [handler] for [element] and passes a resulting exception on together with [context].
internal fun <E> reportUndelivered(handler: (E?) -> Unit, element: E, context: K7.g_2) {
    // A null cause means any exception gets a fresh wrapper, and a handler that returns normally
    // reports nothing.
    invokeHandler(handler, element, null)?.let { exception ->
        J_2.a(context, exception)
    }
}

// Invokes [handler] for [element]. A thrown exception is wrapped in a new exception,
// or attached to [cause] when [cause] already wraps a different exception.
internal fun <E> invokeHandler(handler: (E?) -> Unit, element: E, cause: P_2? = null): P_2? {
    try {
        handler(element)
    } catch (exception: Throwable) {
        // Identity check: if cause already wraps this very exception, a fresh wrapper is returned
        // and cause is dropped.
        if (cause == null || cause.cause === exception) {
            return P_2("Exception in undelivered element handler for $element", exception)
        }
        G7.g_2.a(cause, exception)
    }
    return cause
}
