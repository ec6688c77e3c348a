/*
 * Composable body that shows the action icon at size 20 with no content description by passing it
 * to C_2.a; the two-argument invoke lets it be called as a plain Function2.
 */
package app.ui.list;

import I0.PainterResources_androidKt;

import app.nav.ui.AppIcons;

import P.C_2;

import Z0.Dp;

import androidx.compose.foundation.layout.t_2;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import U.Composer;

import s0.Painter;

final class ActionButtonPreview implements Function2 {
    public static final ActionButtonPreview INSTANCE = new ActionButtonPreview();

    public final void invoke(Composer composer, int $changed) {
        // Draws unless the flags under mask 11 equal exactly 2 and composer.v() returns true; in
        // that one case only composer.D() runs.
        if (($changed & 11) != 2 || !composer.v()) {
            Modifier iconModifier = t_2.n(Modifier.Companion, Dp.l(20));
            Painter painterResource = PainterResources_androidKt.painterResource(AppIcons.actionIcon, composer, 0);
            C_2.a(painterResource, (String) null, iconModifier, 0L, composer, 440, 8);
            return;
        }
        composer.D();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
