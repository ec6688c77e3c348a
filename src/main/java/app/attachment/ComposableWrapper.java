/*
 * Captures the fifteen arguments of one BidFeeDetails.render call in final fields and replays that
 * call whenever invoke is handed a composer and an int flag value. Nothing is computed here: the
 * constructor copies each argument in the order of render's parameter list, and invoke adds only
 * the two trailing arguments.
 */
package app.attachment;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import app.model2.Percentage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final Modifier modifier;
    public final int kind;
    public final String title;
    public final String subtitle;
    public final boolean selected;
    public final Percentage percentage;
    public final Function0 onClick;
    public final boolean expanded;
    public final boolean checked;
    public final boolean visible;
    public final long net;
    public final long gross;
    /**
     * These three ints go to render unchanged on every invoke, so every replay sees the flag
     * values fixed at construction.
     */
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    public ComposableWrapper(Modifier modifier, int kind, String title, String subtitle, boolean selected,
                             Percentage percentage, Function0 onClick, boolean expanded, boolean checked,
                             boolean visible, long net, long gross, int changed, int changed1, int defaultFlags) {
        this.modifier = modifier;
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.percentage = percentage;
        this.onClick = onClick;
        this.expanded = expanded;
        this.checked = checked;
        this.visible = visible;
        this.net = net;
        this.gross = gross;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // The second argument is cast to Integer, so a caller passing any other Number type gets a
        // ClassCastException.
        return BidFeeDetails.render(modifier, kind, title, subtitle, selected, percentage, onClick,
                expanded, checked, visible, net, gross, changed, changed1, defaultFlags,
                (Composer) composer, (Integer) changedValue);
    }
}
