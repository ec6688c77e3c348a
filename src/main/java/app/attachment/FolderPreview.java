/*
 * Draws AppIcons.FOLDER_ICON with Icon.Icon when invoked with a composer and flags. INSTANCE is
 * the single shared object, and it has no other fields.
 */
package app.attachment;

import resources.PainterResources;

import material.Icon;

import runtime.Composer;

import app.nav.ui.AppIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that draws {@link AppIcons#FOLDER_ICON}.
 */
final class FolderPreview implements Function2 {
    public static final FolderPreview INSTANCE = new FolderPreview();

    FolderPreview() {
    }

    public final void render(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Icon.Icon(
                PainterResources.painterResource(AppIcons.FOLDER_ICON, composer, 0),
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
        // The flag argument is read through Number.intValue, so any boxed numeric type works, but
        // a first argument that is not a Composer fails the cast.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
