/*
 * Holds one composable lambda, sample, whose content draws nothing. It calls skipToGroupEnd when
 * skipping is allowed and the masked change bits equal 2, and otherwise returns without emitting
 * anything.
 */
package app.ui.components;

import runtime.Composer;

import lambdas.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSingletons {
    public static final ComposeSingletons INSTANCE = new ComposeSingletons( );

    public static Function2 sample = ComposableLambdaKt.composableLambdaInstance( 1181935030, false, ComposeSingletons.SingletonContent.INSTANCE);

    public final Function2 getSample() {
        return sample;
    }

    static final class SingletonContent implements Function2 {
        public static final SingletonContent INSTANCE = new SingletonContent();

        public final void content(Composer composer, int changed) {
            // 11 is 0xb, the same skip mask the other content classes use: bit 0 plus values 2 and
            // 8 of the first slot.
            if ((changed & 11) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            }
        }

        @Override
        public Object invoke( Object obj, Object obj2) {
            content((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }
}
