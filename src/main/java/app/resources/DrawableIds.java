/*
 * Holds eleven ascending non-final int ids. drawableA stands apart at 2131230889, and drawableB
 * begins the remaining ten 236 higher, at 2131231125.
 */
package app.resources;

public abstract class DrawableIds {
    public static int drawableA = 2131230889;

    public static int drawableB = 2131231125;

    public static int drawableC = 2131231127;

    public static int drawableD = 2131231135;

    public static int drawableE = 2131231136;

    public static int drawableF = 2131231137;

    public static int drawableG = 2131231146;

    public static int drawableH = 2131231147;

    public static int drawableI = 2131231149;

    public static int drawableJ = 2131231155;

    public static int drawableK = 2131231171;
}
