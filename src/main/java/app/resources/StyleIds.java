/*
 * Holds twenty ascending non-final int ids. The only consecutive pairs are styleE/styleF,
 * styleG/styleH, styleJ/styleK, styleN/styleO and styleP/styleQ. Every other step falls between 7
 * and 202.
 */
package app.resources;

public abstract class StyleIds {
    public static int styleA = 2132083126;

    public static int styleB = 2132083227;

    public static int styleC = 2132083272;

    public static int styleD = 2132083474;

    public static int styleE = 2132083540;

    public static int styleF = 2132083541;

    public static int styleG = 2132083548;

    public static int styleH = 2132083549;

    public static int styleI = 2132083683;

    public static int styleJ = 2132083721;

    public static int styleK = 2132083722;

    public static int styleL = 2132083730;

    public static int styleM = 2132083744;

    public static int styleN = 2132083754;

    public static int styleO = 2132083755;

    public static int styleP = 2132083762;

    public static int styleQ = 2132083763;

    public static int styleR = 2132083788;

    public static int styleS = 2132083822;

    public static int styleT = 2132083830;
}
