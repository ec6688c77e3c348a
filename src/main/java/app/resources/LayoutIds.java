/*
 * Holds twenty-one ascending literal int ids, followed by three that take their values from
 * another class when this class initializes. All are non-final statics, so an assignment anywhere
 * changes what every later reader sees.
 */
package app.resources;

public abstract class LayoutIds {
    public static int layoutA = 2131558432;

    public static int layoutB = 2131558433;

    public static int layoutC = 2131558444;

    public static int layoutD = 2131558445;

    public static int layoutE = 2131558446;

    /**
     * layoutE to layoutF steps by 23 (2131558446 to 2131558469), one of several gaps in the
     * literal run.
     */
    public static int layoutF = 2131558469;

    public static int layoutG = 2131558470;

    public static int layoutH = 2131558471;

    public static int layoutI = 2131558473;

    public static int layoutJ = 2131558474;

    public static int layoutK = 2131558475;

    public static int layoutL = 2131558484;

    public static int layoutM = 2131558485;

    public static int layoutN = 2131558486;

    public static int layoutO = 2131558488;

    public static int layoutP = 2131558490;

    public static int layoutQ = 2131558493;

    public static int layoutR = 2131558494;

    public static int layoutS = 2131558497;

    public static int layoutT = 2131558499;

    public static int layoutU = 2131558500;

    /**
     * Symbolic members: each names the R layout it holds. They stand outside the ascending
     * numbering above.
     */
    public static int activity_main = se.talrorio.app.android.R.layout.activity_main;

    /**
     * Because an int is copied, assigning a new value to one of these fields leaves the field it
     * was read from untouched.
     */
    public static int activity_exo_player = se.talrorio.app.android.R.layout.activity_exo_player;

    public static int activity_youtube_video = se.talrorio.app.android.R.layout.activity_youtube_video;
}
