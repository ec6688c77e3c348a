/*
 * Holds one public static int that any code can read or reassign, because it is not final.
 */
package app.nav.ui;

public abstract class MiscResourceIds
{
	public static int id7f150124 = 2132082980;
}
