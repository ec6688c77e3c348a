/*
 * Captures the sixteen arguments of one ConfirmDialogKt.confirmDialogAlias call and replays that
 * call on each invoke with the supplied composer and int flag. The fields are final and set once
 * in the constructor, so repeated invocations pass the same references every time; only the
 * composer and the trailing Integer differ between calls.
 */
package app.attachment;

import text.StyledText;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import painter.Painter;

public final class ContentWrapper implements Function2 {
    public final Modifier modifier;
    public final Painter painter;
    public final long color;
    public final long contentColor;
    public final String title;
    public final String message;
    public final StyledText leading;
    public final String confirmText;
    public final String dismissText;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final boolean dismissable;
    /**
     * This class never calls content itself; it only forwards it to confirmDialogAlias.
     */
    public final Function3 content;
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    public ContentWrapper(Modifier modifier, Painter painter, long color, long contentColor,
                          String title, String message, StyledText leading, String confirmText,
                          String dismissText, Function0 onConfirm, Function0 onDismiss,
                          boolean dismissable, Function3 content, int changed, int changed1, int defaultFlags) {
        this.modifier = modifier;
        this.painter = painter;
        this.color = color;
        this.contentColor = contentColor;
        this.title = title;
        this.message = message;
        this.leading = leading;
        this.confirmText = confirmText;
        this.dismissText = dismissText;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.dismissable = dismissable;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // Unlike the preview lambdas, which accept any Number, the flag argument must be an
        // Integer or the cast throws, and the first argument must be a Composer for the same
        // reason.
        return ConfirmDialogKt.confirmDialogAlias(modifier, painter, color, contentColor, title, message,
                leading, confirmText, dismissText, onConfirm, onDismiss, dismissable, content,
                changed, changed1, defaultFlags, (Composer) composer, (Integer) changedValue);
    }
}
