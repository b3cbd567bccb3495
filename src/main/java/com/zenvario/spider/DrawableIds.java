package com.zenvario.spider;

/**
 * Static references to drawable resources so they are reachable by field.
 */
public abstract class DrawableIds {
    /**
     * R.drawable values are assigned at build time.
     */
    public static int drawableId1 = R.drawable.bg3;
    public static int drawableId2 = R.drawable.red_joker;
    public static int drawableId3 = R.drawable.black_joker;
    public static int drawableId4 = R.drawable.t13;
    public static int drawableId5 = R.drawable.t14;
    public static int drawableId6 = R.drawable.yellow_16px_ffff_0_0_transparent;
    public static int drawableId7 = R.drawable.c13;
    public static int drawableId8 = R.drawable.h13;
    public static int drawableId9 = R.drawable.c12;
    public static int drawableId10 = R.drawable.h12;
    public static int drawableId11 = R.drawable.c11;
    public static int drawableId12 = R.drawable.h11;
    public static int drawableId13 = R.drawable.c10;
    public static int drawableId14 = R.drawable.h10;
    public static int drawableId15 = R.drawable.c9;
    public static int drawableId16 = R.drawable.h9;
    public static int drawableId17 = R.drawable.c8;
    public static int drawableId18 = R.drawable.h8;
    public static int drawableId19 = R.drawable.c7;
    public static int drawableId20 = R.drawable.h7;
    public static int drawableId21 = R.drawable.playground;
}
