/*
 * Renders AttachmentComponents.showAttachments with a fixed four-item list, passing null as the
 * first and third arguments. The draw is skipped under the same (changed & 11) == 2 test that the
 * icon previews use.
 */
package app.attachment;

import collections.CollectionUtils;

import runtime.Composer;

import app.model.auction.Attachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that shows a sample attachment list, including a file name too long to fit.
 */
final class LongNamePreview implements Function2 {
    public static final LongNamePreview INSTANCE = new LongNamePreview();

    LongNamePreview() {
    }

    public final void render(Composer composer, int changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Ids run from 0 to 3. The three files carry preformatted size strings, an empty
            // fourth argument and "pdf" as the last argument, and the final entry is a link rather
            // than a file.
            AttachmentComponents.showAttachments(null, CollectionUtils.listOf(new Attachment[]{new Attachment.FileAttachment(0, "filnamn_som_\u00e4r_alldeles_f\u00f6r_l\u00e5ngt_f\u00f6r_att_f\u00e5_plats.fil", "1.12 MB", "", "pdf"), new Attachment.FileAttachment(1, "H\u00e4r \u00e4r en fil", "123 MB", "", "pdf"), new Attachment.FileAttachment(2, "Fil", "32 KB", "", "pdf"), new Attachment.LinkAttachment(3, "Link", "")}), null, composer, 64, 5);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
