/*
 * Holds one non-final static int id, menuA, that any class can read or reassign.
 */
package app.resources;

public abstract class MenuIds {
    public static int menuA = 2131886082;
}
