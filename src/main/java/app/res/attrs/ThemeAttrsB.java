/*
 * Holds four non-final static int ids with consecutive values, 2130837537 through 2130837540.
 */
package app.res.attrs;

public abstract class ThemeAttrsB {
    public static int attr1 = 2130837537;

    public static int attr2 = 2130837538;

    public static int attr3 = 2130837539;

    public static int attr4 = 2130837540;
}
