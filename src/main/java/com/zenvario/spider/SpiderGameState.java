/*
 * Models a Spider deal of 104 cards in ten columns, with a stock, a list of completed suits and a
 * log of move codes. newGame picks a seed and shuffles with it, so restart and restoreState
 * rebuild the same deal from the seed before replaying logged moves, while undo rebuilds from the
 * stored shuffle. Hints come from estimateScore, a penalty summed over the runs in each column,
 * searched one move deep through scoring copies made by the four-argument constructor. The helpers
 * that change columns clear cachedHints so getHints recomputes.
 */
package com.zenvario.spider;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

class SpiderGameState {
	/**
	 * A candidate move with its lookahead score and the plain estimate after the move.
	 * isBetterThan prefers a lower score, then a lower baseScore, then an empty target, then a
	 * wider column gap. compare returns 1 for the preferred hint, so Collections.sort puts hints
	 * with higher scores first.
	 */
	static class MoveHint implements Comparable {
		int score;
		int baseScore;
		int fromColumn;
		int toColumn;
		// True if the target column is empty.
		boolean targetEmpty;

		MoveHint(int baseScore, int fromCol, int toCol) {
			this.baseScore = baseScore;
			score = baseScore;
			fromColumn = fromCol;
			toColumn = toCol;
			targetEmpty = false;
		}

		MoveHint(int score, int baseScore, int fromCol, int toCol, boolean targetEmpty) {
			this.score = score;
			this.baseScore = baseScore;
			fromColumn = fromCol;
			toColumn = toCol;
			this.targetEmpty = targetEmpty;
		}

		public int compare(MoveHint hint) {
			if (isBetterThan(hint))
				return 1;
			if (hint.isBetterThan(this))
				return -1;
			return 0;
		}

		public boolean isBetterThan(MoveHint hint) {
			if (score < hint.score)
				return true;
			if (score > hint.score)
				return false;
			if (baseScore < hint.baseScore)
				return true;
			if (baseScore > hint.baseScore)
				return false;
			if (targetEmpty && !hint.targetEmpty)
				return true;
			if (!targetEmpty && hint.targetEmpty)
				return false;
			if (Math.abs(fromColumn - toColumn) > Math.abs(hint.fromColumn
					- hint.toColumn))
				return true;
			return false;
		}

		@Override
		public int compareTo(Object another) {
			return compare((MoveHint) another);
		}

	}

	private int suitCount;
	/** The columns of cards on the board */
	List<List<SpiderCard>> columns;
	/** The sequences of cards removed from the board upon completion */
	List<List<SpiderCard>> completed;
	/** List of cards in the stock that can be dealt */
	List<SpiderCard> stock;
	/** The shuffled deck, used to rebuild the game on undo */
	private List dealOrder;
	/**
	 * A log of all moves made, encoded as from + 10 * to, with 0 for a deal.
	 * Contains fewer moves after an undo request.
	 */
	private List moves;
	/** The game's RNG seed */
	private long seed;
	/** Number of times the game has been restarted */
	private int restarts;
	/** Total number of single moves undone */
	private int undoCount;
	private List cachedHints;
	// Hint computation statistics
	long hintTimeMs;
	int hintComputeCount;

	SpiderGameState() {
		suitCount = 1;
		restarts = 0;
		undoCount = 0;
		cachedHints = null;
		hintTimeMs = 0;
		hintComputeCount = 0;
		stock = new ArrayList();
		moves = new ArrayList();
		columns = new ArrayList(10);
		completed = new ArrayList();
		for (int i = 0; i < 10; ++i)
			columns.add(new ArrayList());
	}

	/**
	 * Builds the board after moving fromColumn's cards from start onward onto toColumn, for
	 * scoring only. Untouched columns are the very lists of old and the source is a subList view
	 * of it, so this copy must not be changed. A target that then ends in a full run drops those
	 * 13 cards.
	 */
	SpiderGameState(SpiderGameState old, List fromColumn, List toColumn,
			int start) {
		columns = new ArrayList(10);
		suitCount = old.suitCount;
		seed = old.seed;
		restarts = old.restarts;
		undoCount = old.undoCount;
		for (int i = 0; i < 10; ++i) {
			List col = old.columns.get(i);
			if (col == fromColumn)
				columns.add(col.subList(0, start));
			else if (col == toColumn) {
				List newCol = new ArrayList(col);
				newCol.addAll(fromColumn.subList(start, fromColumn.size()));
				if (hasCompleteSequenceAtEnd(newCol))
					newCol.subList(newCol.size() - 13, newCol.size()).clear();
				columns.add(newCol);
			} else
				columns.add(col);
		}
	}

