/*
 * Draws AppIcons.PREVIEW_ICON through Icon.Icon as a two-argument function of a composer and int
 * flags; SinglePreview wraps INSTANCE in a composable lambda.
 */
package app.attachment;

import resources.PainterResources;

import material.Icon;

import runtime.Composer;

import app.nav.ui.AppIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class SinglePreviewContent implements Function2 {
    public static final SinglePreviewContent INSTANCE = new SinglePreviewContent();

    SinglePreviewContent() {
    }

    public final void render(Composer composer, int changed) {
        // With flags of 2 and a skipping composer nothing is drawn; flags of 0 or 3 fail the
        // masked comparison, so the icon is drawn.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Icon.Icon(
                PainterResources.painterResource(AppIcons.PREVIEW_ICON, composer, 0),
                null,
                null,
                0L,
                composer,
                56,
                12
            );
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
