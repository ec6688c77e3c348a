package callbacks;

import kotlin.coroutines.Continuation;

import java.util.Map;

import kotlin.jvm.functions.Function2;

/**
 * Runs a session call in suspending style, reporting the outcome through the two callbacks and the
 * continuation.
 */
public interface SessionRunner {
    /**
     * Suspending call; returns a suspension marker or the result.
     */
    Object execute(
        Map data,
        Function2 onSuccess,
        Function2 onError,
        Continuation cont
    );
}
