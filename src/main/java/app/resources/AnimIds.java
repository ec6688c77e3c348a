/*
 * Holds two non-final static int ids, 12 apart, that any class can reassign.
 */
package app.resources;

public abstract class AnimIds {
    public static int animA = 2131427364;

    public static int animB = 2131427376;
}
