/*
 * Holds twenty-seven ascending non-final static int ids with uneven spacing.
 */
package app.resources;

public abstract class StringIds {
    public static int stringA = 2132017298;

    public static int stringB = 2132017325;

    public static int stringC = 2132017326;

    public static int stringD = 2132017327;

    public static int stringE = 2132017328;

    public static int stringF = 2132017394;

    public static int stringG = 2132017449;

    public static int stringH = 2132017576;

    public static int stringI = 2132017713;

    /**
     * stringJ through stringO are six consecutive values, 2132017722 to 2132017727, and stringU
     * through stringY form another run of five.
     */
    public static int stringJ = 2132017722;

    public static int stringK = 2132017723;

    public static int stringL = 2132017724;

    public static int stringM = 2132017725;

    public static int stringN = 2132017726;

    public static int stringO = 2132017727;

    public static int stringP = 2132017738;

    public static int stringQ = 2132017739;

    public static int stringR = 2132017744;

    public static int stringS = 2132017745;

    public static int stringT = 2132017753;

    public static int stringU = 2132017760;

    public static int stringV = 2132017761;

    public static int stringW = 2132017762;

    public static int stringX = 2132017763;

    public static int stringY = 2132017764;

    public static int stringZ = 2132017809;

    /**
     * stringUpperA continues the sequence after stringZ rather than restarting it, at 147 above
     * stringZ.
     */
    public static int stringUpperA = 2132017956;
}
