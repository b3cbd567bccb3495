/*
 * Holds drawable resource ids in public static fields, each set from an R.drawable constant; code
 * that reads a field gets the resource on its right, whatever the field's name says.
 */
package com.zenvario.spider;

public abstract class DrawableIds {
    /**
     * Fields are not final, so any code can point one at another drawable at run time and later
     * readers see the change.
     */
    public static int cardBack = R.drawable.bg3;
    public static int achievementsIcon = R.drawable.red_joker;
    public static int drawableId3 = R.drawable.black_joker;
    public static int toggleOffIcon = R.drawable.t13;
    public static int leaderboardIcon = R.drawable.t14;
    public static int toggleOnIcon = R.drawable.yellow_16px_ffff_0_0_transparent;
    public static int drawableId7 = R.drawable.c13;
    public static int drawableId8 = R.drawable.h13;
    public static int drawableId9 = R.drawable.c12;
    public static int jackOfClubs = R.drawable.h12;
    public static int jackOfDiamonds = R.drawable.c11;
    public static int jackOfHearts = R.drawable.h11;
    public static int jackOfSpades = R.drawable.c10;
    public static int kingOfClubs = R.drawable.h10;
    public static int kingOfDiamonds = R.drawable.c9;
    public static int kingOfHearts = R.drawable.h9;
    public static int kingOfSpades = R.drawable.c8;
    public static int queenOfClubs = R.drawable.h8;
    public static int queenOfDiamonds = R.drawable.c7;
    public static int queenOfHearts = R.drawable.h7;
    public static int queenOfSpades = R.drawable.playground;
}
