/*
 * Declares an update from an old d_2 to a new one with a b_2 hint, plus subscribing and
 * unsubscribing a callback per component.
 */
package app.ui.spec;

import I9.b_2;

import Z7.d_2;

import kotlin.jvm.functions.Function1;

public interface SpecListener {
    void update(d_2 old_spec, d_2 new_spec, b_2 hint);

    void subscribe(d_2 component, Function1 callback);

    void unsubscribe(d_2 component, Function1 callback);
}
