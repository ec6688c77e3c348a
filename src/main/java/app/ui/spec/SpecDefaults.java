/*
 * Returns the same b_2 instance that SpecHolder.getInstance returns, under a second name.
 */
package app.ui.spec;

import P9.b_2;

public abstract class SpecDefaults {
    public static final b_2 getDefault() {
        return SpecHolder.getInstance();
    }
}
