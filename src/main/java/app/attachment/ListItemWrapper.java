/*
 * Stores the sixteen arguments of one CountdownPanel.showCountdown call and, on invoke, passes
 * them back in declaration order, followed by the composer and an Integer flag. Every field is
 * final and assigned exactly once, so the stored values never change after construction.
 */
package app.attachment;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemWrapper implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final boolean highlighted;
    public final String subtitle;
    public final boolean enabled;
    public final boolean checked;
    public final boolean expanded;
    public final boolean loading;
    public final boolean dismissible;
    /**
     * This class calls none of the four callbacks; showCountdown alone decides when each one runs.
     */
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function0 onExpand;
    /**
     * changed, changed1 and defaultFlags reach showCountdown untouched.
     */
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    public ListItemWrapper(Modifier modifier, String title, boolean highlighted, String subtitle,
                           boolean enabled, boolean checked, boolean expanded, boolean loading,
                           boolean dismissible, Function0 onClick, Function0 onLongClick,
                           Function0 onDismiss, Function0 onExpand, int changed, int changed1, int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.checked = checked;
        this.expanded = expanded;
        this.loading = loading;
        this.dismissible = dismissible;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onExpand = onExpand;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        // Casting changedValue to Integer means a Long or any other Number fails; the result of
        // showCountdown is returned as is.
        return CountdownPanel.showCountdown(modifier, title, highlighted, subtitle, enabled, checked,
                expanded, loading, dismissible, onClick, onLongClick, onDismiss, onExpand,
                changed, changed1, defaultFlags, (Composer) composer, (Integer) changedValue);
    }
}
