/*
 * Holds forty-five ascending int ids as non-final statics. Any class can reassign them, and every
 * later reader then sees the new value.
 */
package app.resources;

public abstract class AttrIds {
    public static int attrA = 2130968645;

    public static int attrB = 2130968667;

    public static int attrC = 2130968696;

    /**
     * attrC and attrD are consecutive, but attrE skips 2130968698, so neighbouring names do not
     * imply neighbouring values.
     */
    public static int attrD = 2130968697;

    public static int attrE = 2130968699;

    public static int attrF = 2130968753;

    public static int attrG = 2130968783;

    public static int attrH = 2130968824;

    public static int attrI = 2130968825;

    public static int attrJ = 2130968827;

    public static int attrK = 2130968839;

    public static int attrL = 2130968846;

    public static int attrM = 2130968851;

    public static int attrN = 2130968856;

    public static int attrO = 2130968973;

    public static int attrP = 2130968975;

    public static int attrQ = 2130968976;

    public static int attrR = 2130968977;

    public static int attrS = 2130968979;

    /**
     * The values jump in places: attrT sits 168 above attrS, and attrV sits 173 above attrU. One
     * id therefore cannot be computed from another by an offset.
     */
    public static int attrT = 2130969147;

    public static int attrU = 2130969148;

    public static int attrV = 2130969321;

    public static int attrW = 2130969322;

    public static int attrX = 2130969335;

    public static int attrY = 2130969343;

    public static int attrZ = 2130969355;

    public static int attrUpperA = 2130969391;

    public static int attrUpperB = 2130969397;

    public static int attrUpperC = 2130969399;

    public static int attrUpperD = 2130969400;

    public static int attrUpperE = 2130969401;

    public static int attrUpperF = 2130969406;

    public static int attrUpperG = 2130969407;

    public static int attrUpperH = 2130969409;

    public static int attrUpperI = 2130969410;

    public static int attrUpperJ = 2130969437;

    public static int attrUpperK = 2130969441;

    public static int attrUpperL = 2130969511;

    public static int attrUpperM = 2130969602;

    public static int attrUpperN = 2130969634;

    public static int attrUpperO = 2130969635;

    public static int attrUpperP = 2130969722;

    public static int attrUpperQ = 2130969752;

    public static int attrUpperR = 2130969763;

    public static int attrUpperS = 2130969805;
}
