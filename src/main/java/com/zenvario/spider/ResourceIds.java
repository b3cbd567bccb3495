/*
 * Holds named int values in two blocks, each ascending with small gaps. The first block
 * (resStartButton to resExitButton) sits numerically above the second (resPlayerName to
 * resStyleDefault).
 */
package com.zenvario.spider;

/**
 * Being abstract and holding only static members, it cannot be created with new and is used purely
 * through its fields.
 */
public abstract class ResourceIds {
    /**
     * These fields are public static but not final, so any code can reassign them at run time.
     * They are therefore not compile-time constants, cannot serve as switch case labels, and
     * readers always see the last value stored.
     */
    public static int resStartButton = 2131624011;
    public static int resStopButton = 2131624012;
    public static int resSoundToggle = 2131624016;
    public static int resMusicToggle = 2131624017;
    public static int resScoreLabel = 2131624018;
    public static int resLevelLabel = 2131624019;
    public static int resPauseButton = 2131624020;
    public static int resResumeButton = 2131624021;
    public static int resRestartButton = 2131624022;
    public static int resQuitButton = 2131624023;
    public static int resHighScoreLabel = 2131624024;
    public static int resSettingsButton = 2131624025;
    public static int resAboutButton = 2131624026;
    public static int resErrorMessage = 2131624030;
    public static int resDialogTitle = 2131624041;
    public static int resShareButton = 2131624049;
    public static int resRateButton = 2131624051;
    public static int resDialogButton = 2131624052;
    public static int resCancelButton = 2131624053;
    public static int resOkButton = 2131624056;
    public static int resExitButton = 2131624057;

    public static int resPlayerName = 2131623963;
    public static int resBoardSize = 2131623964;
    public static int resCellColor = 2131623965;
    public static int resBorderWidth = 2131623966;
    public static int resTextSize = 2131623967;
    public static int resHintText = 2131623968;
    
    public static int resTimerText = 2131623969;
    public static int resGridLayout = 2131623970;
    
    /**
     * The four achievement fields take consecutive values, in the same order as the suit counts in
     * their names.
     */
    public static int achievementFirstStackOneSuit = 2131623971;
    public static int achievementFirstStackTwoSuits = 2131623972;
    public static int achievementFirstStackThreeSuits = 2131623973;
    public static int achievementFirstStackFourSuits = 2131623974;
    public static int resDivider = 2131623975;
    public static int resPadding = 2131623976;
    public static int resMargin = 2131623977;
    public static int resShadow = 2131623978;
    public static int resIconSmall = 2131623979;
    public static int resIconLarge = 2131623980;
    public static int resColorAccent = 2131623981;
    public static int resColorPrimary = 2131623982;
    public static int resColorError = 2131623983;
    public static int resAnimFade = 2131623984;
    public static int resAnimSlide = 2131623985;
    public static int resFontRegular = 2131623986;
    public static int resFontBold = 2131623987;
    /**
     * This value jumps by four from resFontBold, the only gap in the second block.
     */
    public static int resStyleDefault = 2131623991;

}
