/*
 * Composable body that draws the bid icon at size 16 with no content description, using the same
 * mask-11 skip check and Function2 bridging as the action icon body.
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

final class BidIconPreview implements Function2 {
    public static final BidIconPreview INSTANCE = new BidIconPreview();

    public final void invoke(Composer composer, int $changed) {
        if (($changed & 11) != 2 || !composer.v()) {
            Modifier iconModifier = t_2.n(Modifier.Companion, Dp.l(16));
            Painter painterResource = PainterResources_androidKt.painterResource(AppIcons.bidIcon, composer, 0);
            C_2.a(painterResource, (String) null, iconModifier, 0L, composer, 440, 8);
            return;
        }
        composer.D();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Casts the second argument to Number before reading its int, so a non-numeric argument
        // fails with ClassCastException; the result is always Unit.INSTANCE.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
