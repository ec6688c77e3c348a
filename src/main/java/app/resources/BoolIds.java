/*
 * Holds seven ascending non-final int ids. boolE and boolF are consecutive (2131100283,
 * 2131100284), while the rest are spaced further apart.
 */
package app.resources;

public abstract class BoolIds {
    public static int boolA = 2131099707;

    public static int boolB = 2131099735;

    public static int boolC = 2131100231;

    public static int boolD = 2131100256;

    public static int boolE = 2131100283;

    public static int boolF = 2131100284;

    public static int boolG = 2131100287;
}
