/*
 * Each invoke returns the result of a new InitialState.create() call.
 */
package providers;

import kotlin.jvm.functions.Function0;

class Initializer implements Function0 {
    public static final Initializer INSTANCE = new Initializer();

    public Initializer() {
    }

    @Override
    public Object invoke() {
        return InitialState.create();
    }
}
