/*
 * Runs the main view of a card game played with one to four suits, and sits between the game, its
 * menus and the stored preferences. Each onDraw waits for the asset loader, rebuilds the layout
 * when the canvas size changes, then draws the background, the win fireworks and either the stats
 * box or the game with an optional menu overlay, and draws the enabled button panels last. During
 * play, touches pass to the SpiderTouchHandler. On other screens onDown keeps the touch for onUp,
 * and buttons report integer codes to onWidgetSelected, which switches screens and changes
 * preferences, difficulty or card set. Panels are built lazily whenever their children list is
 * empty, so clearing a list is how a rebuild is requested. GameHistory keeps per-suit-count
 * results in preferences for the stats screen, achievements and leaderboard scores.
 */
package com.zenvario.spider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself as a tap and swipe listener in its constructor, after the five button
 * panels, so it receives raw touches and widget codes through the same listener list.
 */
public class MainView extends MultiTouchView implements TapListener, SwipeListener {

    /**
     * Set from the constructor and read through getRes by the painters and GameHistory callers; it
     * stays null until a MainView has been constructed.
     */
    static public Resources resources;
    /**
     * One paint shared by every shape drawer in this class. Each drawer sets its colour just
     * before drawing, so a caller must not rely on the colour left by an earlier draw.
     */
    static Paint fillPaint = new Paint() {{
        setAntiAlias(true);
        setColor(0xFF000000);
        setStyle(Style.FILL);
    }};
    /**
     * The single text paint returned by makeTextPaint. Every call reconfigures this same object,
     * so a caller must draw with it before the next makeTextPaint call.
     */
    static Paint textPaint = new Paint() {{
        setColor(0xFF000000);
        setShadowLayer(1f, 0f, 0f, 0xAA000000);
    }};
    /**
     * Scratch matrix reused by every path and bitmap drawer; each drawer sets it with
     * setRectToRect or setScale before use, so no drawer depends on its previous value.
     */
    static Matrix matrix = new Matrix();
    /**
     * The preferences and their one editor are static so GameHistory, a static nested class, can
     * read and write them; both are assigned in the constructor and are null before it runs.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Which full-screen state is shown: the board, the settings overlay drawn on top of the board,
     * or the stats box that replaces it.
     */
    enum Screen {
        game, menu, stats
    }
    Screen screen = Screen.game;
    /**
     * Suit count of the game being played, 1 to 4, used as the index base for leaderboardIds and
     * historyFor.
     */
    int difficulty = 1;
    FrameTimer timer = new FrameTimer();
    IconRenderer background = new IconRenderer();

    /**
     * Owns the board model and its own touch handling; this view forwards board touches to it and
     * reads its state to choose what to draw.
     */
    SpiderTouchHandler game = null;
    CardLayout cardLayout = new CardLayout();
    /**
     * Created on the first win frame and set to null on any game-screen frame that is not a win,
     * so each win starts with a fresh field.
     */
    SparkleField fireworks;
    /**
     * The position of each set matters: the "set" preference stores the index, and the card set
     * buttons send cardSetCodeBase plus the same index, so reordering this array changes what
     * stored choices mean.
     */
    BitmapSource cardSet, cardSets[] = {
        new CardImageCache(), new CardBitmapRenderer(), new SpiderIcons()
    };
    /**
     * Polls for a hint every 500 ms while hints are enabled. Once they are off the ticker does not
     * repost, so it stops by itself. It only redraws when the game screen is showing and a hint
     * changed.
     */
    Runnable ticker = new Runnable() {
        public void run() {
            if (game.hintsEnabled) {
                if (screen == Screen.game && game.updateHint())
                    invalidate();
                // The repost sits inside the hintsEnabled test, so turning hints off ends the
                // chain after at most one more run.
                postDelayed(this, 500);
            }
        }
    };
    /**
     * Index is suit count minus one; historyFor maps suit counts onto this array.
     */
    private GameHistory[] histories = new GameHistory[4];
    /**
     * Counts display rotations seen during play; it is reset on a new game, a restart or a
     * difficulty change, and reaching 20 unlocks an achievement.
     */
    int rotationChanges = 0;
    int lastRotation = 0;
    /**
     * Widget codes dispatched in onWidgetSelected. They are constant expressions, so they can be
     * switch labels. difficultyBaseCode covers 22 to 25 and cardSetCodeBase covers 30 to 32 with
     * three sets, so a new code must avoid both ranges.
     */
    final int
            undoCode = 7,
            nextCode = 8,
            restartCode = 81,
            closeCode = 9,
            hintsCode = 10,
            scatterCode = 101,
            dimCode = 102,
            leftHandedCode = 103,
            soundCode = 104,
            connectCode = 11,
            statsCode = 13,
            leaderboardCode = 14,
            achievementsCode = 15,
            menuCode = 16,
            exitCode = 17,
            storeCode = 18,
            difficultyBaseCode = 22,
            cardSetCodeBase = 30;
    /**
     * Canvas size in pixels from the last rebuild. Zero until the first loaded frame, and setting
     * either to zero forces onDraw to rebuild every panel and the layout.
     */
    float width = 0, height = 0, scale = 0;
    /**
     * Pixel bounds of the menu box, filled by layoutMenu; onUp uses it to tell a tap inside the
     * menu from one that should close it.
     */
    RectF menuBounds = new RectF();
    MainActivity activity;
    /**
     * Counts one-suit wins since this view was created. It is not stored, and the test is for
     * exactly 25, so the achievement call happens once per view.
     */
    int winCount = 0;
    /**
     * Set while the lose state is drawn and cleared by next, restart and a difficulty change. A
     * win reached while it is still set unlocks an achievement.
     */
    boolean lost = false;
    /**
     * Uptime in milliseconds when the stats screen opened; drawStats measures its animation and
     * the long-view achievement from it.
     */
    long statsStartTime = 0;
    RectF statsBounds = new RectF();
    boolean longGameShown = false;
    /**
     * Last score sent by recordResult. Starting at 0 means a first score of 0 is never submitted.
     */
    long lastSubmittedScore = 0;

    /**
     * Indexed by difficulty minus one when showing a leaderboard or submitting a score, so it must
     * keep exactly four entries in suit-count order.
     */
    final int[] leaderboardIds = {
            R.string.achievement_complete_one_suit,
            R.string.achievement_complete_two_suits,
            R.string.achievement_complete_three_suits,
            R.string.achievement_complete_four_suits
    };

    /**
     * The order here matters: preferences are read first because the game, the card set and the
     * histories all depend on them, and assets are registered before onDraw starts polling the
     * loader.
     */
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (MainActivity) context;
        // Kept so onDraw can poll the rotation for the rotation-count achievement.
        display = activity.getWindowManager().getDefaultDisplay();
        lastRotation = display.getRotation();

        // The editor is created once and shared. Every preference write in this class, including
        // GameHistory.save, goes through it.
        prefsEditor = (prefs = PreferenceManager.getDefaultSharedPreferences(context)).edit();
        difficulty = prefs.getInt("difficulty", 1);
        cardLayout.flipped = prefs.getBoolean("leftHanded", false);

        // The handler is built with the stored difficulty and receives this view and the shared
        // layout, so the toggle flags set below apply to it directly.
        game = new SpiderTouchHandler(difficulty, this, cardLayout);
        game.hintsEnabled = prefs.getBoolean("hints",  true);
        // The first hint poll waits 5000 ms; after that the ticker repeats every 500 ms.
        if (game.hintsEnabled)
            postDelayed(ticker, 5000);
        game.dimEnabled = prefs.getBoolean("dim", true);
        game.scatterEnabled = prefs.getBoolean("scatter", true);
        game.soundEnabled = prefs.getBoolean("sfx", false);

