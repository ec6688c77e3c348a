/*
 * Holds seventeen arguments for ToggleButton.bindToggleButton and, as a Function2, replays that
 * call with a given composer and Integer change value; fields are final and set only in the
 * constructor.
 */
package app.ui.components;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import graphics.Shape;

public final class ToggleState implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final long containerColor;
    public final long contentColor;
    public final long disabledColor;
    public final boolean showBadge;
    public final boolean isPressed;
    public final Function0 onClick;
    public final int paddingStart;
    public final int paddingEnd;
    /**
     * size uses this package's Size enum.
     */
    public final Size size;
    /**
     * interactionSource is typed Shape and content is typed Function3; both are forwarded
     * unchanged.
     */
    public final Shape interactionSource;
    public final boolean isHovered;
    public final long borderColor;
    public final boolean focusable;
    public final Function3 content;
    public final int flags;

    /**
     * Constructor order differs from field order: focusable comes second and borderColor follows
     * disabledColor, and invoke forwards in this order. The four long colors sit side by side, so
     * swapped colors would still compile.
     */
    public ToggleState( Modifier modifier, boolean enabled, boolean focusable, long containerColor, long contentColor, long disabledColor, long borderColor,  Size size, Function0 onClick,  boolean isPressed, boolean isHovered,  boolean showBadge, Shape interactionSource, Function3 content, int paddingStart, int paddingEnd, int flags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.focusable = focusable;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.disabledColor = disabledColor;
        this.borderColor = borderColor;
        this.size = size;
        this.onClick = onClick;
        this.isPressed = isPressed;
        this.isHovered = isHovered;
        this.showBadge = showBadge;
        this.interactionSource = interactionSource;
        this.content = content;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.flags = flags;
    }

    @Override
    public final Object invoke( Object obj, Object obj2) {
        // Casts obj to Composer and obj2 to Integer; bindToggleButton's result is returned as is.
        return ToggleButton.bindToggleButton( modifier, enabled, focusable, containerColor, contentColor, disabledColor, borderColor, size, onClick, isPressed, isHovered, showBadge, interactionSource, content, paddingStart, paddingEnd, flags, (Composer) obj, (Integer) obj2);
    }
}
