/*
 * Holds twelve arguments for MessageDialog.showMessageDialog and, as a Function2, replays that
 * call with a given composer and Integer change value. Fields are final and set once in the
 * constructor.
 */
package app.ui.components;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelState implements Function2 {
    public final Modifier modifier;
    public final long labelColor;
    public final long hintColor;
    public final long iconColor;
    public final String iconName;
    public final String label;
    public final String hint;
    public final Integer count;
    public final boolean enabled;
    public final int paddingStart;
    public final int paddingEnd;
    public final Function0 onClick;

    /**
     * Arguments follow constructor order, which differs from field order: label and hint come
     * before enabled, and iconName after it.
     */
    public LabelState( Modifier modifier, long labelColor, long hintColor, long iconColor, String label, String hint,  boolean enabled, String iconName, Integer count, Function0 onClick, int paddingStart, int paddingEnd) {
        this.modifier = modifier;
        this.labelColor = labelColor;
        this.hintColor = hintColor;
        this.iconColor = iconColor;
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
        this.iconName = iconName;
        this.count = count;
        this.onClick = onClick;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public final Object invoke( Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer; the dialog call's result is returned as is.
        return MessageDialog.showMessageDialog( modifier, labelColor, hintColor, iconColor, label, hint, enabled, iconName, count, onClick, paddingStart, paddingEnd, (Composer) obj, (Integer) obj2);
    }
}
