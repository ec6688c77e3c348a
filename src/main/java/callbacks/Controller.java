package callbacks;

import coroutines.Continuation;

import kotlin.Unit;

import listeners.SessionListener;

/**
 * Suspending controller whose refresh may suspend; other members expose its enabled state,
 * listener and scale.
 */
public interface Controller {

    /**
     * Suspending refresh; returns a suspension marker or Unit.
     */
    Object refresh(Continuation<Unit> cont);

    Boolean isEnabled();

    SessionListener getListener();

    Double getScale();

    /**
     * Default method bodies for {@link Controller}.
     */
    abstract class Defaults {

        /**
         * Default refresh: completes immediately.
         */
        public static Object noOp(Controller thiz, Continuation<Unit> cont) {
            // Returns Unit directly, never the suspension marker, so callers resume at once.
            return Unit.INSTANCE;
        }
    }
}
