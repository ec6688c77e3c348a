/*
 * Holds the fifteen arguments of one NavBarKt.NavBarCard call and, as a Function2, replays that
 * call when given a composer and an Integer change value. All fields are final and set only by the
 * constructor, so each replay uses the same values.
 */
package app.ui.components;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class CardState implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final TopBarAction type;
    public final List items;
    public final boolean enabled;
    public final boolean clickable;
    public final long minWidth;
    public final long maxWidth;
    public final boolean expanded;
    public final boolean checked;
    public final boolean visible;
    public final boolean selected;
    public final int paddingStart;
    public final int paddingEnd;
    public final int flags;

    /**
     * Parameter order is not field order: selected comes before visible and clickable, and invoke
     * forwards the values in this parameter order.
     */
    public CardState( Modifier modifier, String title, TopBarAction type,  List items,  boolean enabled, long minWidth, long maxWidth, boolean expanded,  boolean checked, boolean selected,  boolean visible,  boolean clickable, int paddingStart, int paddingEnd, int flags) {
        this.modifier = modifier;
        this.title = title;
        this.type = type;
        this.items = items;
        this.enabled = enabled;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.expanded = expanded;
        this.checked = checked;
        this.selected = selected;
        this.visible = visible;
        this.clickable = clickable;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.flags = flags;
    }

    @Override
    public final Object invoke( Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException;
        // NavBarCard's result is returned unchanged.
        return NavBarKt.NavBarCard( modifier, title, type, items, enabled, minWidth, maxWidth, expanded, checked, selected, visible, clickable, paddingStart, paddingEnd, flags, (Composer) obj, (Integer) obj2);
    }

}