	/**
	 * Returns the highest score a move from any column reaches, or threshold if none beats it; a
	 * non-null hints list collects every candidate.
	 */
	private int findBestScore(List hints, int limit, int threshold) {
		int result = threshold;
		for (int i = 0; i < 10; ++i) {
			int score = scoreMovesFrom(i, hints, limit, result);
			if (score > result)
				result = score;
		}
		return result;
	}

	/**
	 * Returns where the movable run in fromCol begins, or -1. With a non-empty target it is the
	 * card one rank below the target's top, and everything from there on must be a same-suit
	 * descending run. Example: a target topped by rank 8 and fromCol ending 9, 7, 6, with the 7
	 * and 6 of one suit, gives the index of the 7.
	 */
	private int findMovableRunStart(List fromCol, List toCol) {
		if (fromCol.isEmpty())
			return -1;
		int start = fromCol.size() - getRunLength(fromCol);
		// The bottom card of the found run must be faceup.
		if (!((SpiderCard) fromCol.get(start)).faceUp)
			return -1;
		// With an empty target, the whole run at the end of the column moves.
		if (!toCol.isEmpty()) {
			// In case of non-empty target, we test the requirement of sequence.
			int targetRank = ((SpiderCard) toCol.get(toCol.size() - 1)).rank - 1;
			for (start = fromCol.size() - 1; start >= 0; --start)
				if (((SpiderCard) fromCol.get(start)).rank == targetRank)
					break;
			if (start < 0)
				return -1;
		}
		// A sequence must consist of cards of the same suit with descending
		// rank.
		for (int i = start + 1; i < fromCol.size(); ++i) {
			SpiderCard a = (SpiderCard) fromCol.get(i - 1);
			SpiderCard b = (SpiderCard) fromCol.get(i);
			if (a.suit != b.suit || a.rank != b.rank + 1 || !a.faceUp)
				return -1;
		}
		return start;
	}

	/**
	 * Returns true only when the card exposed by the move was face down and has been turned up.
	 */
	private boolean moveRunTo(List fromCol, List toCol, int start) {
		while (start < fromCol.size()) {
			toCol.add(fromCol.get(start));
			fromCol.remove(start);
		}
		cachedHints = null;
		if (start == 0)
			return false;
		SpiderCard c = (SpiderCard) fromCol.get(start - 1);
		if (c.faceUp)
			return false;
		c.faceUp = true;
		return true;
	}

	static int getRunLength(List list) {
		return runLengthEndingAt(list, list.size());
	}

	/**
	 * Counts the face-up same-suit cards of descending rank that end at index end - 1. An end of 0
	 * or 1 is returned as is, and a face-down last card gives 1. Example: face-up ranks 9, 5, 4, 3
	 * of one suit with end 4 give 3.
	 */
	static int runLengthEndingAt(List list, int end) {
		if (end < 2)
			return end;
		int pos = end - 1;
		SpiderCard pc = (SpiderCard) list.get(pos);
		if (!pc.faceUp)
			return 1;
		while (pos > 0) {
			SpiderCard nc = (SpiderCard) list.get(pos - 1);
			if (nc.suit != pc.suit || nc.rank != pc.rank + 1 || !nc.faceUp)
				break;
			--pos;
			pc = nc;
		}
		return end - pos;
	}

	/**
	 * With fewer than ten cards in stock nothing is dealt.
	 */
	private void dealRow(List newCardsFaceUp) {
		int stockSize = stock.size();
		if (stockSize < 10)
			return;
		for (int i = 0; i < 10; ++i) {
			SpiderCard newCard = stock.get(stockSize - 1);
			if (newCardsFaceUp != null)
				newCardsFaceUp.add(newCard);
			newCard.faceUp = true;
			columns.get(i).add(newCard);
			stock.remove(stockSize - 1);
			--stockSize;
		}
		cachedHints = null;
	}

	/**
	 * Makes eight groups of ranks 1 to 13; one suit gives every card suit 2, four suits give
	 * groups 2, 1, 4, 3 repeated. The shuffle must use the given Random so one seed always yields
	 * the same deal.
	 */
	private void buildDeck(Random random) {
		for (int i = 0; i < 8; ++i) {
			int suit = suitCount == 3 && (i & 3) == 3 ? 0 : (i % suitCount) ^ 1;
			for (int rank = 1; rank <= 13; rank++)
				stock.add(new SpiderCard(suit + 1, rank));
		}
		Collections.shuffle(stock, random);
		// The shuffled order is kept so that undo can rebuild the same deal without the
		// RNG.
		dealOrder = new ArrayList(stock);
		dealInitialLayout();
	}

