/*
 * Holds fifty-two ascending literal int ids, followed by twelve whose values are copied from
 * another class when ViewIds initializes. All are non-final statics, so any class can reassign
 * them. The literal values have uneven gaps, so callers must look up each id by name instead of
 * computing it from a neighbour.
 */
package app.resources;

public abstract class ViewIds {
    public static int viewA = 2131361939;

    public static int viewB = 2131361951;

    public static int viewC = 2131361953;

    public static int viewD = 2131361967;

    public static int viewE = 2131361975;

    public static int viewF = 2131361995;

    public static int viewG = 2131361997;

    public static int viewH = 2131361998;

    /**
     * viewI is 110 above viewH (2131361998 to 2131362108), the first large step in the sequence.
     */
    public static int viewI = 2131362108;

    public static int viewJ = 2131362139;

    public static int viewK = 2131362179;

    public static int viewL = 2131362180;

    public static int viewM = 2131362181;

    public static int viewN = 2131362184;

    public static int viewO = 2131362186;

    public static int viewP = 2131362187;

    public static int viewQ = 2131362189;

    public static int viewR = 2131362196;

    public static int viewS = 2131362203;

    public static int viewT = 2131362205;

    public static int viewU = 2131362206;

    public static int viewV = 2131362207;

    public static int viewW = 2131362208;

    /**
     * 2131362209 is skipped between viewW and viewX; viewX through viewUpperC then run six
     * consecutive values, up to 2131362215.
     */
    public static int viewX = 2131362210;

    public static int viewY = 2131362211;

    public static int viewZ = 2131362212;

    public static int viewUpperA = 2131362213;

    public static int viewUpperB = 2131362214;

    public static int viewUpperC = 2131362215;

    public static int viewUpperD = 2131362218;

    public static int viewUpperE = 2131362225;

    public static int viewUpperF = 2131362227;

    public static int viewUpperG = 2131362231;

    /**
     * viewUpperH through viewUpperM are six consecutive values, 2131362238 to 2131362243.
     */
    public static int viewUpperH = 2131362238;

    public static int viewUpperI = 2131362239;

    public static int viewUpperJ = 2131362240;

    public static int viewUpperK = 2131362241;

    public static int viewUpperL = 2131362242;

    public static int viewUpperM = 2131362243;

    /**
     * viewUpperN jumps 101 past viewUpperM, to 2131362344.
     */
    public static int viewUpperN = 2131362344;

    public static int viewUpperO = 2131362359;

    public static int viewUpperP = 2131362360;

    public static int viewUpperQ = 2131362416;

    public static int viewUpperR = 2131362417;

    public static int viewUpperS = 2131362419;

    public static int viewUpperT = 2131362420;

    public static int viewUpperU = 2131362421;

    public static int viewUpperV = 2131362422;

    public static int viewUpperW = 2131362423;

    public static int viewUpperX = 2131362424;

    public static int viewUpperY = 2131362433;

    public static int viewUpperZ = 2131362443;

    /**
     * Symbolic members: each names the R id it holds. They stand outside the ascending numbering
     * above.
     */
    public static int navHostFragment = se.talrorio.app.android.R.id.nav_host_fragment;

    public static int navigationBar = se.talrorio.app.android.R.id.navigation_bar;

    public static int mainContainer = se.talrorio.app.android.R.id.main_container;

    public static int composeView = se.talrorio.app.android.R.id.compose_view;

    public static int searchFragment = se.talrorio.app.android.R.id.searchFragment;

    public static int settingsFragment = se.talrorio.app.android.R.id.settingsFragment;

    public static int fullscreenFragment = se.talrorio.app.android.R.id.fullscreenFragment;

    public static int adminFragment = se.talrorio.app.android.R.id.adminFragment;

    /**
     * Like the other copied members, killFragment gets its value once, during ViewIds
     * initialization, in declaration order. Reassigning it here does not change the field it was
     * read from.
     */
    public static int killFragment = se.talrorio.app.android.R.id.killFragment;

    public static int playerView = se.talrorio.app.android.R.id.player_view;

    public static int closeButton = se.talrorio.app.android.R.id.close_button;

    public static int webView = se.talrorio.app.android.R.id.web_view;
}
