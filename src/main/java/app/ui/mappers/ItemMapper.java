/*
 * Turns P8.e_2.a into a stateless one-argument function, shared through INSTANCE. invoke casts its
 * argument to i8.m_2 first.
 */
package app.ui.mappers;

import P8.e_2;

import i8.m_2;

import kotlin.jvm.functions.Function1;

class ItemMapper implements Function1 {
    public static final ItemMapper INSTANCE = new ItemMapper();

    public ItemMapper() {
    }

    @Override
    public Object invoke(Object p1) {
        return e_2.a((m_2) p1);
    }
}
