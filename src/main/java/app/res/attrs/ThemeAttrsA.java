/*
 * Holds four non-final static int ids with consecutive values, 2130772010 through 2130772013.
 */
package app.res.attrs;

public abstract class ThemeAttrsA {
    public static int attr1 = 2130772010;

    public static int attr2 = 2130772011;

    public static int attr3 = 2130772012;

    public static int attr4 = 2130772013;
}