        // A stored set index outside the cardSets array, including the default -1, means no valid
        // choice. In that case the set is picked from the physical screen diagonal.
        int id = prefs.getInt("set", -1);
        if(id < 0 || id >= cardSets.length) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Converting pixels to inches with the density gives the diagonal in inches. For
            // example, 1080/420 and 1920/420 give about 2.57 and 4.57, so the diagonal is about
            // 5.2 in, which picks cardSets[0].
            double x = Math.pow(metrics.widthPixels/metrics.xdpi, 2);
            double y = Math.pow(metrics.heightPixels/metrics.ydpi, 2);
            double screenInches = Math.sqrt(x+y); // Screen size
            if (screenInches <= 7.5) { // Phone sized display
                cardSet = cardSets[0];
            } else { // Tablet sized display
                cardSet = cardSets[1];
            }
        } else {
            cardSet = cardSets[id];
        }

        // One history per suit count, each reading its own "history" and "gameID" keys suffixed
        // with 1 to 4.
        histories[0] = new GameHistory(1);
        histories[1] = new GameHistory(2);
        histories[2] = new GameHistory(3);
        histories[3] = new GameHistory(4);

        resources = getResources();

        // Assets are only registered here; onDraw shows a loading bar until the loader reports
        // allLoaded.
        AssetLoader loader = AssetLoader.getInstance();
        loader.setContext(context);
        loader.registerBitmap(DrawableIds.achievementsIcon);
        loader.registerBitmap(DrawableIds.drawableId3);
        loader.registerBitmap(DrawableIds.toggleOffIcon);
        loader.registerBitmap(DrawableIds.leaderboardIcon);
        loader.registerBitmap(DrawableIds.achievementsIcon);
        loader.registerBitmap(DrawableIds.toggleOnIcon);
        loader.registerBitmap(DrawableIds.drawableId7);
        loader.registerBitmap(DrawableIds.drawableId8);
        loader.registerBitmap(DrawableIds.drawableId9);
        loader.registerBitmap(DrawableIds.cardBack);
        // Every set registers with false and the chosen set registers again with true. Switching
        // sets in onWidgetSelected repeats the true call for the new set.
        for (BitmapSource set: cardSets)
            set.registerBitmaps(false, loader);
        cardSet.registerBitmaps(true, loader);

        loader.registerSound(RawIds.landingSound1);
        loader.registerSound(RawIds.landingSound2);
        loader.registerSound(RawIds.landingSound3);
        loader.registerSound(RawIds.landingSound4);
        loader.registerSound(RawIds.landingSound5);
        loader.registerSound(RawIds.pickUpSound1);
        loader.registerSound(RawIds.pickUpSound2);
        loader.registerSound(RawIds.pickUpSound3);
        loader.registerSound(RawIds.pickUpSound4);
        loader.registerSound(RawIds.pickUpSound5);


        // Each panel is an adapter that forwards widget selections back to this view through
        // onWidgetSelected; the panels are empty here and filled on first draw.
        addListener(menuPanel = new ListenerAdapter(this));
        addListener(gamePanel = new ListenerAdapter(this));
        addListener(winPanel = new ListenerAdapter(this));
        addListener(statsPanel = new ListenerAdapter(this));
        addListener(losePanel = new ListenerAdapter(this));
        addListener(this);
    }

    /**
     * Static access for code that has no view reference; returns null until the constructor has
     * run.
     */
    public static Resources getRes() {
        return resources;
    }

    /**
     * Button groups for the five overlays. Their enabled flags are set in drawGame and onDraw on
     * every frame, and drawPanels draws only the enabled ones.
     */
    ListenerAdapter menuPanel, gamePanel, winPanel, statsPanel, losePanel;

    /**
     * Draws the board or the win message for the game screen, builds the buttons that go with the
     * current state, records a finished game with its achievements, and sets which panels are
     * enabled. Returns true when another frame is needed.
     */
    private boolean drawGame(Canvas canvas, float dt) {
        boolean redraw = false;

        // Button rects come from cardLayout, so this list is cleared whenever the layout or the
        // left-handed flag changes and is rebuilt here on the next frame.
        if (gamePanel.children.isEmpty()) {
            OptionSelector selector;
            // Painters run from four suits to one, so option index 4 - difficulty selects the
            // current one: difficulty 1 gives index 3, the one-suit painter. onWidgetSelected
            // reverses this mapping.
            gamePanel.children.add(selector = new OptionSelector(
                    difficultyBaseCode, gamePanel, cardLayout.getDifficultyRect(), 4 - difficulty,
                    new CardButton.ContentPainter[]{get4Suits(), get3Suits(), get2Suits(), get1Suit()}
            ));
            gamePanel.children.add(new CardButton(
                    menuCode, gamePanel, cardLayout.getMenuRect(), getWheel()
            ));
            gamePanel.children.add(new CardButton(
                    undoCode, gamePanel, cardLayout.getUndoRect(), getUndo()
            ));
            CardButton button;
            gamePanel.children.add(button = new CardButton(
                    hintsCode, gamePanel, cardLayout.getHintsRect(), getLightbulb()
            ));
            // The hints button shows a toggled state seeded from the preference; the hintsCode
            // handler keeps the preference and game.hintsEnabled in step.
            button.toggleable = true;
            button.toggled = game.hintsEnabled;
            gamePanel.children.add(new CardButton(
                    statsCode, gamePanel, cardLayout.getStatsRect(), getScore()
            ));
        }

        // On the win screen the board itself is not drawn here; fireworks are drawn by onDraw
        // behind the message.
        if (game.state == SpiderTouchHandler.GameState.win) {
            if (winPanel.children.isEmpty()) {
                winPanel.children.add(new OptionSelector(
                        difficultyBaseCode, winPanel, cardLayout.getDifficultyRect(), 4 - difficulty,
                        new CardButton.ContentPainter[]{get4Suits(), get3Suits(), get2Suits(), get1Suit()}
                ));
                winPanel.children.add(new CardButton(
                        menuCode, winPanel, cardLayout.getMenuRect(), getWheel()
                ));
                winPanel.children.add(new CardButton(
                                storeCode, winPanel, cardLayout.getStoreRect(), getPlayStore()
                ));
                winPanel.children.add(new CardButton(
                        statsCode, winPanel, cardLayout.getStatsRect(), getScore()
                ));
                winPanel.children.add(new CardButton(
                                nextCode, winPanel, cardLayout.getNextRect(),
                                getRes().getString(R.string.win_message), 0
                ));
            }
            // The text is drawn four times in black at offsets of 2 px on both axes and then once
            // in white at the centre, giving the message a dark outline. Its size is 4% of the
            // larger screen side.
            Paint paint = makeTextPaint(Math.max(width, height) * 0.04f, 0xFF000000, 0.0f, Paint.Align.CENTER);
            String message = getRes().getString(R.string.quit);
            canvas.drawText(message, width * 0.5f + 2, height * 0.45f + 2, paint);
            canvas.drawText(message, width * 0.5f - 2, height * 0.45f + 2, paint);
            canvas.drawText(message, width * 0.5f - 2, height * 0.45f - 2, paint);
            canvas.drawText(message, width * 0.5f + 2, height * 0.45f - 2, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(message, width * 0.5f, height * 0.45f, paint);
        } else if (game.state == SpiderTouchHandler.GameState.lose) {
            // Lose dialog
            redraw = game.draw(canvas, dt, width, height) | redraw;
            // Kept set so that a later win without a new game, restart or difficulty change
            // unlocks the nav-bar achievement.
            lost = true;
            // The lose panel carries an OK button that restarts the deal and a button that deals a
            // new game, both at rects from cardLayout.
            if (losePanel.children.isEmpty()) {
                losePanel.children.add(new CardButton(
                        restartCode, losePanel, cardLayout.getLoseOkRect(),
                        getRes().getString(R.string.ok_button), 0
                ));
                losePanel.children.add(new CardButton(
                                nextCode, losePanel, cardLayout.getLoseNextRect(),
                                getRes().getString(R.string.win_message), 0
                ));
            }
        } else {
            redraw = game.draw(canvas, dt, width, height) | redraw;
            // Drawn right-aligned at 95% of the width and 80% of the height, in white at 2% of the
            // width.
            if (game.savedLabel != null) {
                Paint paint = makeTextPaint(width * 0.02f, 0xFFFFFFFF, 0.0f, Paint.Align.RIGHT);
                canvas.drawText(game.savedLabel, width * 0.95f, height * 0.80f, paint);
            }
            // This branch is reached only when the state read before game.draw was neither win nor
            // lose, so a result is recorded here only when game.draw leaves the state at win or
            // lose; later frames take the win or lose branches above.
            if (game.state == SpiderTouchHandler.GameState.win || game.state == SpiderTouchHandler.GameState.lose) {
                // recordGame returns the same history so it can be saved at once. A win stores the
                // score and a loss stores it negated minus one.
                GameHistory history = historyFor(game.model.getSuitCount()).recordGame(
                        game.model.getGameId(), game.computeScore(),
                        game.state == SpiderTouchHandler.GameState.win
                );
                history.save();
                game.saveState();

                // The branches below read the suit of completed stacks 0..3 (or 0..7 for four
                // suits); on a win all eight stacks are complete.
                SpiderTouchHandler.GameState state = game.state;
                int suits = game.model.getSuitCount();
                if (state == SpiderTouchHandler.GameState.win) {
                    // Submits the running total from history.score(), not this game's score, to
                    // the leaderboard for this suit count.
                    recordResult(suits, history.score());

                    //Show Interstitial Ad
                    if(Math.random() > 0.5)
                        new Handler().postDelayed(new Runnable(){
                            @Override
                            public void run() {
                                // Runs on the handler created above, one second after the win
                                // frame; Math.random() > 0.5 makes this happen for about half of
                                // the wins.
                                activity.showInterstitialAd();
                            }
                        }, 1000);

                    if (game.model.getSuitCount() == 1) {
                        unlockAchievement(R.string.achievement_master_of_one);
                        if (game.model.getUndoCount() == 0)
                            unlockAchievement(R.string.achievement_split_personality);
                        // History is newest first, so leadingWins counts the current streak
                        // including this game; nine wins in a row in one-suit play pass this test.
                        if (history.leadingWins() >= 9)
                            unlockAchievement(R.string.achievement_classic);
                        // Checked with == so the achievement call fires only on the 25th one-suit
                        // win of this view's life.
                        ++winCount;
                        if (winCount == 25)
                            unlockAchievement(R.string.achievement_spider_player);
                    } else
                    if (game.model.getSuitCount() == 2) {
                        unlockAchievement(R.string.achievement_master_of_two);
                        if (game.model.getUndoCount() == 0)
                            unlockAchievement(R.string.achievement_all_or_nothing_2);
                        if (history.leadingWins() >= 5)
                            unlockAchievement(R.string.achievement_its_on_like);
                        // Each completed stack is read by its first card's suit. When stacks 0 to
                        // 3 all start with suit 1, the riverdance achievement is unlocked; the
                        // three-suit branch below makes the same test.
                        List<SpiderCard> cards0 = game.model.completed.get(0);
                        List<SpiderCard> cards1 = game.model.completed.get(1);
                        List<SpiderCard> cards2 = game.model.completed.get(2);
                        List<SpiderCard> cards3 = game.model.completed.get(3);
                        if (cards0.get(0).suit == 1 && cards1.get(0).suit == 1 && cards2.get(0).suit == 1 && cards3.get(0).suit == 1)
                            unlockAchievement(R.string.achievement_riverdance);
                    } else
                    if (game.model.getSuitCount() == 3) {
                        unlockAchievement(R.string.achievement_master_of_three);
                        if (game.model.getUndoCount() == 0)
                            unlockAchievement(R.string.achievement_all_or_nothing_3);
                        if (history.leadingWins() >= 3)
                            unlockAchievement(R.string.achievement_scared_shitless);
                        List<SpiderCard> cards0 = game.model.completed.get(0);
                        List<SpiderCard> cards1 = game.model.completed.get(1);
                        List<SpiderCard> cards2 = game.model.completed.get(2);
                        List<SpiderCard> cards3 = game.model.completed.get(3);
                        if (cards0.get(0).suit == 1 && cards1.get(0).suit == 1 && cards2.get(0).suit == 1 && cards3.get(0).suit == 1)
                            unlockAchievement(R.string.achievement_riverdance);
                    }
                    // Four-suit play fills eight completed stacks, so indexes 0 to 7 are read.
                    if (game.model.getSuitCount() == 4) {
                        unlockAchievement(R.string.achievement_master_of_four);
                        if (game.model.getUndoCount() == 0)
                            unlockAchievement(R.string.achievement_all_or_nothing_4);
                        if (history.leadingWins() >= 3)
                            unlockAchievement(R.string.achievement_scared_spiderless);
                        boolean catchers = true;
                        List<SpiderCard> cards0 = game.model.completed.get(0);
                        List<SpiderCard> cards1 = game.model.completed.get(1);
                        List<SpiderCard> cards2 = game.model.completed.get(2);
                        List<SpiderCard> cards3 = game.model.completed.get(3);
                        List<SpiderCard> cards4 = game.model.completed.get(4);
                        List<SpiderCard> cards5 = game.model.completed.get(5);
                        List<SpiderCard> cards6 = game.model.completed.get(6);
                        List<SpiderCard> cards7 = game.model.completed.get(7);
                        // The first card suits of the eight stacks must match the fixed sequence
                        // 2, 1, 4, 3 repeated twice; any other order leaves catchers false.
                        if (!(
                                cards0.get(0).suit == 2 && cards1.get(0).suit == 1 && cards2.get(0).suit == 4 && cards3.get(0).suit == 3 &&
                                        cards4.get(0).suit == 2 && cards5.get(0).suit == 1 && cards6.get(0).suit == 4 && cards7.get(0).suit == 3
                        ))
                            catchers = false;
                        if (catchers)
                            unlockAchievement(R.string.achievement_spidercatcher);
                    }
                    if (game.model.startedWithFiveDeals())
                        unlockAchievement(R.string.achievement_more_than_one_place);
                    // Set when the lose state was drawn earlier in this game, so a win that
                    // follows it unlocks this achievement.
                    if (lost)
                        unlockAchievement(R.string.achievement_acutally_using_nav_bar);
                }
                else if (suits == 1 && history.leadingLosses() == 3) {
                    // A loss is recorded at index 0, so three leading losses means this one-suit
                    // loss is the third in a row. A fourth loss in a row gives 4 and does not pass
                    // the test.
                    unlockAchievement(R.string.achievement_hard_luck);
                }
                // Forces another frame so the win or lose branch and its panel take over at once.
                redraw = true;
            }
        }
        // Panel enabling is decided after drawing, so a state change during this frame already
        // shows the matching buttons.
        if (screen == Screen.game) {
            switch (game.state) {
                case win:
                    winPanel.enable();
                    gamePanel.disable();
                    break;
                // The lose case keeps the game buttons live beside the lose dialog and returns
                // before the losePanel.disable call below, which every other path reaches.
                case lose:
                    gamePanel.enable();
                    winPanel.disable();
                    losePanel.enable();
                    return redraw;
                default:
                    gamePanel.enable();
                    winPanel.disable();
            }
        } else {
            winPanel.disable();
            gamePanel.disable();
        }
        losePanel.disable();
        return redraw;
    }

    /**
     * Lays out and draws the stats box for the current difficulty: a suit icon row, an animated
     * win-rate pie and three labelled figures. The return value asks for more frames while the pie
     * animation runs.
     */
    private boolean drawStats(Canvas canvas) {

        statsBounds.left = width * 0.05f;
        statsBounds.top = height * 0.05f;
        statsBounds.right = width * 0.95f;
        statsBounds.bottom = height * 0.95f;

        float statsBoundsRounding, statsFaceWidth;
        RectF diagramRect, labelsRect;
        // In landscape the box is trimmed to a 2:1 ratio with the pie on the left half and labels
        // on the right. For example, a 1920 by 1080 canvas gives a 1728 by 972 box, which is under
        // twice its height, so the height is cut to 432, centred.
        if (width >= height) {
            if (statsBounds.width() >= statsBounds.height()*2) {
                statsBounds.left = width*0.5f - statsBounds.height();
                statsBounds.right = width*0.5f + statsBounds.height();
            } else {
                statsBounds.top = height*0.5f - statsBounds.width()*0.25f;
                statsBounds.bottom = height*0.5f + statsBounds.width()*0.25f;
            }
            statsBoundsRounding = Math.min(statsBounds.width(), statsBounds.height()) * 0.05f;
            statsFaceWidth = statsBoundsRounding * 0.5f;
            diagramRect = new RectF(
                    statsBounds.left + statsBoundsRounding, statsBounds.top + statsBoundsRounding,
                    statsBounds.centerX() - statsFaceWidth, statsBounds.bottom - statsBoundsRounding
            );
            labelsRect = new RectF(
                    statsBounds.centerX() + statsFaceWidth, statsBounds.top + statsBoundsRounding,
                    statsBounds.right - statsBoundsRounding, statsBounds.bottom - statsBoundsRounding
            );
        } else {
            // In portrait the box is trimmed to a 1:2 ratio, with labels in the top half and the
            // pie in the bottom half.
            if (statsBounds.width()*2 >= statsBounds.height()) {
                statsBounds.left = width*0.5f - statsBounds.height()*0.25f;
                statsBounds.right = width*0.5f + statsBounds.height()*0.25f;
            } else {
                statsBounds.top = height*0.5f - statsBounds.width();
                statsBounds.bottom = height*0.5f + statsBounds.width();
            }
            statsBoundsRounding = Math.min(statsBounds.width(), statsBounds.height()) * 0.05f;
            statsFaceWidth = statsBoundsRounding * 0.5f;
            labelsRect = new RectF(
                    statsBounds.left + statsBoundsRounding, statsBounds.top + statsBoundsRounding,
                    statsBounds.right - statsBoundsRounding, statsBounds.centerY() - statsFaceWidth
            );
            diagramRect = new RectF(
                    statsBounds.left + statsBoundsRounding, statsBounds.centerY() + statsFaceWidth,
                    statsBounds.right - statsBoundsRounding, statsBounds.bottom - statsBoundsRounding
            );
        }
        // Corner rounding is 5% of the shorter box side, and half of that is the gap between the
        // two halves.
        canvas.drawRoundRect(statsBounds, statsBoundsRounding, statsBoundsRounding, fillPaint(0xC0202020));

        // Button rects here are in width units for both axes, which is why the pixel coordinates
        // are divided by width and not by height.
        if (statsPanel.children.isEmpty()) {
            statsPanel.children.add(new CardButton(
                    closeCode, statsPanel, new RectF(
                        labelsRect.right/width - 0.05f, labelsRect.top/width,
                        labelsRect.right/width, labelsRect.top/width + 0.05f
                    ),
                    getClose()
            ));
            // The two buttons are stacked upward from the bottom of the labels area, each 0.05
            // width-units tall with 0.075 between baselines.
            float baseline = labelsRect.bottom/width - 0.075f;
            float center = labelsRect.centerX()/width;
            statsPanel.children.add(new CardButton(
                    achievementsCode, statsPanel, new RectF(
                        center - 0.15f, baseline, center + 0.15f, baseline + 0.05f
                    ), getRes().getString(R.string.share_button),
                    DrawableIds.achievementsIcon
            ));
            baseline -= 0.075f;
            statsPanel.children.add(new CardButton(
                    leaderboardCode, statsPanel, new RectF(
                    center - 0.15f, baseline, center + 0.15f, baseline + 0.05f
            ), getRes().getString(R.string.leaderboard_button),
                    DrawableIds.leaderboardIcon
            ));
        }

        // The icon row takes the top 15% of the diagram area.
        RectF dimensions = new RectF(
                diagramRect.left, diagramRect.top,
                diagramRect.right, 0.85f*diagramRect.top + 0.15f*diagramRect.bottom
        );

        // The four icons share one mapping target. Shifting the source rectangle moves where the
        // same path lands: with 0 to 400 its x = 0 maps to the left edge, with -200 to 200 to the
        // centre. Difficulty 1 draws four black spades, 2 draws two black spades and two red
        // hearts, 3 swaps the second spade for a club, and 4 also turns the last heart into a
        // diamond.
        fillPaint.setColor(0xFF0B0000);
        Path path = PathShapes.getSpadePath();
        RectF bounds = new RectF(0f, 0f, 400f, 100f);
        matrix.setRectToRect(bounds, dimensions, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        if (difficulty >= 3)
            path = PathShapes.getClubPath();
        else
            path = PathShapes.getSpadePath();
        bounds = new RectF(-200f, 0f, 200f, 100f);
        matrix.setRectToRect(bounds, dimensions, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        // After the first two icons the colour turns red for every difficulty except 1, so the
        // last two icons of a one-suit row stay black.
        if (difficulty != 1)
            fillPaint.setColor(0xFFBB121A);
        if (difficulty != 1)
            path = PathShapes.getHeartPath();
        else
            path = PathShapes.getSpadePath();
        bounds = new RectF(-100f, 0f, 300f, 100f);
        matrix.setRectToRect(bounds, dimensions, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        if (difficulty == 4)
            path = PathShapes.getDiamondPath();
        else
        if (difficulty != 1)
            path = PathShapes.getHeartPath();
        else
            path = PathShapes.getSpadePath();
        bounds = new RectF(-300f, 0f, 100f, 100f);
        matrix.setRectToRect(bounds, dimensions, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        long[] thresholds = { 500, 1500 };
        // The first 500 ms grow the pie with an ease of time/500 to the power 0.65; at 250 ms that
        // is about 0.64. A time of zero or less counts as finished and uses full scale.
        long time = SystemClock.uptimeMillis() - statsStartTime;
        float scale;
        if (time < thresholds[0] && time > 0)
            scale = (float) Math.pow((float) time / thresholds[0], 0.65f);
        else
            scale = 1;
        // Stats show the chosen difficulty, not the suit count of the game on the board.
        GameHistory history = historyFor(difficulty);
        // winRate(100) looks at the newest 100 games at most and returns 0.5 when no game is
        // recorded.
        float percent = history.winRate(100);
        float radius = diagramRect.height()*0.3f, dx = 0;
        // Between 500 and 1500 ms the two slices ease apart to a gap of 20% of the radius each
        // way. A pie that is all wins or all losses never separates, since there is only one
        // slice.
        if (time > thresholds[0] && percent > 0 && percent < 1)
            dx = radius * 0.20f;
        if (time > thresholds[0] && time < thresholds[1])
            dx *= Math.pow((float) (time - thresholds[0]) / (thresholds[1] - thresholds[0]), 0.65f);
        // The pie centre sits 55% of the way down the diagram area, leaving room for the label at
        // the bottom.
        float y = 0.55f*diagramRect.bottom + 0.45f*diagramRect.top;
        bounds = new RectF(
                diagramRect.centerX() + dx - radius, y - radius,
                diagramRect.centerX() + dx + radius, y + radius
        );
        // The loss slice is centred on 180 degrees, the left side. For a 0.75 win rate, losses is
        // 90, so the loss arc spans 135 to 225 degrees and the win arc sweeps 270 degrees from 135
        // the other way; while growing, only the win arc is scaled.
        float losses = 360*(1 - percent);
        fillPaint.setColor(0xFFBB121A);
        canvas.drawArc(bounds, 180 - 0.5f * losses, -scale*(360 - losses), true, fillPaint);
        // The win slice was shifted right by dx, so moving the box back by twice dx places the
        // loss slice dx to the left of centre.
        bounds.offset(-2 * dx, 0);
        fillPaint.setColor(0xFFB7B7B7);
        canvas.drawArc(bounds, 180 - 0.5f * losses, losses, true, fillPaint);
        // The shown percentage follows the growth scale and is rounded to nearest: 0.75 at full
        // scale gives 75.
        canvas.drawText(getRes().getString(R.string.win_rate_label).replace("#", Integer.toString((int) (percent*scale*100 + 0.5f))),
                diagramRect.centerX(), diagramRect.bottom,
                makeTextPaint(diagramRect.height() * 0.06f, 0xFFFFFFFF, 0.0f, Paint.Align.CENTER)
        );

        float x = labelsRect.left * 0.8f + labelsRect.right * 0.2f;
        Paint paint = makeTextPaint(labelsRect.height() * 0.06f, 0xFFFFFFFF, 0.0f, Paint.Align.LEFT);
        float verticalSpacing = (-paint.ascent() + paint.descent());

        // Three lines show the game count, the best single score and the total score from
        // GameHistory, each put in place of "#" in its string resource, 1.25 line heights apart.
        y = labelsRect.top + width*0.05f + verticalSpacing*2.25f;
        canvas.drawText(getRes().getString(R.string.sound_toggle).replace("#", Integer.toString(history.count())), x, y, paint);
        y += verticalSpacing*1.25f;
        canvas.drawText(getRes().getString(R.string.level_label).replace("#", Integer.toString(history.bestScore())), x, y, paint);
        y += verticalSpacing*1.25f;
        canvas.drawText(getRes().getString(R.string.music_toggle).replace("#", Integer.toString(history.score())), x, y, paint);
        // The check runs only when a stats frame is drawn after more than 300000 ms on the screen,
        // and longGameShown limits it to one call per view.
        if (time > 300000 && !longGameShown) {
            longGameShown = true;
            unlockAchievement(R.string.achievement_exclusive_club);
        }

        // Frames are requested until the 1500 ms separation ends; after that the stats screen
        // redraws only when something else invalidates it.
        return time < thresholds[1];
    }

    /**
     * Reconfigures and returns the shared textPaint, so two paints from this method are the same
     * object. The shadow offset is 30% of the shadow radius on both axes.
     */
    static public Paint makeTextPaint(float size, int color, float shadow, Paint.Align alignment) {
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        textPaint.setShadowLayer(shadow, shadow*0.3f, shadow*0.3f, 0xAA000000);
        textPaint.setTextAlign(alignment);
        return textPaint;
    }

    Display display;

    /**
     * Builds the menu buttons once and sets menuBounds around them. All rects are in width units:
     * x spans 0 to 1 across the screen, and y is multiplied by width to get pixels, as done for
     * menuBounds.
     */
    private void layoutMenu() {
        if (!menuPanel.children.isEmpty())
            return;
        menuBounds.left = 0.15f*width;
        menuBounds.right = 0.85f*width;
        // In a layout mode other than normal the vertical unit is scaled by 1.2 times the
        // height-to-width ratio; for 1920 by 1080 that gives 0.05 × 0.675 = 0.03375.
        boolean wide = cardLayout.mode != CardLayout.LayoutMode.normal;
        float unit = 0.05f;
        if (wide)
            unit *= height*1.2f/width;
        float y = 1 * unit;
        menuBounds.top = y*width;
        y += unit*0.5f;
        // The close button exists only in normal layout; in the other modes the menu is closed by
        // a tap outside it, handled in onUp.
        if (!wide)
            menuPanel.children.add(new CardButton(
                    closeCode, menuPanel, new RectF(0.775f, y, 0.825f, y + unit),
                    getClose()
            ));
        y += unit*0.5f;
        menuPanel.children.add(new IconToggle(
                dimCode, menuPanel, new RectF(0.5f - unit*3, y, 0.5f + unit*3, y + unit),
                getRes().getString(R.string.start_button), game.dimEnabled
        ));
        y += unit*1.5f;
        menuPanel.children.add(new IconToggle(
                scatterCode, menuPanel, new RectF(0.5f - unit*3, y, 0.5f + unit*3, y + unit),
                getRes().getString(R.string.scatter_toggle), game.scatterEnabled
        ));
        y += unit*1.5f;
        menuPanel.children.add(new IconToggle(
                leftHandedCode, menuPanel, new RectF(0.5f - unit*3, y, 0.5f + unit*3, y + unit),
                getRes().getString(R.string.icon_large), cardLayout.flipped
        ));
        y += unit*1.5f;
        menuPanel.children.add(new IconToggle(
                soundCode, menuPanel, new RectF(0.5f - unit * 3, y, 0.5f + unit * 3, y + unit),
                getRes().getString(R.string.cancel_button), game.soundEnabled
        ));
        y += unit*1.5f;

        // Three card set buttons send cardSetCodeBase plus their set index and show as selected
        // when that set is current. The spacing is wider when the layout is at least as wide as it
        // is tall.
        if (cardLayout.height <= cardLayout.width) {
            menuPanel.children.add(new CardButton(
                    cardSetCodeBase, menuPanel, new RectF(0.5f - 4*unit, y, 0.5f - 1.5f*unit, y + 1.5f*unit),
                    cardSetIcon(0), cardSet == cardSets[0]
            ));
            menuPanel.children.add(new CardButton(
                    cardSetCodeBase + 1, menuPanel, new RectF(0.5f - 1.25f*unit, y, 0.5f + 1.25f*unit, y + 1.5f*unit),
                    cardSetIcon(1), cardSet == cardSets[1]
            ));
            menuPanel.children.add(new CardButton(
                    cardSetCodeBase + 2, menuPanel, new RectF(0.5f + 1.5f*unit, y, 0.5f + 4*unit, y + 1.5f*unit),
                    cardSetIcon(2), cardSet == cardSets[2]
            ));
        } else {
            menuPanel.children.add(new CardButton(
                    cardSetCodeBase, menuPanel, new RectF(0.5f - 3.25f*unit, y, 0.5f - 1.1f*unit, y + 1.5f*unit),
                    cardSetIcon(0), cardSet == cardSets[0]
            ));
            menuPanel.children.add(new CardButton(
                    cardSetCodeBase + 1, menuPanel, new RectF(0.5f - 0.95f*unit, y, 0.5f + 0.95f*unit, y + 1.5f*unit),
                    cardSetIcon(1), cardSet == cardSets[1]
            ));
            menuPanel.children.add(new CardButton(
                    cardSetCodeBase + 2, menuPanel, new RectF(0.5f + 1.1f*unit, y, 0.5f + 3.25f*unit, y + 1.5f*unit),
                    cardSetIcon(2), cardSet == cardSets[2]
            ));
        }
        y += unit*2.5f;
        // In normal layout the new-game and exit buttons sit side by side, exit on the left; in
        // other modes they are stacked.
        if (cardLayout.mode != CardLayout.LayoutMode.normal) {
            menuPanel.children.add(new CardButton(
                    nextCode, menuPanel, new RectF(0.5f - unit*3, y, 0.5f + unit*3, y + 1.5f*unit),
                    getRes().getString(R.string.win_message), 0
            ));
            y += unit*2;
            menuPanel.children.add(new CardButton(
                    exitCode, menuPanel, new RectF(0.5f - unit*3, y, 0.5f + unit*3, y + 1.5f*unit),
                    getRes().getString(R.string.exit_button), 0
            ));
        } else {
            menuPanel.children.add(new CardButton(
                    nextCode, menuPanel, new RectF(0.5f + unit*0.5f, y, 0.5f + 6*unit, y + 1.5f*unit),
                    getRes().getString(R.string.win_message), 0
            ));
            menuPanel.children.add(new CardButton(
                    exitCode, menuPanel, new RectF(0.5f - 6*unit, y, 0.5f - unit*0.5f, y + 1.5f*unit),
                    getRes().getString(R.string.exit_button), 0
            ));
        }
        y += unit*2;
        y += unit*0.5f;

        // Converted to pixels with width, matching the width-unit y coordinates used above.
        menuBounds.bottom = y*width;
    }

    @Override
    public void onUp(SwipeTracker touch) {
        // Only the touch captured by onDown is handled here. Other touches go to the game.
        if (pendingTouch != touch) {
            game.onUp(touch);
            return;
        }
        // Screen changes apply only if the screen has not changed since the press. This stops the
        // same tap that opened the menu from closing it. A stationary tap outside the menu or
        // stats box returns to the game.
        if (previousScreen == screen)
            switch (screen) {
                case game:
                    if (fireworks != null)
                        fireworks.reset();
                    break;
                case menu:
                    if (touch.isStationary() && !menuBounds.contains(touch.getLastX(), touch.getLastY()))
                        screen = Screen.game;
                    break;
                case stats:
                    if (touch.isStationary() && !statsBounds.contains(touch.getLastX(), touch.getLastY()))
                        screen = Screen.game;
                    break;
            }
        // Clearing this means a later move or release of the same touch goes to the game.
        pendingTouch = null;
    }

    @Override
    public void onMove(SwipeTracker touch) {
        // Moves of a touch held for UI taps are not sent to the game, but fireworks still follow
        // any touch while the screen is unchanged.
        if (pendingTouch != touch)
            game.onMove(touch);
        if (previousScreen == screen)
            switch (screen) {
                case game:
                    if (fireworks != null)
                        fireworks.setAnchor(touch.getLastX(), touch.getLastY());
                    break;
            }
    }

    /**
     * Handles every widget code sent through the panels. Codes that start a new game also reset
     * lost and rotationChanges so streak achievements start over with the new deal.
     */
    @Override
    public void onWidgetSelected(int code, TouchTarget target) {
        switch (code) {
            case undoCode:
                game.undo();
                break;
            case nextCode:
                screen = Screen.game;
                // The current game is recorded before dealing, so leaving an unfinished game
                // counts as a loss. Because recordGame overwrites the newest entry for the same
                // game id, a game already recorded at its end is replaced rather than counted
                // twice.
                GameHistory history = historyFor(game.model.getSuitCount()).recordGame(
                        game.model.getGameId(), game.computeScore(),
                        game.state == SpiderTouchHandler.GameState.win
                );
                history.save();

                // Same three-loss test as at the end of a game, so abandoning a third one-suit
                // game in a row also unlocks it.
                if (game.model.getSuitCount() == 1 && history.leadingLosses() == 3)
                    unlockAchievement(R.string.achievement_hard_luck);

                lost = false;
                game.startGame(difficulty);
                rotationChanges = 0;
                break;
            // Restarts without recording anything in the history.
            case restartCode:
                screen = Screen.game;
                lost = false;
                game.restart();
                rotationChanges = 0;
                break;
            case closeCode:
                screen = Screen.game;
                break;
            case menuCode:
                screen = Screen.menu;
                break;
            case statsCode:
                // Starting the clock here restarts the stats animation each time the screen opens.
                statsStartTime = SystemClock.uptimeMillis();
                screen = Screen.stats;
                break;
            case hintsCode:
                // The new value is the inverse of the stored preference, not of game.hintsEnabled, so
                // the two must stay in sync. The same pattern applies to the other toggles below.
                prefsEditor.putBoolean("hints", game.hintsEnabled = !prefs.getBoolean("hints", true));
                prefsEditor.apply();
                // Any pending ticker is removed first so turning hints on again never starts a
                // second polling chain; the first poll then comes after 250 ms.
                removeCallbacks(ticker);
                if (game.hintsEnabled) {
                    game.resetIdle();
                    postDelayed(ticker, 250);
                }
                break;
            case achievementsCode:
                activity.showAchievements();
                break;
            case leaderboardCode:
                // Shows the leaderboard for the chosen difficulty, not for the game on the board.
                activity.showLeaderboard(leaderboardIds[difficulty - 1]);
                break;
            case connectCode:
                activity.connectGoogleApi();
                break;
            case exitCode:
                System.exit(0);
                break;
            // The activity start runs inside a catch-all, so a failed start has no effect beyond
            // the tap.
            case storeCode:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
                    activity.startActivity(intent);
                }
                catch (Exception error) {
                }
                break;
            case difficultyBaseCode:
            case difficultyBaseCode + 1:
            case difficultyBaseCode + 2:
            case difficultyBaseCode + 3:
                // Reverses the selector mapping: code 22 gives difficulty 4 and code 25 gives
                // difficulty 1. Nothing happens when the chosen difficulty is already current.
                if (difficulty != 4 - code + difficultyBaseCode) {
                    difficulty = 4 - code + difficultyBaseCode;
                    prefsEditor.putInt("difficulty", difficulty);
                    prefsEditor.apply();
                    // These panels show the difficulty selector, whose selected index depends on
                    // difficulty, so they are rebuilt on the next frame.
                    winPanel.children.clear();
                    gamePanel.children.clear();
                    screen = Screen.game;
                    lost = false;
                    // A saved game for the new difficulty is resumed when loadState reports one;
                    // otherwise a new game is dealt.
                    if (!game.loadState(difficulty))
                        game.startGame(difficulty);
                    rotationChanges = 0;
                }
                break;
            case scatterCode:
                prefsEditor.putBoolean("scatter", game.scatterEnabled = !prefs.getBoolean("scatter", true)); prefsEditor.apply();
                break;
            case dimCode:
                prefsEditor.putBoolean("dim", game.dimEnabled = !prefs.getBoolean("dim", true)); prefsEditor.apply();
                break;
            case soundCode:
                prefsEditor.putBoolean("sfx", game.soundEnabled = !prefs.getBoolean("sfx", false)); prefsEditor.apply();
                break;
            case leftHandedCode:
                // Every panel is cleared because button rects come from cardLayout, which reads
                // flipped; the panels rebuild on the next frame.
                prefsEditor.putBoolean("leftHanded", cardLayout.flipped = !prefs.getBoolean("leftHanded", false)); prefsEditor.apply();
                gamePanel.children.clear();
                winPanel.children.clear();
                losePanel.children.clear();
                menuPanel.children.clear();
                statsPanel.children.clear();
                break;
            default:
                // Codes 30 to 32 select a card set; a code past the end of cardSets falls through
                // with no effect.
                if (code >= cardSetCodeBase && code < cardSetCodeBase + cardSets.length) {
                    if (cardSet != cardSets[code - cardSetCodeBase]) {
                        prefsEditor.putInt("set", code - cardSetCodeBase); prefsEditor.apply();
                        // The menu is cleared so the selected-set highlight is rebuilt.
                        menuPanel.children.clear();

                        // These locals shadow the width and height fields, which is why the fields
                        // are reached through this below.
                        int width = cardSet.width, height = cardSet.height;
                        cardSet = cardSets[code - cardSetCodeBase];
                        cardSet.registerBitmaps(true, AssetLoader.getInstance());
                        if (height != cardSet.height || width != cardSet.width) {
                            // A set with a different card size needs a new layout; zeroing the
                            // stored size makes the next onDraw treat it as a resize.
                            this.width = this.height = 0;
                        }
                    }
                }
                break;
        }
    }

    /**
     * The touch held by onDown for a UI tap, or null while the game owns touches.
     */
    SwipeTracker pendingTouch = null;
    /**
     * Screen at the time of the held press; onUp and onMove act only while the screen is still the
     * same.
     */
    Screen previousScreen = screen;

    @Override
    public boolean onDown(SwipeTracker touch) {
        // During play, apart from the win state, presses go straight to the game. Otherwise the
        // touch is kept for onUp to handle as a UI tap.
        if (screen == Screen.game && game.state != SpiderTouchHandler.GameState.win) {
            pendingTouch = null;
            game.onDown(touch);
            return false;
        }
        // Touches on other screens, and during a win, are held for onUp. The win fireworks also
        // follow the press point.
        previousScreen = screen;
        pendingTouch = touch;
        if (fireworks != null)
            fireworks.setAnchor(touch.getLastX(), touch.getLastY());
        return false;
    }

    /**
     * The four suit-count painters differ only in the suit number passed to drawSuit; each insets
     * the button rect by three quarters of the border.
     */
    CardButton.ContentPainter get1Suit() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                drawSuit(canvas, bounds, 1);
            }
        };
    }

    CardButton.ContentPainter get2Suits() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                drawSuit(canvas, bounds, 2);
            }
        };
    }

    CardButton.ContentPainter get3Suits() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                drawSuit(canvas, bounds, 3);
            }
        };
    }

    CardButton.ContentPainter get4Suits() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                drawSuit(canvas, bounds, 4);
            }
        };
    }

    /**
     * Icon painters map a 256 by 256 path space into the inset rect, keeping the aspect ratio and
     * centring it.
     */
    CardButton.ContentPainter getClose() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                fillPaint.setColor(0xFFFFFFFF);
                Path path = PathShapes.getCrossPath();
                RectF source = new RectF(0f, 0f, 256f, 256f);
                matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER);
                path.transform(matrix);
                canvas.drawPath(path, fillPaint);
            }
        };
    }

    CardButton.ContentPainter getLightbulb() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                fillPaint.setColor(0xFFFFFFFF);
                Path path = PathShapes.getTrophyPath();
                RectF source = new RectF(0f, 0f, 256f, 256f);
                matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER);
                path.transform(matrix);
                canvas.drawPath(path, fillPaint);
            }
        };
    }

    /**
     * Draws the store button: a label near the bottom and four coloured shapes above it. The label
     * string is read once when the painter is created.
     */
    CardButton.ContentPainter getPlayStore() {
        return new CardButton.ContentPainter() {
            private String label = getRes().getString(R.string.store_label);
            public void paint(Canvas canvas, RectF rect, float border) {
                CardButton.labelPaint.setTextAlign(Paint.Align.CENTER);
                CardButton.labelPaint.setTextSize(rect.height()*0.158f);
                canvas.drawText(label, rect.centerX(), rect.top + rect.height()*0.88f, CardButton.labelPaint);
                RectF bounds = new RectF(rect);
                // The icon is designed in a 120-unit space and scaled to r, the smaller of the
                // rect width and 62% of its height, then placed centred and 7% of the way down the
                // rect.
                float r = Math.min(bounds.width(), bounds.height()*0.62f);
                float scale = r/120f;
                matrix.setScale(scale, scale);
                matrix.postTranslate(bounds.centerX() - 0.5f*r, bounds.top*0.93f + bounds.bottom*0.07f);
                // Builds the icon in the shared path from PathShapes, so it must be reset before
                // each shape and is emptied at the end.
                Path path = PathShapes.sharedPath;
                path.reset();
                path.moveTo(17.0465f, 6.25254f);
                path.cubicTo(15.7051f, 7.45148f, 15.0f, 9.72697f, 15.0f, 13.0f);
                path.lineTo(15.0f, 107.0f);
                path.cubicTo(15.0f, 110.176f, 15.6641f, 112.413f, 16.9293f, 113.638f);
                path.lineTo(72.0f, 60.0f);
                path.cubicTo(72.0f, 60.0f, 17.0465f, 6.25254f, 17.0465f, 6.25254f);
                path.close();
                path.transform(matrix);
                fillPaint.setColor(0xFF00CEFE);
                canvas.drawPath(path, fillPaint);

                path.reset();
                path.moveTo(107.0f, 54.0f);
                path.cubicTo(107.0f, 54.0f, 98.2939f, 49.0099f, 86.5553f, 42.2817f);
                path.lineTo(69.5f, 57.0f);
                path.lineTo(69.5f, 63.0f);
                path.lineTo(86.5715f, 77.709f);
                path.cubicTo(98.3019f, 70.9855f, 107.0f, 66.0f, 107.0f, 66.0f);
                path.cubicTo(113.403f, 62.3034f, 113.403f, 57.6966f, 107.0f, 54.0f);
                path.close();
                path.transform(matrix);
                fillPaint.setColor(0xFFFFCC00);
                canvas.drawPath(path, fillPaint);

                path.reset();
                path.moveTo(69.5f, 60.0f);
                path.lineTo(16.2607f, 112.811f);
                path.cubicTo(17.8272f, 115.269f, 20.814f, 115.417f, 25.0f, 113.0f);
                path.lineTo(86.7266f, 77.6201f);
                path.cubicTo(86.7266f, 77.6201f, 69.5f, 60.0f, 69.5f, 60.0f);
                path.close();
                path.transform(matrix);
                fillPaint.setColor(0xFFF4334A);
                canvas.drawPath(path, fillPaint);

                path.reset();
                path.moveTo(86.7295f, 42.3816f);
                path.cubicTo(62.4469f, 28.4635f, 25.0f, 7.0f, 25.0f, 7.0f);
                path.cubicTo(20.9709f, 4.67381f, 18.0527f, 4.72366f, 16.4428f, 6.92262f);
                path.lineTo(69.5f, 60.0f);
                path.cubicTo(69.5f, 60.0f, 86.7295f, 42.3816f, 86.7295f, 42.3816f);
                path.close();
                path.transform(matrix);
                fillPaint.setColor(0xFF00F076);
                canvas.drawPath(path, fillPaint);

                path.reset();
            }
        };
    }

    /**
     * Shows the current score and the number of completed stacks. A tall rect puts the count and
     * its word on separate lines, and a wide rect joins them on one line.
     */
    CardButton.ContentPainter getScore() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF r, float border) {
                if (r.height() > r.width()) {
                    CardButton.labelPaint.setTextAlign(Paint.Align.CENTER);
                    CardButton.labelPaint.setTextSize(r.width()*0.38f);
                    canvas.drawText(Integer.toString(game.computeScore()), r.centerX(), r.centerY() - r.width()*0.095f, CardButton.labelPaint);
                    CardButton.labelPaint.setTextSize(r.width()*0.22f);
                    int stacks = game.model.getCompletedStacks();
                    // The word is chosen by count: 1 uses the singular text, 2 to 4 use the dual
                    // text, and 0 or more than 4 use the plain text, so 3 stacks pick
                    // level_text_dual.
                    String text = getRes().getString(stacks == 1 ?
                            R.string.level_text_singular : stacks < 2 || stacks > 4 ?
                            R.string.level_text : R.string.level_text_dual
                    );
                    canvas.drawText(Integer.toString(stacks), r.centerX(), r.centerY() + r.width()*0.25f, CardButton.labelPaint);
                    canvas.drawText(text, r.centerX(), r.centerY() + r.width()*0.47f, CardButton.labelPaint);
                } else {
                    CardButton.labelPaint.setTextAlign(Paint.Align.CENTER);
                    CardButton.labelPaint.setTextSize(r.height()*0.38f);
                    canvas.drawText(Integer.toString(game.computeScore()), r.centerX(), r.top + r.height()*0.52f, CardButton.labelPaint);
                    CardButton.labelPaint.setTextSize(r.height()*0.22f);
                    int stacks = game.model.getCompletedStacks();
                    String text = Integer.toString(stacks) + " " + getRes().getString(stacks == 1 ?
                            R.string.level_text_singular : stacks < 2 || stacks > 4 ?
                            R.string.level_text : R.string.level_text_dual
                    );
                    canvas.drawText(text, r.centerX(), r.top + r.height()*0.85f, CardButton.labelPaint);
                }
            }
        };
    }

    CardButton.ContentPainter getUndo() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                fillPaint.setColor(0xFFFFFFFF);
                Path path = PathShapes.getArrowPath();
                RectF source = new RectF(0f, 0f, 256f, 256f);
                matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER);
                path.transform(matrix);
                canvas.drawPath(path, fillPaint);
            }
        };
    }

    CardButton.ContentPainter getWheel() {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                fillPaint.setColor(0xFFFFFFFF);
                Path path = PathShapes.getGearPath();
                RectF source = new RectF(0f, 0f, 256f, 256f);
                matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER);
                path.transform(matrix);
                canvas.drawPath(path, fillPaint);
            }
        };
    }

    /**
     * Order sets stacking, since later panels draw over earlier ones; the lose panel is drawn
     * last.
     */
    protected void drawPanels(Canvas canvas, float dt) {
        if (menuPanel.isEnabled())
            menuPanel.draw(canvas, dt);
        if (gamePanel.isEnabled())
            gamePanel.draw(canvas, dt);
        if (winPanel.isEnabled())
            winPanel.draw(canvas, dt);
        if (statsPanel.isEnabled())
            statsPanel.draw(canvas, dt);
        if (losePanel.isEnabled()) {
            losePanel.draw(canvas, dt);
        }
    }

    /**
     * Draws a row of four suit icons for a suit count of 1 to 4, using the same shape and colour
     * rules as the stats row, but with source rectangles taken from the table below.
     */
    void drawSuit(Canvas canvas, RectF paintRect, int suit) {
        float[] pipRects = {
                0f, 0f, 140f, 140f,
                -310f, -310f, 100f, 100f,
                -310f, -200f, 100f, 210f,
                -200f, -310f, 210f, 100f,
                0f, -193f, 410f, 217f,
                -110f, -310f, 300f, 100f,
                -40f, 0f, 100f, 140f,
                0f, -310f, 410f, 100f,
                0f, 0f, 410f, 410f,
                -40f, -40f, 100f, 100f,
                -110f, 0f, 300f, 410f,
                0f, -117f, 410f, 293f,
                -200f, 0f, 210f, 410f,
                -310f, -110f, 100f, 300f,
                -310f, 0f, 100f, 410f,
                0f, -40f, 140f, 100f
        };
        // The table holds 16 floats per suit count: four rectangles of left, top, right and
        // bottom, one per icon. Suit 2 starts at index 16. A suit outside 1 to 4 reads past the
        // table bounds.
        int index = (suit - 1)*16;
        fillPaint.setColor(0xFF0B0000);
        Path path = PathShapes.getSpadePath();
        RectF bounds = new RectF(
                pipRects[index + 0], pipRects[index + 1],
                pipRects[index + 2], pipRects[index + 3]
        );
        matrix.setRectToRect(bounds, paintRect, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        // The shape for each icon slot follows the same choice as in drawStats: clubs from three
        // suits, red from two, and a diamond only at four.
        if (suit >= 3)
            path = PathShapes.getClubPath();
        else
            path = PathShapes.getSpadePath();
        bounds = new RectF(
                pipRects[index + 4], pipRects[index + 5],
                pipRects[index + 6], pipRects[index + 7]
        );
        matrix.setRectToRect(bounds, paintRect, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        if (suit != 1)
            fillPaint.setColor(0xFFBB121A);
        if (suit != 1)
            path = PathShapes.getHeartPath();
        else
            path = PathShapes.getSpadePath();
        bounds = new RectF(
                pipRects[index + 8], pipRects[index + 9],
                pipRects[index + 10], pipRects[index + 11]
        );
        matrix.setRectToRect(bounds, paintRect, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        if (suit == 4)
            path = PathShapes.getDiamondPath();
        else
        if (suit != 1)
            path = PathShapes.getHeartPath();
        else
            path = PathShapes.getSpadePath();
        bounds = new RectF(
                pipRects[index + 12], pipRects[index + 13],
                pipRects[index + 14], pipRects[index + 15]
        );
        matrix.setRectToRect(bounds, paintRect, Matrix.ScaleToFit.CENTER);
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Previews a card set with two of its card bitmaps in a box 2.5 cards wide: the first at the
     * left edge and the second, through a source shifted by 1.5 card widths, at the right, leaving
     * half a card width between them.
     */
    CardButton.ContentPainter cardSetIcon(final int which) {
        return new CardButton.ContentPainter() {
            public void paint(Canvas canvas, RectF rect, float border) {
                RectF bounds = new RectF(rect);
                float r = border*0.75f;
                bounds.inset(r, r);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                Bitmap first = SpiderCard.loadBitmap(cardSets[which], 5, 1);
                int height = first.getHeight();
                int width = first.getWidth();
                RectF source = new RectF(0, 0, width * 2.5f, height);
                matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(first, matrix, paint);

                Bitmap second = SpiderCard.loadBitmap(cardSets[which], 12, 2);
                source = new RectF(-width*1.5f, 0, width, height);
                matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(second, matrix, paint);
            }
        };
    }

    /**
     * Resets the shared fill paint to fill style, since another drawer may have changed it, and
     * returns it with the given colour.
     */
    Paint fillPaint(int color) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        return fillPaint;
    }

    /**
     * Each frame draws the background, the win fireworks, then either the stats box or the game
     * with the menu overlay, and the panels last so buttons lie above everything else. It
     * invalidates again only when some part asks for another frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);

            AssetLoader loader = AssetLoader.getInstance();
            // Until every registered asset is loaded, only the background and loading bar are
            // drawn, and the frame keeps invalidating to poll the loader.
            if (!loader.allLoaded) {
                background.drawCached(canvas, canvas.getWidth(), canvas.getHeight(), 0);
                loader.drawLoadingBar(canvas, resources);
                invalidate();
                return;
            }

            // A width or height change triggers the full rebuild.
            if (width != canvas.getWidth() || height != canvas.getHeight()) {
                // size changed: rebuild the panels and the layout
                winPanel.children.clear();
                gamePanel.children.clear();
                menuPanel.children.clear();
                statsPanel.children.clear();
                losePanel.children.clear();

                // Storing the new size before cardLayout.layout runs means later frames of the
                // same size skip this block.
                width = canvas.getWidth();
                height = canvas.getHeight();
                scale = cardLayout.layout(width, height);

                // Both limits scale with the layout area so card movement steps and the swipe
                // threshold stay in proportion on different screens.
                SpiderCard.maxStep = (int) (1.5 * cardLayout.areaScale);
                SwipeTracker.minSwipeDistance = cardLayout.areaScale * 0.015f;
            }

            // Rotations are counted only during active play on the game screen; the 20th change
            // unlocks the achievement once until the count is reset.
            if (screen == Screen.game && game.state == SpiderTouchHandler.GameState.game) {
                int rotation = display.getRotation();
                if (lastRotation != rotation) {
                    if (++rotationChanges == 20) {
                        unlockAchievement(R.string.achievement_brain_powered_aerobics);
                    }
                    lastRotation = rotation;
                }
            }
            boolean redraw = false;
            float dt = timer.getDelta();
            // The background can ask for another frame, for example while it animates.
            redraw |= background.drawCached(canvas, (int) width, (int) height, dt);

            if (screen == Screen.game) {
                // The fireworks are drawn before the game layer so the win message and buttons
                // appear over them, and they keep the frame loop running while the win screen is
                // shown.
                if (game.state == SpiderTouchHandler.GameState.win) {
                    if (fireworks == null)
                        fireworks = new SparkleField();
                    fireworks.drawFrame(canvas, dt, (int) width, (int) height, game.model.getSuitCount());
                    redraw = true;
                    // The gift state is static on SparkleField; switching it to given stops this
                    // unlock from repeating.
                    if (SparkleField.giftState == SparkleField.GiftState.eligible) {
                        unlockAchievement(R.string.achievement_needs_more_color);
                        SparkleField.giftState = SparkleField.GiftState.given;
                    }
                } else {
                    fireworks = null;
                }
            }
            // The stats screen replaces the board entirely and leaves only its own panel enabled.
            if (screen == Screen.stats) {
                redraw |= drawStats(canvas);
                menuPanel.disable();
                winPanel.disable();
                losePanel.disable();
                gamePanel.disable();
                statsPanel.enable();
            } else {
                // The menu is an overlay: the game is still drawn and animated behind it, and its
                // panel enabling in drawGame turns game and win buttons off while the menu shows.
                redraw |= drawGame(canvas, dt);
                if (screen == Screen.menu) {
                    layoutMenu();
                    canvas.drawRoundRect(menuBounds, width * 0.02f, width * 0.02f, fillPaint(0xC0202020));
                    menuPanel.enable();
                } else {
                    menuPanel.disable();
                }
                statsPanel.disable();
            }
            drawPanels(canvas, dt);

            if (redraw)
                invalidate();
        } catch (NullPointerException error) {
            // Any failure in a frame is printed and the rest of that frame is skipped without
            // invalidating, so the view waits for the next invalidation.
            error.printStackTrace();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void onReset() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars in immersive sticky mode. It is reapplied whenever focus returns
        // because the system can show the bars again.
        if (hasFocus)
            activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Used from outside the view to leave the menu or stats; it redraws only when the screen
     * actually changes.
     */
    public void returnToGame() {
        if (screen != Screen.game) {
            screen = Screen.game;
            invalidate();
        }
    }

    /**
     * Keeps the results for one suit count, newest first. A win is stored as its score and a loss
     * as minus score minus one, so every entry of zero or more is a win. The list and the id of
     * the newest game are stored in preferences under keys ending in the suit count.
     */
    static class GameHistory {
        private List<Integer> history = new ArrayList<Integer>();
        private int slot;
        private long gameId = 0;

        /**
         * Parsing stops at the first character that is neither "+" nor "-", so anything after that
         * is dropped. A sign with no digits gives 0, which counts as a win.
         */
        GameHistory(int suits) {
            slot = suits;
            gameId = prefs.getLong("gameID" + slot, 0L);
            String text = prefs.getString("history" + slot, "");
            history.clear();
            // entries are stored as a sign followed by digits, e.g. "+12-3"
            int index = 0;
            while (index < text.length()) {
                char sign = text.charAt(index);
                if (sign != '-' && sign != '+')
                    break;
                ++index;
                int number = 0;
                for (; index < text.length(); ++index) {
                    char c = text.charAt(index);
                    if (c > '9' || c < '0')
                        break;
                    number = number * 10 + c - '0';
                }
                // For "+12-3" this yields [12, -3]: a win scoring 12, then a loss scoring 2.
                history.add(sign == '+' ? number : -number);
            }
        }

        /**
         * Losses are negative, so only wins can raise the maximum, and it is 0 when there are no
         * wins.
         */
        int bestScore() {
            int best = 0;
            for (int entry : history) {
                if (entry > best)
                    best = entry;
            }
            return best;
        }

        /**
         * Length of the current losing streak, counted from the newest game until the first win.
         */
        int leadingLosses() {
            int losses = 0, size = history.size();
            while (losses < size && history.get(losses) < 0)
                ++losses;
            return losses;
        }

        /**
         * Length of the current winning streak, counted from the newest game until the first loss.
         */
        int leadingWins() {
            int wins = 0, size = history.size();
            while (wins < size && history.get(wins) >= 0)
                ++wins;
            return wins;
        }

        int count() {
            return history.size();
        }

        /**
         * Each win adds its stored score plus a flat 100, and losses add nothing. For example, a
         * history of [+20, -5, +0] scores 120 + 100 = 220.
         */
        int score() {
            int result = 0;
            for (int entry : history) {
                if (entry >= 0)
                    result += entry + 100;
            }
            return result;
        }

        /**
         * Counts wins among the newest number games, using the whole history when number is zero
         * or less or larger than the history. With four games and three wins, winRate(100) is
         * 0.75.
         */
        float winRate(int number) {
            if (history.isEmpty())
                return 0.5f;
            if (number > history.size() || number <= 0)
                number = history.size();
            int wins = 0;
            for (int index = 0; index < number; ++index)
                if (history.get(index) >= 0)
                    ++wins;
            return (float) wins/number;
        }

        /**
         * Stores the score as is for a win and as -score-1 for a loss, so a zero-score loss
         * becomes -1 and the sign alone tells win from loss. The newest game is at index 0. If the
         * id matches the newest entry, that entry is overwritten, so reporting the same game twice
         * never adds a second entry.
         */
        GameHistory recordGame(long id, int score, boolean won) {
            if (!won)
                score = -score - 1;
            // A different id, or an empty history, prepends a new entry and makes that id the
            // newest.
            if (history.isEmpty() || id != gameId) {
                history.add(0, score);
                gameId = id;
            } else {
                history.set(0, score);
            }
            return this;
        }

        /**
         * Writes entries with an explicit "+" for wins so the parser sees a sign before every
         * number. The values are staged on the shared editor and written out by its apply calls in
         * this class.
         */
        void save() {
            String text = "";
            prefsEditor.putLong("gameID" + slot, gameId);
            for (int entry : history) {
                text = text + ((entry >= 0) ? ("+" + entry) : Integer.toString(entry));
            }
            prefsEditor.putString("history" + slot, text);
        }
    }

    /**
     * A suit count outside 1 to 4 falls back to the one-suit history, so 0 and 5 both return
     * histories[0].
     */
    GameHistory historyFor(int suits) {
        if (suits > 4 || suits < 1)
            suits = 1;
        return histories[suits - 1];
    }

    /**
     * Resolves the resource id to its string and passes that string to the activity.
     */
    public void unlockAchievement(int achievementId) {
        activity.unlockAchievement(getResources().getString(achievementId));
    }

    /**
     * Sends the score only for suit counts 1 to 4 and only when it differs from the last one sent
     * by this view, so repeated win frames with the same total submit once.
     */
    public void recordResult(int difficulty, long score) {
        if (difficulty <= 4 && difficulty >= 1 && lastSubmittedScore != score) {
            lastSubmittedScore = score;
            activity.submitScore(leaderboardIds[difficulty - 1], score);
        }
    }
}
