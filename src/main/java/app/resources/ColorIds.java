/*
 * Holds fifty-seven ascending non-final static int ids. The naming runs colorA to colorZ, then
 * colorUpperA to colorUpperZ, then colorA0 to colorE0. The values keep rising across all three
 * runs, but with uneven gaps, so no id can be derived from another.
 */
package app.resources;

public abstract class ColorIds {
    public static int colorA = 2131165279;

    public static int colorB = 2131165280;

    public static int colorC = 2131165285;

    public static int colorD = 2131165286;

    public static int colorE = 2131165288;

    public static int colorF = 2131165289;

    public static int colorG = 2131165293;

    public static int colorH = 2131165303;

    public static int colorI = 2131165318;

    public static int colorJ = 2131165319;

    public static int colorK = 2131165325;

    /**
     * colorL is 179 above colorK (2131165325 to 2131165504), and colorM adds another 171.
     */
    public static int colorL = 2131165504;

    public static int colorM = 2131165675;

    public static int colorN = 2131165676;

    public static int colorO = 2131165677;

    public static int colorP = 2131165683;

    public static int colorQ = 2131165691;

    /**
     * colorQ through colorZ are ten consecutive values, 2131165691 to 2131165700.
     */
    public static int colorR = 2131165692;

    public static int colorS = 2131165693;

    public static int colorT = 2131165694;

    public static int colorU = 2131165695;

    public static int colorV = 2131165696;

    public static int colorW = 2131165697;

    public static int colorX = 2131165698;

    public static int colorY = 2131165699;

    public static int colorZ = 2131165700;

    public static int colorUpperA = 2131165704;

    public static int colorUpperB = 2131165705;

    public static int colorUpperC = 2131165712;

    public static int colorUpperD = 2131165713;

    public static int colorUpperE = 2131165714;

    public static int colorUpperF = 2131165715;

    public static int colorUpperG = 2131165719;

    public static int colorUpperH = 2131165753;

    public static int colorUpperI = 2131165754;

    public static int colorUpperJ = 2131165756;

    public static int colorUpperK = 2131165760;

    public static int colorUpperL = 2131165761;

    public static int colorUpperM = 2131165762;

    public static int colorUpperN = 2131165774;

    public static int colorUpperO = 2131165775;

    public static int colorUpperP = 2131165776;

    public static int colorUpperQ = 2131165777;

    public static int colorUpperR = 2131165778;

    public static int colorUpperS = 2131165800;

    public static int colorUpperT = 2131165802;

    public static int colorUpperU = 2131165831;

    public static int colorUpperV = 2131165832;

    public static int colorUpperW = 2131165833;

    public static int colorUpperX = 2131165844;

    public static int colorUpperY = 2131165846;

    public static int colorUpperZ = 2131165865;

    /**
     * The A0 names continue after colorUpperZ rather than restarting: colorA0 is 11 above it, and
     * colorB0 through colorE0 are then consecutive from 2131165888.
     */
    public static int colorA0 = 2131165876;

    public static int colorB0 = 2131165888;

    public static int colorC0 = 2131165889;

    public static int colorD0 = 2131165890;

    public static int colorE0 = 2131165891;
}
