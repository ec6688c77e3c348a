/*
 * A closed set of two singleton policies: Always and Never.
 */
package app.ui.components

sealed class ShowPolicy {
    data object Always : ShowPolicy()
    data object Never : ShowPolicy()
}
