/*
 * Writes a history string into the shared preferences and reads it back through
 * MainView.GameHistory for difficulty 1. Entries are signed numbers, newest first: '+' for a win
 * and '-' for a loss. Parsing stops at the first character that is not part of an entry.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each difficulty's history of games: parsing, recording, saving, win rate, score, streaks. */
@RunWith(RobolectricTestRunner.class)
public class GameHistoryTest {
    @Before
    public void usePreferences() {
        // GameHistory reads the static MainView.prefs, and save is committed through prefsEditor,
        // so both point at the test preferences before each test.
        MainView.prefs = AppDriver.prefs();
        MainView.prefsEditor = MainView.prefs.edit();
    }

    static MainView.GameHistory history(String text) {
        // commit, not apply, so the constructor below sees the text at once.
        MainView.prefs.edit().putString("history1", text).putLong("gameID1", 7L).commit();
        return new MainView.GameHistory(1);
    }

    @Test
    public void parsesSignedEntriesUpToTheFirstStrayCharacter() {
        MainView.GameHistory history = history("+12-3+0");
        assertEquals(3, history.count());
        assertEquals(12, history.bestScore());
        assertEquals(212, history.score());
        assertEquals(2f / 3, history.winRate(100), 1e-6);
        assertEquals(1, history.leadingWins());
        assertEquals(0, history.leadingLosses());
        // The x ends parsing, so +7 is never read and only +5 counts.
        assertEquals(1, history("+5x+7").count());
        assertEquals(0, history("").count());
        assertEquals(0.5f, history("").winRate(10), 0);
    }

    @Test
    public void recordsLossesBelowZeroOverwritesTheSameGameAndSaves() {
        MainView.GameHistory history = history("+12");
        history.recordGame(8, 30, false).recordGame(9, 0, false).recordGame(10, 5, false);
        assertEquals(3, history.leadingLosses());
        assertEquals(0, history.leadingWins());
        assertEquals(0.25f, history.winRate(0), 0);
        assertEquals(0f, history.winRate(3), 0);
        history.recordGame(10, 40, true);
        assertEquals(4, history.count());
        assertEquals(1, history.leadingWins());
        history.recordGame(7, 1, true);
        history.save();
        MainView.prefsEditor.commit();
        // A loss of score s is stored as -(s + 1): 30 becomes -31, and 0 becomes -1. Recording
        // game 10 a second time replaced its loss with +40 instead of adding an entry, leaving
        // five.
        assertEquals("+1+40-1-31+12", MainView.prefs.getString("history1", ""));
        assertEquals(7L, MainView.prefs.getLong("gameID1", 0));
        assertEquals(353, new MainView.GameHistory(1).score());
    }
}