	/**
	 * Deals round-robin from the end of the stock, so columns 0 to 3 get six cards and columns 4
	 * to 9 get five. The last ten, one per column, are face up, and 50 cards remain for five
	 * deals.
	 */
	private void dealInitialLayout() {
		for (int i = 0; i < 54; ++i) {
			SpiderCard c = stock.get(stock.size() - 1);
			c.faceUp = i >= 44;
			columns.get(i % 10).add(c);
			stock.remove(stock.size() - 1);
		}
		cachedHints = null;
	}

	private boolean tryMoveRun(int fromIndex, int toIndex) {
		List fromCol = columns.get(fromIndex);
		List toCol = columns.get(toIndex);
		int start = findMovableRunStart(fromCol, toCol);
		if (start < 0)
			return false;
		moveRunTo(fromCol, toCol, start);
		return true;
	}

	/**
	 * A move is pointless when it takes a whole column to an empty one, when the card above the
	 * run already continues it, or when that card equals the target's top in suit and rank. A
	 * face-down card above the run makes the move useful, since it gets turned up.
	 */
	static boolean isPointlessMove(List col, List targetCol, int start) {
		if (start == 0 && targetCol.isEmpty())
			return true;
		if (start == 0 || targetCol.isEmpty())
			return false;
		SpiderCard sc = (SpiderCard) col.get(start);
		SpiderCard previous = (SpiderCard) col.get(start - 1);
		SpiderCard targetCard = (SpiderCard) targetCol.get(targetCol.size() - 1);
		if (!previous.faceUp)
			return false;
		return sc.suit == previous.suit && sc.rank + 1 == previous.rank
				|| previous.suit == targetCard.suit
				&& previous.rank == targetCard.rank;
	}

	/**
	 * Moves a finished run of ranks 13 down to 1 into completed and turns up the card left on top.
	 * Positions 0, 4, 8 and 12 of the run also go into newCardsFaceUp.
	 */
	private boolean tryCompleteSequence(List seq, List newCardsFaceUp) {
		if (!hasCompleteSequenceAtEnd(seq))
			return false;
		int seqSize = seq.size();
		List sub = seq.subList(seqSize - 13, seqSize);
		if (newCardsFaceUp != null) {
			newCardsFaceUp.add(sub.get(0));
			newCardsFaceUp.add(sub.get(4));
			newCardsFaceUp.add(sub.get(8));
			newCardsFaceUp.add(sub.get(12));
		}
		completed.add(new ArrayList(sub));
		sub.clear();
		if (!seq.isEmpty())
			((SpiderCard) seq.get(seq.size() - 1)).faceUp = true;
		cachedHints = null;
		return true;
	}

	private int scoreMovesFrom(int fromIndex, List hints, int hintRecurse,
			int threshold) {
		int result = threshold;
		List fromCol = columns.get(fromIndex);
		if (fromCol.size() == 0)
			return result;
		for (int toIndex = 0; toIndex < 10; ++toIndex) {
			if (toIndex == fromIndex)
				continue;
			List toCol = columns.get(toIndex);
			int start = findMovableRunStart(fromCol, toCol);
			// Moves of a whole column onto an empty one are never scored or hinted.
			if (start < 0 || start == 0 && toCol.isEmpty())
				continue;
			SpiderGameState next = new SpiderGameState(this, fromCol, toCol,
					start);
			int score = next.estimateScore(), baseScore = score;
			// The best follow-up score, searched from score + 1, minus 2: with no better follow-up
			// this gives score - 1, so a move that opens nothing ranks just below its plain
			// estimate.
			if (hintRecurse > 0 && !isPointlessMove(fromCol, toCol, start)) {
				score = next.findBestScore(null, hintRecurse - 1, score
						+ 1)
						- 2;
			}
			if (score > result)
				result = score;
			if (hints != null)
				hints.add(new MoveHint(score, baseScore, fromIndex, toIndex,
						toCol.isEmpty()));
		}
		return result;
	}

	/**
	 * Computes hints with one level of lookahead and records the time taken; the list is reused
	 * until a board change clears it.
	 */
	List<MoveHint> getHints() {
		if (cachedHints == null) {
			long t0 = SystemClock.uptimeMillis();
			cachedHints = new ArrayList();
			findBestScore(cachedHints, 1, estimateScore());
			Collections.sort(cachedHints);
			hintTimeMs = SystemClock.uptimeMillis() - t0;
			++hintComputeCount;
		}
		return cachedHints;
	}

