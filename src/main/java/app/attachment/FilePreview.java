/*
 * Draws a single icon from AppIcons.FILE_ICON through Icon.Icon, and skips the draw when the
 * composer can skip and the flags mark no change.
 */
package app.attachment;

import resources.PainterResources;

import material.Icon;

import runtime.Composer;

import app.nav.ui.AppIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that draws {@link AppIcons#FILE_ICON}.
 */
final class FilePreview implements Function2 {
    public static final FilePreview INSTANCE = new FilePreview();

    FilePreview() {
    }

    public final void render(Composer composer, int changed) {
        // 11 keeps bits 0, 1 and 3, and only a result of exactly 2 allows skipping; flags of 3,
        // which set bit 0, always draw.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Icon.Icon(
                PainterResources.painterResource(AppIcons.FILE_ICON, composer, 0),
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
