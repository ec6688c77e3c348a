/*
 * Draws three state-driven icons: a toggle icon picked by checked, a labeled icon picked by
 * checked with an optional content description, and a sort-direction icon picked by isAscending.
 * Each public function folds the caller's changed flags and the omitted-argument bits in defaults
 * into $dirty. It then either bypasses the body through $composer.D() or resolves defaults and
 * loads a painter with painterResource, and finally hands a restart lambda to the scope returned
 * by $composer.A(). That lambda calls a private rerender helper, which re-invokes the public
 * function with changed | 1 passed through I0_2.a and the original defaults.
 */
package app.ui.list;

import app.nav.ui.AppIcons;

import P.C_2;

import I0.PainterResources_androidKt;

import U.Composer;
import U.I0_2;
import U.ScopeUpdateScope;

import Z0.Dp;

import androidx.compose.foundation.layout.q_2;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import n0.Color;

import s0.Painter;

public abstract class StatusIconsKt {

    /**
     * Bit 1 of defaults omits modifier and bit 2 omits checked; an omitted checked only marks its
     * slot with 48, and the value passed in is still used to pick the icon.
     */
    public static final void ToggleIcon(Modifier modifier, boolean checked, Composer composer, int changed, int defaults) {
        Composer $composer = composer.s(1562660191);
        int modifierDefault = defaults & 1;
        int $dirty;
        if (modifierDefault != 0) {
            $dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            $dirty = ($composer.U(modifier) ? 4 : 2) | changed;
        } else {
            $dirty = changed;
        }
        if ((defaults & 2) != 0) {
            $dirty |= 48;
        } else if ((changed & 112) == 0) {
            $dirty |= $composer.d(checked) ? 32 : 16;
        }
        // With both arguments supplied and both checks reporting no change, $dirty is 2 | 16 = 18,
        // which passes the mask-91 test.
        if (($dirty & 91) == 18 && $composer.v()) {
            $composer.D();
        } else {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            // The caller's modifier stays innermost, and both the size wrapper and the q_2.i
            // wrapper are applied on top of it.
            Modifier icon = q_2.i(t_2.n(modifier, Dp.l(24)), Dp.l(2));
            int iconId;
            // Each branch passes its own key to $composer.V before the painter load, and the
            // single $composer.L call after the branches follows either one.
            if (checked) {
                $composer.V(-534227253);
                iconId = AppIcons.toggleChecked;
            } else {
                $composer.V(-534225619);
                iconId = AppIcons.toggleUnchecked;
            }
            Painter painterResource = PainterResources_androidKt.painterResource(iconId, $composer, 0);
            $composer.L();
            C_2.a(painterResource, (String) null, icon, Color.Companion.e(), $composer, 3128, 0);
        }
        ScopeUpdateScope endRestartGroup = $composer.A();
        if (endRestartGroup != null) {
            // Captures the modifier after default substitution; checked, changed and defaults are
            // passed on as received.
            Modifier $modifier = modifier;
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (composer2, force) -> rerenderToggleIcon($modifier, checked, changed, defaults, composer2, (int) force));
        }
    }

    /**
     * Ignores its own changed2 argument, so every restart reuses the changed value captured from
     * the first call.
     */
    private static final Unit rerenderToggleIcon(Modifier modifier, boolean checked, int changed, int defaults, Composer composer, int changed2) {
        ToggleIcon(modifier, checked, composer, I0_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Defaults bits are 1 for modifier, 2 for size, 4 for checked and 8 for contentDescription. An
     * omitted size becomes 24 and an omitted description becomes null, while an omitted checked
     * only marks its slot with 384.
     */
    public static final void LabeledIcon(Modifier modifier, float size, boolean checked, String contentDescription, Composer composer, int changed, int defaults) {
        int $dirty = changed;
        Composer $composer = composer.s(301532213);
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        if (modifierDefault != 0) {
            $dirty = changed | 6;
            modifier2 = modifier;
        } else if ((changed & 14) == 0) {
            modifier2 = modifier;
            $dirty = ($composer.U(modifier) ? 4 : 2) | changed;
        } else {
            modifier2 = modifier;
        }
        int sizeDefault = defaults & 2;
        if (sizeDefault != 0) {
            $dirty |= 48;
        } else if ((changed & 112) == 0) {
            $dirty |= $composer.i(size) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            $dirty |= 384;
        } else if ((changed & 896) == 0) {
            $dirty |= $composer.d(checked) ? 256 : 128;
        }
        int descriptionDefault = defaults & 8;
        String contentDescription2;
        if (descriptionDefault != 0) {
            $dirty |= 3072;
            contentDescription2 = contentDescription;
        } else if ((changed & 7168) == 0) {
            contentDescription2 = contentDescription;
            $dirty |= $composer.U(contentDescription) ? 2048 : 1024;
        } else {
            contentDescription2 = contentDescription;
        }
        // The test value 1170 is 2 + 16 + 128 + 1024, which is the not-changed result for each of
        // the four slots.
        if (($dirty & 5851) == 1170 && $composer.v()) {
            $composer.D();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (sizeDefault != 0) {
                size = Dp.l(24);
            }
            if (descriptionDefault != 0) {
                contentDescription2 = null;
            }
            Modifier size2 = t_2.n(modifier2, size);
            int iconId;
            if (checked) {
                $composer.V(528443420);
                iconId = AppIcons.labeledChecked;
            } else {
                $composer.V(528444862);
                iconId = AppIcons.labeledUnchecked;
            }
            Painter painterResource = PainterResources_androidKt.painterResource(iconId, $composer, 0);
            $composer.L();
            // The description flags at 1024..7168 shift right by 6 and are masked with 112 into
            // the second-argument slot, so 2048 becomes 32; the constant 8 is then ORed in. Unlike
            // the other two icons, the tint argument here is 0L.
            C_2.a(painterResource, contentDescription2, size2, 0L, $composer, (($dirty >> 6) & 112) | 8, 8);
        }
        ScopeUpdateScope endRestartGroup = $composer.A();
        if (endRestartGroup != null) {
            Modifier $modifier = modifier2;
            float $size = size;
            String $contentDescription = contentDescription2;
            // Passes the resolved modifier, size and description, so a restart already carries the
            // substituted defaults.
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (composer2, force) -> rerenderLabeledIcon($modifier, $size, checked, $contentDescription, changed, defaults, composer2, (int) force));
        }
    }

    private static final Unit rerenderLabeledIcon(Modifier modifier, float size, boolean checked, String contentDescription, int changed, int defaults, Composer composer, int changed2) {
        LabeledIcon(modifier, size, checked, contentDescription, composer, I0_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Defaults bits are 1 for modifier, 2 for size and 4 for isAscending. An omitted size becomes
     * 22, and an omitted isAscending only marks its slot with 384.
     */
    public static final void DirectionIcon(Modifier modifier, float size, boolean isAscending, Composer composer, int changed, int defaults) {
        int $dirty = changed;
        Composer $composer = composer.s(-1514232055);
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        if (modifierDefault != 0) {
            $dirty = changed | 6;
            modifier2 = modifier;
        } else if ((changed & 14) == 0) {
            modifier2 = modifier;
            $dirty = ($composer.U(modifier) ? 4 : 2) | changed;
        } else {
            modifier2 = modifier;
        }
        int sizeDefault = defaults & 2;
        if (sizeDefault != 0) {
            $dirty |= 48;
        } else if ((changed & 112) == 0) {
            $dirty |= $composer.i(size) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            $dirty |= 384;
        } else if ((changed & 896) == 0) {
            $dirty |= $composer.d(isAscending) ? 256 : 128;
        }
        // 146 is 2 + 16 + 128, the not-changed flags for the three slots, tested under mask 731.
        if (($dirty & 731) == 146 && $composer.v()) {
            $composer.D();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (sizeDefault != 0) {
                size = Dp.l(22);
            }
            Modifier iconModifier = t_2.n(modifier2, size);
            Painter painterResource;
            // Unlike the other two icons, $composer.L is called inside each branch, right after
            // that branch's painter load.
            if (isAscending) {
                $composer.V(1381118030);
                painterResource = PainterResources_androidKt.painterResource(AppIcons.sortAscending, $composer, 0);
                $composer.L();
            } else {
                $composer.V(1381189516);
                painterResource = PainterResources_androidKt.painterResource(AppIcons.sortDescending, $composer, 0);
                $composer.L();
            }
            C_2.a(painterResource, (String) null, iconModifier, Color.Companion.e(), $composer, 3128, 0);
        }
        ScopeUpdateScope endRestartGroup = $composer.A();
        if (endRestartGroup != null) {
            Modifier $modifier = modifier2;
            float $size = size;
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (composer2, force) -> rerenderDirectionIcon($modifier, $size, isAscending, changed, defaults, composer2, (int) force));
        }
    }

    private static final Unit rerenderDirectionIcon(Modifier modifier, float size, boolean isAscending, int changed, int defaults, Composer composer, int changed2) {
        DirectionIcon(modifier, size, isAscending, composer, I0_2.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
