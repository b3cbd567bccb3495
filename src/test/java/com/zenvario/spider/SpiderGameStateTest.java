/*
 * Checks the Spider rules of SpiderGameState on positions built by hand or restored from a seed
 * and move list. The helpers put cards into columns, rebuild a game through restoreState, and
 * reduce a game to a text layout so two games can be compared card by card.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules of SpiderGameState. */
@RunWith(RobolectricTestRunner.class)
public class SpiderGameStateTest {
    /** Adds cards of one suit to a column; a negative rank is a face-down card. */
    static List<SpiderCard> put(SpiderGameState game, int column, int suit, int... ranks) {
        // A negative column gives a fresh list outside any game, so game may be null; otherwise
        // the cards go on the end of that column.
        List<SpiderCard> cards = column < 0 ? new ArrayList<SpiderCard>() : game.columns.get(column);
        for (int rank : ranks) {
            // The sign only marks the face: -9 is a face-down 9.
            SpiderCard card = new SpiderCard(suit, Math.abs(rank));
            card.faceUp = rank > 0;
            cards.add(card);
        }
        return cards;
    }

    static SpiderGameState restored(int suits, String seed, String moves) {
        Map<String, String> state = new HashMap<String, String>();
        state.put("seed", seed);
        if (moves != null) {
            state.put("moves", moves);
        }
        SpiderGameState game = new SpiderGameState();
        assertTrue(game.restoreState(suits, state));
        return game;
    }

    /**
     * One token per card (suit, then + or - for face up or down, then rank), a bar after each
     * column, then stock size and completed count, e.g. "1+9 |" for a lone 9 and "40/0" at the
     * end.
     */
    static String layout(SpiderGameState game) {
        StringBuilder text = new StringBuilder();
        for (List<SpiderCard> column : game.columns) {
            for (SpiderCard card : column) {
                text.append(card.suit).append(card.faceUp ? '+' : '-').append(card.rank).append(' ');
            }
            text.append('|');
        }
        return text.append(game.stock.size()).append('/').append(game.completed.size()).toString();
    }

    @Test
    public void onlySameSuitDescendingFaceUpRunsMoveOntoTheNextRank() {
        SpiderGameState game = new SpiderGameState();
        put(game, 0, 1, -9, 8, 7);
        put(game, 1, 1, 9);
        put(game, 2, 2, 8);
        put(game, 2, 1, 7);
        put(game, 3, 2, -8, -7);
        put(game, 4, 2, 10);
        // The face-up 8 and 7 of suit 1 fit on the 9 of suit 1, but the mixed 8-7, the face-down
        // cards and a move onto a 10 are all rejected.
        assertFalse(game.isIllegalOrPointlessMove(0, 1));
        assertTrue(game.isIllegalOrPointlessMove(2, 1));
        assertTrue(game.isIllegalOrPointlessMove(3, 2));
        assertTrue(game.isIllegalOrPointlessMove(0, 4));
        // Moving the run off the face-down 9 turns that 9 up and counts as one move.
        game.moveRun(0, 1);
        assertEquals(" 9 8 7", ranks(game.columns.get(1)));
        assertTrue(game.columns.get(0).get(0).faceUp);
        assertEquals(1, game.getMoveCount());
        // Only the 7 of the mixed run fits on an 8.
        put(game, 5, 1, 8);
        // Only the suit-1 7 moves from the mixed column, and the suit-2 8 stays behind.
        game.moveRun(2, 5);
        assertEquals(" 8 7", ranks(game.columns.get(5)));
        assertEquals(" 8", ranks(game.columns.get(2)));
    }

    static String ranks(List<SpiderCard> cards) {
        StringBuilder text = new StringBuilder();
        for (SpiderCard card : cards) {
            text.append(' ').append(card.rank);
        }
        return text.toString();
    }

    @Test
    public void pointlessMovesAreWholeColumnsToEmptyOnesAndRunsOnTheirOwnPredecessor() {
        List<SpiderCard> empty = new ArrayList<SpiderCard>();
        List<SpiderCard> run = put(null, -1, 1, 9, 8, 7);
        List<SpiderCard> nine = put(null, -1, 2, 9);
        // With 0 the whole run goes to an empty column and is pointless; with 1, in the last
        // check, it is not.
        assertTrue(SpiderGameState.isPointlessMove(run, empty, 0));
        assertTrue(SpiderGameState.isPointlessMove(run, nine, 1));
        List<SpiderCard> broken = put(null, -1, 2, 9);
        put(null, -1, 1, 8).forEach(broken::add);
        // An 8 leaving one suit-2 9 for another gains nothing, but it is not pointless onto a 9 of
        // its own suit or off a face-down 4.
        assertTrue(SpiderGameState.isPointlessMove(broken, nine, 1));
        assertFalse(SpiderGameState.isPointlessMove(broken, put(null, -1, 1, 9), 1));
        assertFalse(SpiderGameState.isPointlessMove(put(null, -1, 1, -4, 8), nine, 1));
        assertFalse(SpiderGameState.isPointlessMove(run, empty, 1));
    }

