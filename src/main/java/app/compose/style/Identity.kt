/*
 * Holds one static helper returning its Int argument unchanged.
 */
package app.compose.style

public abstract class Identity {
    public companion object {
        @JvmStatic
        public fun identity(value: Int): Int = value
    }
}
