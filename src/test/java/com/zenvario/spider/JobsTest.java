/*
 * Drives the whole app through AppDriver. Each test stores preferences or a saved game, launches
 * MainActivity and lets frames run. It then sends taps and drags and checks the model, the
 * preferences, the log or the started intents. Each move string is stored with its seed as a saved
 * game, so it gives the position described beside it only with that suit count and seed.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * One test a job, through the app as it joins itself: MainActivity launched by Robolectric,
 * touches sent to MainView, frames drawn with the clock moving.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /** 1 suit, seed 1: the next move, 3 to 7, completes a run. */
    static final String BEFORE_RUN = "24|48|0|89|36|47|40|0|34|42|32|97|97|79|98|0|32|76|53|97|14|45|9|0|65|89|98"
            + "|79|14|72|72|82|28|39|31|95|35|5|65|0|45|89|89|75|65|68|41|10|31|7";
    /** 1 suit, seed 2: column 3 is empty and the stock is not. */
    static final String EMPTY_COLUMN = "76|76|53|68|86|3|74|96|65|50|2|21|10|31|0|65|45|19|79|76|29|59|53|53|32|20"
            + "|53|43|63";
    /** 1 suit, seed 14: the stock is empty and no move helps. */
    static final String LOST = "91|80|0|0|71|0|29|52|65|25|27|0|0|38|34";

    /** 2 suits, seed 11: the next move, 1 to 2, wins. */
    static final String BEFORE_WIN = "98|46|79|41|3|74|45|79|7|91|13|91|12|45|13|63|75|59|0|54|78|58|53|5|95|59|64|94"
            + "|49|79|97|87|71|5|52|20|42|0|30|47|76|64|54|46|92|42|23|1|2|94|84|41|13|38|21|31|37|78|78|89|72|93|35|58"
            + "|86|65|57|17|74|40|65|24|46|36|69|41|19|69|94|36|32|0|35|53|48|58|5|93|87|27|34|79|56|86|61|85|50|0|10|95"
            + "|9|70|76|5|90|6|68|82|10|90|52|23|31|10|7|97|87|71|21|18|48|84|0|63|4|48|86|65|85|50|39|97|71|79|35|30|24"
            + "|26";

    /** A useful legal move of the model, from column [0] to column [1]. */
    static int[] legalMove(SpiderGameState model) {
        // Tries every ordered pair of distinct columns, from column 0 upward, and returns the
        // first the model neither rejects nor calls pointless.
        for (int from = 0; from < 10; from++) {
            for (int to = 0; to < 10; to++) {
                if (from != to && !model.isIllegalOrPointlessMove(from, to)) {
                    return new int[] {from, to};
                }
            }
        }
        throw new AssertionError("no legal move");
    }

    /**
     * store writes the game and difficulty before the activity exists, so MainActivity picks them
     * up at launch. settle then lets loading and the deal finish before any touch.
     */
    static AppDriver launch(int suits, long seed, String moves) {
        AppDriver.store(suits, seed, moves);
        AppDriver app = new AppDriver();
        app.settle();
        return app;
    }

    @Test
    public void startLoadsAndDealsAtTheStoredDifficulty() {
        AppDriver.prefs().edit().putInt("difficulty", 3).apply();
        AppDriver app = new AppDriver();
        app.settle();
        assertTrue(AssetLoader.getInstance().allLoaded);
        SpiderGameState model = app.model();
        assertEquals(3, model.getSuitCount());
        int cards = 0, faceUp = 0;
        for (List<SpiderCard> column : model.columns) {
            for (SpiderCard card : column) {
                cards++;
                faceUp += card.faceUp ? 1 : 0;
            }
        }
        // A fresh deal puts 54 cards in the ten columns, one face up in each, and 50 in the stock:
        // 104 in all.
        assertEquals(54, cards);
        assertEquals(10, faceUp);
        assertEquals(50, model.stock.size());

        // A window that only grows shorter gets its buttons laid out again inside it.
        Bitmap shorter = Bitmap.createBitmap(app.view.getWidth(), app.view.getHeight() / 2, Bitmap.Config.ARGB_8888);
        app.view.draw(new Canvas(shorter));
        // Every game-panel button must now end within the half height.
        for (Object button : app.view.gamePanel.children) {
            assertTrue(((TouchTarget) button).bounds.bottom <= shorter.getHeight());
        }
    }

    @Test
    public void dragMovesOnlyOntoALegalColumnAndTapMovesToTheBestPlace() {
        AppDriver app = launch(1, 1, null);
        SpiderGameState model = app.model();
        int[] move = legalMove(model);
        SpiderCard card = model.columns.get(move[0]).get(model.columns.get(move[0]).size() - 1);
        app.dragColumn(move[0], move[1]);
        // The dragged card must sit on top of the target column as the same object.
        assertSame(card, model.columns.get(move[1]).get(model.columns.get(move[1]).size() - 1));

        app.frames(1000);
        // Finds the first column no hint starts from. Each pass sets stuck to the column, and any
        // hint from it puts stuck back to -1, which keeps the loop going. If every column had a
        // hint, get(-1) would throw.
        int stuck = -1;
        for (int column = 0; column < 10 && stuck < 0; column++) {
            stuck = column;
            for (SpiderGameState.MoveHint hint : model.getHints()) {
                stuck = hint.fromColumn == column ? -1 : stuck;
            }
        }
        List<SpiderCard> stuckColumn = model.columns.get(stuck);
        card = stuckColumn.get(stuckColumn.size() - 1);
        // (stuck + 1) % 10 wraps column 9 to 0. The drag must leave the top card in place and the
        // move count at 1.
        app.dragColumn(stuck, (stuck + 1) % 10);
        app.frames(1000);
        assertSame(card, stuckColumn.get(stuckColumn.size() - 1));
        assertEquals(1, model.getMoveCount());

        move = legalMove(model);
        int size = model.columns.get(move[0]).size();
        Vector2 top = new Vector2(app.top(move[0]));
        // A tap with no drag must still move cards: the count rises to 2 and the tapped column
        // shrinks.
        app.tap(top.x, top.y);
        assertEquals(2, model.getMoveCount());
        assertTrue(model.columns.get(move[0]).size() < size);
    }

    @Test
    public void stockDealsARowOnlyWithoutAnEmptyColumn() {
        AppDriver app = launch(1, 1, null);
        Vector2 stock = app.view.cardLayout.getStockPosition();
        app.tap(stock.x, stock.y);
        // One tap deals a card onto each of the ten columns, taking the stock from 50 to 40, and
        // each new top card is face up.
        assertEquals(40, app.model().stock.size());
        for (List<SpiderCard> column : app.model().columns) {
            assertTrue(column.get(column.size() - 1).faceUp);
        }

        app = launch(1, 2, EMPTY_COLUMN);
        int stockSize = app.model().stock.size();
        assertTrue(app.model().columns.get(3).isEmpty());
        // With column 3 empty the same tap is refused, and half a second later the stock is
        // unchanged.
        app.tap(stock.x, stock.y);
        app.frames(500);
        assertEquals(stockSize, app.model().stock.size());
    }

    @Test
    public void finishedRunLeavesForTheCompletedStacks() {
        AppDriver app = launch(1, 1, BEFORE_RUN);
        assertEquals(0, app.model().getCompletedStacks());
        // Moving 3 to 7 completes a run of 13; two seconds of frames let it reach the completed
        // stacks.
        app.dragColumn(3, 7);
        app.frames(2000);
        assertEquals(1, app.model().getCompletedStacks());
        assertEquals(13, app.model().completed.get(0).size());
    }

    @Test
    public void undoTakesBackAMoveAndHintsToggleAndShowWhenIdle() {
        AppDriver app = launch(1, 1, null);
        int[] move = legalMove(app.model());
        int size = app.model().columns.get(move[0]).size();
        app.dragColumn(move[0], move[1]);
        app.press(app.view.gamePanel, app.view.undoCode);
        // Undo restores the source column's size and counts as an undo, not as a move.
        assertEquals(0, app.model().getMoveCount());
        assertEquals(1, app.model().getUndoCount());
        assertEquals(size, app.model().columns.get(move[0]).size());

        app.press(app.view.gamePanel, app.view.hintsCode);
        // Each getBoolean default is the opposite of the expected value, so the assert proves
        // hints was written. With hints off, six idle seconds show no hint; switched back on, one
        // shows within half a second.
        assertFalse(AppDriver.prefs().getBoolean("hints", true));
        app.frames(6000);
        assertNull(app.view.game.currentHint);
        app.press(app.view.gamePanel, app.view.hintsCode);
        assertTrue(AppDriver.prefs().getBoolean("hints", false));
        app.frames(500);
        assertNotNull(app.view.game.currentHint);
    }

    @Test
    public void difficultySelectorSwitchesAndResumesThatDifficultysGame() {
        AppDriver.store(2, 77, "0");
        // store also selected 2 suits; overriding the difficulty to 1 makes the app open at 1 suit
        // with the 2-suit game left saved.
        AppDriver.prefs().edit().putInt("difficulty", 1).apply();
        AppDriver app = new AppDriver();
        app.settle();
        assertEquals(1, app.model().getSuitCount());
        app.press(app.view.gamePanel, app.view.difficultyBaseCode);
        OptionSelector selector = (OptionSelector) app.view.gamePanel.children.get(0);
        assertTrue(selector.expanded);
        // Rows run 4, 3, 2, 1 suits from the top.
        app.tap(selector.bounds.centerX(), selector.bounds.top + selector.bounds.height() * 2.5f / 4);
        // The tap at 2.5/4 of the selector height lands mid third row, which is 2 suits. The
        // stored game 77 resumes with its one saved move.
        assertEquals(2, app.model().getSuitCount());
        assertEquals(2, AppDriver.prefs().getInt("difficulty", 1));
        assertEquals(77, app.model().getGameId());
        assertEquals(1, app.model().getMoveCount());
    }

    @Test
    public void menuTogglesAreSavedCardSetSticksAndNextGameDealsAnew() {
        AppDriver app = launch(1, 1, null);
        MainView view = app.view;
        app.press(view.gamePanel, view.menuCode);
        assertEquals(MainView.Screen.menu, view.screen);
        app.press(view.menuPanel, view.dimCode);
        app.press(view.menuPanel, view.scatterCode);
        app.press(view.menuPanel, view.soundCode);
        app.press(view.menuPanel, view.leftHandedCode);
        app.frames(16);
        // As above, each default is the opposite of the expected value, so every toggle is shown
        // to have written its preference. leftHanded also flips the live layout.
        assertFalse(AppDriver.prefs().getBoolean("dim", true));
        assertFalse(AppDriver.prefs().getBoolean("scatter", true));
        assertTrue(AppDriver.prefs().getBoolean("sfx", false));
        assertTrue(AppDriver.prefs().getBoolean("leftHanded", false));
        assertTrue(view.cardLayout.flipped);

        app.press(view.menuPanel, view.cardSetCodeBase + 2);
        assertEquals(2, AppDriver.prefs().getInt("set", -1));
        // cardSetCodeBase + 2 picks set 2, which is saved and also made the current cardSet.
        assertSame(view.cardSets[2], view.cardSet);
        app.frames(1000);

        app.press(view.menuPanel, view.nextCode);
        assertEquals(MainView.Screen.game, view.screen);
        // Next abandons the game for a deal with another id and records it in history1 as a single
        // loss entry.
        assertNotEquals(1, app.model().getGameId());
        assertEquals("-501", AppDriver.prefs().getString("history1", ""));
    }

    @Test
    public void statsScreenOpensClosesAndStartsTheGamesScreens() throws InterruptedException {
        AppDriver app = launch(1, 1, null);
        MainView view = app.view;
        app.press(view.gamePanel, view.statsCode);
        assertEquals(MainView.Screen.stats, view.screen);
        app.frames(16);
        app.press(view.statsPanel, view.achievementsCode);
        // Each button starts an activity for result, and the shadow activity hands the intents
        // back in order.
        Intent achievements = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertTrue(achievements.getAction().endsWith("ACHIEVEMENTS"));
        app.press(view.statsPanel, view.leaderboardCode);
        Intent leaderboard = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals("achievement_complete_one_suit", leaderboard.getStringExtra("leaderboard"));
        app.press(view.statsPanel, view.closeCode);
        assertEquals(MainView.Screen.game, view.screen);

        // A button with an icon and a label, too narrow for both, still finishes drawing.
        Thread narrow = new Thread(() -> new CardButton.LabelPainter("Share", DrawableIds.achievementsIcon)
                .paint(new Canvas(Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888)), new RectF(0, 0, 60, 50), 5));
        // The paint runs on a daemon thread joined for at most five seconds. A paint that never
        // returns fails the test instead of hanging it, and can't keep the JVM alive.
        narrow.setDaemon(true);
        narrow.start();
        narrow.join(5000);
        assertFalse(narrow.isAlive());
    }

    @Test
    public void winIsRecordedScoredAndUnlocksAchievements() {
        AppDriver app = launch(2, 11, BEFORE_WIN);
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // Standard error is captured during the winning move and must stay empty.
        System.setErr(new PrintStream(errors));
        try {
            app.dragColumn(1, 2);
            app.frames(3000);
        } finally {
            System.setErr(err);
        }
        assertEquals("", errors.toString());
        assertEquals(SpiderTouchHandler.GameState.win, app.view.game.state);
        assertTrue(AppDriver.prefs().getString("history2", "").startsWith("+"));
        int score = app.view.historyFor(2).score();
        // The submitted score must equal the one the 2-suit history gives after the win;
        // AppDriver.logged finds it in Robolectric's log.
        assertTrue(AppDriver.logged("submit score " + score + " to achievement_complete_two_suits"));
        assertTrue(AppDriver.logged("unlock achievement achievement_master_of_two"));
        assertTrue(AppDriver.logged("unlock achievement achievement_all_or_nothing_2"));
        assertTrue(app.view.winPanel.isEnabled());
        assertTrue(app.activity.showInterstitialAd());
        assertTrue(AppDriver.logged("show ca-app-pub-"));
    }

    /**
     * NATIVE graphics gives Paint.measureText real text widths, which the label check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lossShowsThePanelOkReplaysAndNextDealsAnother() {
        AppDriver app = launch(1, 14, LOST);
        assertEquals(SpiderTouchHandler.GameState.lose, app.view.game.state);
        assertEquals(2, app.view.losePanel.children.size());
        // The next button is a small square with no icon; its label, drawn at half its height, fits it.
        TouchTarget next = (TouchTarget) app.view.losePanel.children.get(1);
        assertEquals(app.view.nextCode, next.baseIndex);
        Paint paint = new Paint();
        paint.setTextSize(next.bounds.height() * 0.5f);
        assertTrue(paint.measureText(app.activity.getString(R.string.win_message)) < next.bounds.width() * 1.1f);
        // Restart replays the same deal: game 14 again, with no moves and one restart counted.
        app.press(app.view.losePanel, app.view.restartCode);
        assertEquals(SpiderTouchHandler.GameState.game, app.view.game.state);
        assertEquals(14, app.model().getGameId());
        assertEquals(0, app.model().getMoveCount());
        assertEquals(1, app.model().getRestarts());

        // A fresh launch brings back the lost game, so next is pressed from the same position.
        app = launch(1, 14, LOST);
        app.press(app.view.losePanel, app.view.nextCode);
        assertNotEquals(14, app.model().getGameId());
        assertTrue(AppDriver.prefs().getString("history1", "").startsWith("-"));
    }

    @Test
    public void gameIsSavedAfterAMoveAndRestoredByANewActivity() {
        AppDriver app = launch(1, 1, null);
        int[] move = legalMove(app.model());
        app.dragColumn(move[0], move[1]);
        // A second activity sees only what was saved; the same id, move count and column size show
        // that the move was stored.
        AppDriver again = new AppDriver();
        again.settle();
        assertEquals(1, again.model().getGameId());
        assertEquals(1, again.model().getMoveCount());
        assertEquals(app.model().columns.get(move[1]).size(), again.model().columns.get(move[1]).size());
    }

    @Test
    public void backReturnsToTheGameAndPickingUpPlaysASound() {
        AppDriver.prefs().edit().putBoolean("sfx", true).apply();
        AppDriver app = launch(1, 1, null);
        app.press(app.view.gamePanel, app.view.menuCode);
        app.activity.onBackPressed();
        assertEquals(MainView.Screen.game, app.view.screen);
        app.frames(16);

        ShadowSoundPool sounds = shadowOf(AssetLoader.soundPool);
        // Earlier sounds are cleared. A drag that ends where it started still picks the card up,
        // and any of the five pick-up sounds counts.
        sounds.clearPlayed();
        Vector2 top = new Vector2(app.top(0));
        app.drag(top.x, top.y, top.x, top.y);
        boolean played = false;
        for (int id : new int[] {RawIds.pickUpSound1, RawIds.pickUpSound2, RawIds.pickUpSound3, RawIds.pickUpSound4, RawIds.pickUpSound5}) {
            played |= sounds.wasResourcePlayed(id);
        }
        assertTrue(played);
    }

    @Test
    public void failedOrSuspendedConnectionShowsAToast() {
        AppDriver app = launch(1, 1, null);
        // M with a u1.b_2 carrying 7 and a message must toast text containing that message; c(2)
        // must toast the exact text checked below.
        app.activity.M(new u1.b_2(7, "network error"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("network error"));
        app.activity.c(2);
        assertEquals("onConnectionSuspended 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyCardSetDrawsFacesNumbersAndTheBack() {
        AppDriver.prefs().edit().putInt("set", 2).apply();
        AppDriver app = launch(1, 1, null);
        for (BitmapSource set : app.view.cardSets) {
            for (Bitmap card : new Bitmap[] {set.renderBitmap(12, 1), set.renderBitmap(5, 2)}) {
                // More than 3 sampled colours rules out a blank or near-blank card.
                assertTrue(colours(card) > 3);
            }
        }
        // The drawn set's ace of hearts has a heart in its corner: the left lobe is filled where a
        // diamond leaves the card blank.
        Bitmap ace = app.view.cardSets[2].renderBitmap(1, 1);
        assertEquals(ace.getPixel(ace.getWidth() / 2, ace.getHeight() / 2), ace.getPixel(16, 46));
        for (int set = 1; set <= 2; set++) {
            Bitmap queen = app.view.cardSets[set].renderBitmap(12, 3);
            // In sets 1 and 2 the queen's centre pixel must differ from the pixel 10 in from the
            // left edge at mid-height.
            assertNotEquals(queen.getPixel(10, queen.getHeight() / 2), queen.getPixel(queen.getWidth() / 2, queen.getHeight() / 2));
        }
        assertTrue(colours(app.frame()) > 10);
        Bitmap back = AssetLoader.getInstance().getBitmap(DrawableIds.cardBack);
        assertNotEquals(0, back.getPixel(back.getWidth() / 2, back.getHeight() / 2));
    }

    static int colours(Bitmap bitmap) {
        // Counts distinct ARGB values on a grid of every fourth pixel each way; a 100x100 bitmap
        // gives 625 samples.
        java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                seen.add(bitmap.getPixel(x, y));
            }
        }
        return seen.size();
    }
}