    @Test
    public void dealsOnlyWhenAllowedAndOnlyWholeRows() {
        SpiderGameState game = restored(1, "5", null);
        // A fresh one-suit game has 50 cards in stock, and one deal takes a row of 10, one per
        // column.
        assertTrue(game.canDeal());
        List<SpiderCard> dealt = new ArrayList<SpiderCard>();
        game.dealAndRecord(dealt);
        assertEquals(40, game.stock.size());
        assertEquals(10, dealt.size());
        for (List<SpiderCard> column : game.columns) {
            assertTrue(column.get(column.size() - 1).faceUp);
        }

        game = new SpiderGameState();
        put(game, 0, 1, 3);
        put(game, 1, 1, -5, 2);
        game.stock.addAll(put(null, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1));
        // The face-down card under the 2 keeps canDeal false, and once it is gone the deal is
        // allowed.
        assertFalse(game.canDeal());
        game.columns.get(1).remove(0);
        assertTrue(game.canDeal());
        game.stock.remove(0);
        // With 9 cards no whole row can be dealt, so the stock stays at 9; a null list is
        // accepted.
        game.dealAndRecord(null);
        assertEquals(9, game.stock.size());
        game.stock.clear();
        assertFalse(game.canDeal());
    }

    @Test
    public void aKingToAceRunOfOneSuitCompletesAndTurnsTheCardBelow() {
        SpiderGameState game = new SpiderGameState();
        put(game, 0, 2, -3, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1);
        put(game, 1, 1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2);
        put(game, 1, 2, 1);
        // Column 1 ends in an ace of the wrong suit, so it is not complete.
        assertFalse(game.hasCompleteSequenceAtEnd(game.columns.get(1)));
        List<SpiderCard> shown = new ArrayList<SpiderCard>();
        // Completing moves 13 cards to completed, turns the 3 up and fills shown with 4 entries; a
        // second call finds nothing.
        assertTrue(game.completeAllSequences(shown));
        assertEquals(1, game.getCompletedStacks());
        assertEquals(13, game.completed.get(0).size());
        assertEquals(4, shown.size());
        assertEquals(1, game.columns.get(0).size());
        assertTrue(game.columns.get(0).get(0).faceUp);
        assertFalse(game.completeAllSequences(null));
    }

    @Test
    public void undoReplaysEveryMoveButTheLast() {
        String moves = JobsTest.BEFORE_RUN;
        // The list without its last '|' entry, replayed, must give the same layout that undo
        // produces.
        String shorter = moves.substring(0, moves.lastIndexOf('|'));
        SpiderGameState game = restored(1, "1", moves);
        game.undo();
        assertEquals(layout(restored(1, "1", shorter)), layout(game));
        assertEquals(1, game.getUndoCount());
        game = new SpiderGameState();
        game.undo();
        assertEquals(0, game.getUndoCount());
    }

    @Test
    public void savedStateRestoresTheSamePositionAndABadMoveListFails() {
        SpiderGameState game = restored(2, "99", "0");
        int[] move = JobsTest.legalMove(game);
        game.moveRun(move[0], move[1]);
        game.undo();
        // The move is made, undone and made again, so the saved list holds it once and the undo
        // count is 1.
        game.moveRun(move[0], move[1]);
        Map<String, String> state = new HashMap<String, String>();
        game.saveState(state);
        assertEquals("99", state.get("seed"));
        // A move is saved as from + 10 * to, so column 3 to column 7 is 73.
        assertEquals("0|" + (move[0] + 10 * move[1]), state.get("moves"));
        assertEquals("1", state.get("undos"));
        assertNull(state.get("restarts"));
        SpiderGameState copy = new SpiderGameState();
        assertTrue(copy.restoreState(2, state));
        assertEquals(layout(game), layout(copy));
        assertEquals(1, copy.getUndoCount());

        // An empty entry between bars, or a missing seed, makes restoreState return false.
        state.put("moves", "0||0");
        assertFalse(copy.restoreState(2, state));
        state.remove("seed");
        assertFalse(copy.restoreState(2, state));
        // Five leading 0 entries make startedWithFiveDeals true; four do not.
        assertTrue(restored(1, "3", "0|0|0|0|0").startedWithFiveDeals());
        assertFalse(restored(1, "3", "0|0|0|0").startedWithFiveDeals());
    }

    @Test
    public void hintsComeBestFirstWithTiesBrokenByBaseEmptyTargetAndJump() {
        SpiderGameState game = restored(1, "1", null);
        List<SpiderGameState.MoveHint> hints = game.getHints();
        assertFalse(hints.isEmpty());
        for (int i = 1; i < hints.size(); i++) {
            assertTrue(hints.get(i - 1).score >= hints.get(i).score);
        }
        List<SpiderGameState.MoveHint> tied = new ArrayList<SpiderGameState.MoveHint>();
        tied.add(new SpiderGameState.MoveHint(5, 1, 0, 1, false));
        tied.add(new SpiderGameState.MoveHint(5, 2, 0, 1, false));
        tied.add(new SpiderGameState.MoveHint(5, 1, 0, 9, false));
        tied.add(new SpiderGameState.MoveHint(5, 1, 0, 2, true));
        tied.add(new SpiderGameState.MoveHint(6, 0, 3, 4, false));
        // Expected order: the score-6 hint, then baseScore 2, then toColumn 1, then toColumn 9,
        // with the empty target last.
        java.util.Collections.sort(tied);
        assertEquals(6, tied.get(0).score);
        assertEquals(2, tied.get(1).baseScore);
        assertTrue(tied.get(2).toColumn == 1 && tied.get(3).toColumn == 9 && tied.get(4).targetEmpty);
    }

    @Test
    public void aGameIsOverOnlyWithAnEmptyStockAndNoHelpfulMove() {
        assertFalse(restored(1, "14", null).isLost());
        assertTrue(restored(1, "14", JobsTest.LOST).isLost());
        SpiderGameState game = new SpiderGameState();
        put(game, 0, 1, -4, 8);
        put(game, 1, 1, 9);
        assertFalse(game.isLost());
        // With the stock empty the 8 can still go onto the 9; afterwards only whole-column moves
        // to empty columns remain, and those are pointless.
        game.moveRun(0, 1);
        assertTrue(game.isLost());
    }
}
