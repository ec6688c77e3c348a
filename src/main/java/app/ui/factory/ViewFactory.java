/*
 * Declares a single factory method that turns an f_2 and a b_2 into an e_2.
 */
package app.ui.factory;

import I3.f_2;

import P3.b_2;

import s9.e_2;

public interface ViewFactory {
    e_2 create(f_2 rendererContext, b_2 screenSpec);
}
