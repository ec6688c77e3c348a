/*
 * Builds one a_2 from five separate S_2.h() calls when the class initializes. It returns that
 * single instance, typed as b_2, to every caller.
 */
package app.ui.spec;

import H7.S_2;

import P9.a_2;
import P9.b_2;

public abstract class SpecHolder {
    private static final b_2 instance = new a_2(S_2.h(),
            S_2.h(), S_2.h(), S_2.h(),
            S_2.h());

    public static final b_2 getInstance() {
        return instance;
    }
}