	// Drops the last move and rebuilds the game by replaying the remaining ones.
	void undo() {
		if (getMoveCount() == 0)
			return;
		moves.remove(moves.size() - 1);
		++undoCount;
		for (int i = 0; i < columns.size(); ++i)
			columns.get(i).clear();
		completed.clear();
		stock.clear();
		{
			// Cards return in the stored shuffled order and face down, so dealInitialLayout
			// reproduces the opening deal exactly.
			Iterator iter = dealOrder.iterator();
			while (iter.hasNext()) {
				SpiderCard c = (SpiderCard) iter.next();
				stock.add(c);
				c.faceUp = false;
			}
		}
		dealInitialLayout();
		{
			// Replays through tryMoveRun and dealRow, which do not log, so the move list is not
			// appended again; a code m splits into from m % 10 and to m / 10.
			Iterator iter = moves.iterator();
			while (iter.hasNext()) {
				int m = ((Integer) iter.next()).intValue();
				if (m == 0) {
					dealRow(null);
					completeAllSequences(null);
				} else {
					int fromIndex = m % 10;
					int toIndex = m / 10;
					tryMoveRun(fromIndex, toIndex);
					tryCompleteSequence(columns.get(toIndex), null);
				}
			}
		}
	}

	int getMoveCount() {
		return moves.size();
	}

	int getUndoCount() {
		return undoCount;
	}

	boolean isWon() {
		return completed.size() == 8;
	}

	/**
	 * The move codes are joined by '|', and an empty log writes no moves key.
	 */
	void saveState(Map<String, String> state) {
		state.put("seed", Long.toString(seed));
		if (restarts > 0)
			state.put("restarts", Integer.toString(restarts));
		if (undoCount > 0)
			state.put("undos", Integer.toString(undoCount));
		{
			String moveStr = "";
			String separator = "";
			Iterator i = moves.iterator();
			while (i.hasNext()) {
				int m = ((Integer) i.next()).intValue();
				moveStr += separator + Integer.toString(m);
				separator = "|";
			}
			if (!moveStr.isEmpty())
				state.put("moves", moveStr);
		}
	}

	boolean canDeal() {
		// Dealing needs stock. With an empty column, a deal is allowed only when every column
		// is a single clean run.
		if (stock.isEmpty())
			return false;
		boolean freeColumn = false;
		{
			Iterator iter = columns.iterator();
			while (iter.hasNext()) {
				List c = (List) iter.next();
				freeColumn |= c.isEmpty();
				if (freeColumn)
					break;
			}
		}
		if (!freeColumn)
			return true;
		{
			Iterator iter = columns.iterator();
			while (iter.hasNext()) {
				List c = (List) iter.next();
				if (getRunLength(c) != c.size())
					return false;
			}
		}
		return true;
	}

	/**
	 * Move codes are never negative, so a zero sum means the first five moves were all deals.
	 */
	boolean startedWithFiveDeals() {
		return moves.size() >= 5
				&& ((Integer) moves.get(0)).intValue()
						+ ((Integer) moves.get(1)).intValue()
						+ ((Integer) moves.get(2)).intValue()
						+ ((Integer) moves.get(3)).intValue()
						+ ((Integer) moves.get(4)).intValue() == 0;
	}

	void dealAndRecord(List newCardsFaceUp) {
		dealRow(newCardsFaceUp);
		moves.add(Integer.valueOf(0));
	}

	long getGameId() {
		return seed;
	}

	/**
	 * Suit counts outside 2 to 4 become 1. The seed is fed back into the same Random, so the
	 * shuffle depends only on the seed.
	 */
	void newGame(int suits) {
		suitCount = suits;
		if (suitCount > 4 || suitCount < 2)
			suitCount = 1;
		for (int i = 0; i < columns.size(); ++i)
			columns.get(i).clear();
		completed.clear();
		stock.clear();
		Random random = new Random();
		seed = random.nextLong();
		random.setSeed(seed);
		buildDeck(random);
		moves.clear();
		restarts = 0;
		undoCount = 0;
	}

	/**
	 * Requires the last 13 cards to be face up, to share the last card's suit and to read ranks 1
	 * to 13 going up from the end.
	 */
	boolean hasCompleteSequenceAtEnd(List seq) {
		int seqSize = seq.size(), suit, i;
		if (seqSize < 13)
			return false;
		suit = ((SpiderCard) seq.get(seqSize - 1)).suit;
		for (i = 1; i <= 13; ++i) {
			SpiderCard c = (SpiderCard) seq.get(seqSize - i);
			if (!c.faceUp || c.rank != i || c.suit != suit)
				break;
		}
		return i > 13;
	}

