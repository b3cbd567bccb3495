package com.zenvario.spider;

/**
 * Sounds: five played when cards are picked up and five when they land.
 */
public abstract class RawIds {
    public static int pickUpSound1 = R.raw.birdcage;
    public static int pickUpSound2 = R.raw.broom;
    public static int pickUpSound3 = R.raw.cat_meow;
    public static int pickUpSound4 = R.raw.cow;
    public static int pickUpSound5 = R.raw.dog;
    public static int landingSound1 = R.raw.empty_dishwasher;
    public static int landingSound2 = R.raw.hipregexplainer;
    public static int landingSound3 = R.raw.load_dishwasher;
    public static int landingSound4 = R.raw.lyin_eyes;
    public static int landingSound5 = R.raw.magical_warp_wand;
}
