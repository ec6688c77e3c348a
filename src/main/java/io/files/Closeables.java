/*
 * Closes a Closeable while keeping a pending failure primary. With no cause, a close failure
 * propagates; with a cause, the failure is added to it as suppressed and not thrown.
 */
package io.files;

import kotlin.ExceptionsKt;

import java.io.Closeable;

public abstract class Closeables {
    public static final void closeSafely(Closeable closeable, Throwable cause) {
        try {
            // A null closeable makes the call do nothing.
            if( closeable != null) {
                if( cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        ExceptionsKt.addSuppressed( cause, closeError);
                    }
                }
            }
        } catch( Throwable undeclared) {
            // Rethrows checked close() failures unchanged
            throw sneakyThrow( undeclared);
        }
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown without wrapping. The method
     * never returns; its return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown) throws T {
        throw (T) thrown;
    }
}