	/**
	 * Logs from + 10 * to, so moving column 3 onto column 7 records 73.
	 */
	void moveRun(int fromIndex, int toIndex) {
		tryMoveRun(fromIndex, toIndex);
		moves.add(Integer.valueOf(fromIndex + 10 * toIndex));
	}

	int getCompletedStacks() {
		return completed.size();
	}

	int getSuitCount() {
		return suitCount;
	}

	boolean isIllegalOrPointlessMove(int fromIndex, int toIndex) {
		List fromCol = columns.get(fromIndex);
		List toCol = columns.get(toIndex);
		int start = findMovableRunStart(fromCol, toCol);
		return start < 0 || isPointlessMove(fromCol, toCol, start);
	}

	/**
	 * The game is lost when the stock is empty and no hint improves on the current score.
	 */
	boolean isLost() {
		if (!stock.isEmpty())
			return false;
		List single = getHints();
		if (single.isEmpty())
			return true;
		// Hint scores include lookahead, so one above the current estimate means some move still
		// helps.
		int baseScore = estimateScore();
		{
			Iterator iter = single.iterator();
			while (iter.hasNext()) {
				MoveHint hint = (MoveHint) iter.next();
				if (hint.score > baseScore)
					return false;
			}
		}
		return true;
	}

	/**
	 * Walks each column's runs from the bottom up and adds 12 for a run reaching the top, 16 when
	 * the card above is face up and one rank higher, and 20 otherwise. Example: three face-down
	 * cards under a face-up 7 and 6 of one suit cost 20 + 20 + 20 + 12, giving -72.
	 */
	int estimateScore() {
		int sacrifices = 0;
		{
			Iterator iter = columns.iterator();
			while (iter.hasNext()) {
				List c = (List) iter.next();
				if (c.isEmpty())
					continue;
				for (int end = c.size(); end > 0;) {
					int runLength = runLengthEndingAt(c, end);
					if (runLength == end)
						sacrifices += 12;
					else if (runLength < end) {
						SpiderCard upper = (SpiderCard) c.get(end - runLength - 1);
						SpiderCard lower = (SpiderCard) c.get(end - runLength);
						if (upper.faceUp && upper.rank == lower.rank + 1)
							sacrifices += 16;
						else
							sacrifices += 20;
					} else
						sacrifices += 20;
					end -= runLength;
				}
			}
		}
		return -sacrifices;
	}

	/**
	 * Replays through moveRun and dealAndRecord, so the move log is rebuilt as well. Returns false
	 * with no seed or an empty entry between separators; a non-numeric seed or entry makes
	 * parseLong or parseInt throw NumberFormatException.
	 */
	boolean restoreState(int suits, Map<String, String> state) {
		suitCount = suits;
		if (suitCount > 4 || suitCount < 2)
			suitCount = 1;
		for (int i = 0; i < columns.size(); ++i)
			columns.get(i).clear();
		completed.clear();
		stock.clear();
		moves.clear();
		restarts = 0;
		undoCount = 0;
		String seedStr = state.get("seed");
		if (seedStr == null)
			return false;
		seed = Long.parseLong(seedStr);
		buildDeck(new Random(seed));
		String undos = state.get("undos");
		if (undos != null)
			undoCount = Integer.parseInt(undos);
		String restartsStr = state.get("restarts");
		if (restartsStr != null)
			restarts = Integer.parseInt(restartsStr);
		String moveStr = state.get("moves");
		if (moveStr == null)
			return true;
		String moveList[] = moveStr.split("\\|");
		for (int i = 0; i < moveList.length; ++i) {
			if (moveList[i].isEmpty())
				return false;
			int m = Integer.parseInt(moveList[i]);
			if (m == 0) {
				dealAndRecord(null);
				completeAllSequences(null);
			} else {
				int fromIndex = m % 10;
				int toIndex = m / 10;
				moveRun(fromIndex, toIndex);
				tryCompleteSequence(columns.get(toIndex), null);
			}
		}
		return true;
	}

	/**
	 * Does nothing before the first move; otherwise the count of restarts rises and the same cards
	 * are dealt again from the seed.
	 */
	void restart() {
		if (getMoveCount() == 0)
			return;
		for (int i = 0; i < columns.size(); ++i)
			columns.get(i).clear();
		completed.clear();
		stock.clear();
		moves.clear();
		++restarts;
		undoCount = 0;
		buildDeck(new Random(seed));
	}

	int getRestarts() {
		return restarts;
	}

	boolean completeAllSequences(List newCardsFaceUp) {
		boolean result = false;
		Iterator iter = columns.iterator();
		while (iter.hasNext()) {
			List c = (List) iter.next();
			if (tryCompleteSequence(c, newCardsFaceUp))
				result = true;
		}
		return result;
	}

}
