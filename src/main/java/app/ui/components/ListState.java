/*
 * Holds sixteen arguments for NavBarKt.CollapsingNavBar and, as a Function2, replays that call
 * with a given composer and Integer change value. Its first four values match CardState's,
 * followed by a ShowPolicy, a BarScrollState, a Function3 content and the padding and flag values,
 * all final.
 */
package app.ui.components;

import runtime.Composer;

import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ListState implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final TopBarAction type;
    public final List items;
    public final ShowPolicy selected;
    public final boolean enabled;
    public final boolean visible;
    public final long minWidth;
    public final long maxWidth;
    public final boolean expanded;
    public final boolean checked;
    public final BarScrollState trailing;
    public final Function3 content;
    public final int paddingStart;
    public final int paddingEnd;
    public final int flags;

    /**
     * selected is a ShowPolicy and trailing a BarScrollState. Callers must pass the parameters in
     * this order, which invoke reuses unchanged.
     */
    public ListState( Modifier modifier, String title, TopBarAction type,  List items, ShowPolicy selected,  boolean enabled,  boolean visible, long minWidth, long maxWidth, boolean expanded,  boolean checked,  BarScrollState trailing, Function3 content, int paddingStart, int paddingEnd, int flags) {
        this.modifier = modifier;
        this.title = title;
        this.type = type;
        this.items = items;
        this.selected = selected;
        this.enabled = enabled;
        this.visible = visible;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.expanded = expanded;
        this.checked = checked;
        this.trailing = trailing;
        this.content = content;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.flags = flags;
    }

    @Override
    public final Object invoke( Object obj, Object obj2) {
        // Casts obj to Composer and obj2 to Integer, so other types throw ClassCastException; the
        // result is returned unchanged.
        return NavBarKt.CollapsingNavBar( modifier, title, type, items, selected, enabled, visible, minWidth, maxWidth, expanded, checked, trailing, content, paddingStart, paddingEnd, flags, (Composer) obj, (Integer) obj2);
    }
}
