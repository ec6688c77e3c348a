/*
 * Turns P8.e_2.A into a one-argument function by fixing its boolean first argument at
 * construction. invoke casts its argument to i8.b_2 before the call.
 */
package app.ui.mappers;

import P8.e_2;

import i8.b_2;

import kotlin.jvm.functions.Function1;

class FlagMapper implements Function1 {
    private final boolean flag;

    public FlagMapper(boolean flag) {
        this.flag = flag;
    }

    @Override
    public Object invoke(Object p1) {
        return e_2.A(this.flag, (b_2) p1);
    }
}
