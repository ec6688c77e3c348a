/*
 * Draws a clickable medium-size button with a shadowed, rounded outline and theme-derived colors,
 * and fills in an empty Modifier and a no-op click handler for omitted arguments. The public entry
 * folds argument-change flags into $dirty, then either bypasses the body or calls
 * Button.clickableButton. It also registers a restart lambda that re-enters the same function
 * through rerenderActionButton.
 */
package app.ui.list;

import P.E_2;

import app.ui.components.Button;
import app.ui.components.Size;

import U.Composer;
import U.I0_2;
import U.ScopeUpdateScope;

import Z0.Dp;

import androidx.compose.ui.Modifier;

import k0.ShadowKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import ui.theme.ThemeKt;

public abstract class ActionButtonKt {

    /**
     * Bit 1 of defaults marks modifier as omitted and bit 2 marks onClick; changed holds caller
     * flags in 3-bit slots, masked here by 14 and 112.
     */
    public static final void ActionButton(Modifier modifier, Function0<Unit> onClick, Composer composer, int changed, int defaults) {
        int $dirty = changed;
        Composer $composer = composer.s(-1665195319);
        int modifierDefault = defaults & 1;
        Modifier modifier3;
        if (modifierDefault != 0) {
            $dirty = changed | 6;
            modifier3 = modifier;
        } else if ((changed & 14) == 0) {
            modifier3 = modifier;
            $dirty = ($composer.U(modifier) ? 4 : 2) | changed;
        } else {
            modifier3 = modifier;
        }
        int onClickDefault = defaults & 2;
        Function0<Unit> onClick3;
        if (onClickDefault != 0) {
            // An omitted onClick only marks its slot with 48 here; the actual lambda calling
            // noOpClick is put in place further down, in the drawing branch.
            $dirty |= 48;
            onClick3 = onClick;
        } else if ((changed & 112) == 0) {
            onClick3 = onClick;
            $dirty |= $composer.n(onClick) ? 32 : 16;
        } else {
            onClick3 = onClick;
        }
        // With changed at 0 and both $composer.U and $composer.n returning false, $dirty is 2 | 16
        // = 18, which matches. When $composer.v() also holds, the body is bypassed and only
        // $composer.D() runs.
        if (($dirty & 91) == 18 && $composer.v()) {
            $composer.D();
        } else {
            if (modifierDefault != 0) {
                modifier3 = Modifier.Companion;
            }
            if (onClickDefault != 0) {
                onClick3 = () -> noOpClick();
            }
            float elevation = Dp.l(2);
            E_2 theme = E_2.a;
            int themeStable = E_2.b;
            // The onClick flags sit at 16..112 in $dirty; shifting right by 3 and masking with 14
            // moves them into the first-argument slot, so 32 becomes 4.
            Button.clickableButton(onClick3, ShadowKt.b(modifier3, elevation, ThemeKt.roundedShape(theme.b($composer, themeStable)), false, 0L, 0L, 28, null), false, false,
                    Size.MEDIUM, theme.a($composer, themeStable).E(), 0L, theme.a($composer, themeStable).z(), 0L, true, false, ComposableSingletons$ActionButtonKt.INSTANCE.getLambda$1904641033$app_debug(), $composer,
                    (($dirty >> 3) & 14) | 805330944, 48, 1356);
        }
        ScopeUpdateScope endRestartGroup = $composer.A();
        if (endRestartGroup != null) {
            // Captures the values left after default substitution, while changed and defaults are
            // passed on as first received.
            Modifier $modifier = modifier3;
            Function0<Unit> $onClick = onClick3;
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (composer2, force) -> rerenderActionButton($modifier, $onClick, changed, defaults, composer2, (int) force));
        }
    }

    // Default click handler when no onClick is supplied
    private static final Unit noOpClick() {
        return Unit.INSTANCE;
    }

    private static final Unit rerenderActionButton(Modifier modifier, Function0 function0, int changed, int defaults, Composer composer, int changed2) {
        ActionButton(modifier, function0, composer, I0_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
