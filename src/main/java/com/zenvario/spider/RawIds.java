package com.zenvario.spider;

/**
 * Raw resources, presumably sounds for registerSound.
 */
public abstract class RawIds {
    public static int rawId1 = R.raw.birdcage;
    public static int rawId2 = R.raw.broom;
    public static int rawId3 = R.raw.cat_meow;
    public static int rawId4 = R.raw.cow;
    public static int rawId5 = R.raw.dog;
    public static int rawId6 = R.raw.empty_dishwasher;
    public static int rawId7 = R.raw.hipregexplainer;
    public static int rawId8 = R.raw.load_dishwasher;
    public static int rawId9 = R.raw.lyin_eyes;
    public static int rawId10 = R.raw.magical_warp_wand;
}
