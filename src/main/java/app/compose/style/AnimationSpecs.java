/*
 * Holds three shared spec objects and uses them to move an animatable toward a target value.
 * animate asks SpecMapper for a spec based on the enter or exit transition. It then animates with
 * that spec or, when no spec is found, calls animatable.x directly.
 */
package app.compose.style;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import L7.b_2;

import q.D_2;
import q.F_2;
import q.a_2;
import q.i_2;
import q.r0_2;
import q.x_2;

import v.h_2;

public abstract class AnimationSpecs {
    private static final D_2 easing = new x_2(0.4f, 0.0f, 0.6f, 1.0f);
    /**
     * fadeSpec and scaleSpec share the first argument 120 but differ in the third: F_2.d() versus
     * the shared easing. slideSpec pairs 150 with easing.
     */
    private static final r0_2 fadeSpec = new r0_2(120, 0, F_2.d(), 2, null);
    private static final r0_2 slideSpec = new r0_2(150, 0, easing, 2, null);
    private static final r0_2 scaleSpec = new r0_2(120, 0, easing, 2, null);

    public static final r0_2 getFadeSpec() {
        return fadeSpec;
    }

    public static final r0_2 getSlideSpec() {
        return slideSpec;
    }

    public static final r0_2 getScaleSpec() {
        return scaleSpec;
    }

    public static final Object animate(a_2 animatable, float targetAlpha, h_2 exit, h_2 enter, Continuation continuation) {
        i_2 spec;
        // enter wins when both transitions are non-null; exit is consulted only when enter is
        // null.
        if (enter != null) {
            spec = SpecMapper.INSTANCE.toEnterSpec(enter);
        } else if (exit != null) {
            spec = SpecMapper.INSTANCE.toExitSpec(exit);
        } else {
            spec = null;
        }
        if (spec != null) {
            Object result = a_2.h(animatable, Z0.h_2.i(targetAlpha), spec, null, null, continuation, 12, null);
            // A result identical to b_2.f() is handed back unchanged, and anything else becomes
            // Unit.INSTANCE; the direct path below follows the same rule.
            if (result == b_2.f()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        // Reached when both transitions are null or the mapper recognizes neither of them, so x
        // gets the wrapped target with no spec.
        Object result = animatable.x(Z0.h_2.i(targetAlpha), continuation);
        if (result == b_2.f()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
