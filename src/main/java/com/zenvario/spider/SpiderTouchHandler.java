/*
 * Handles touch gestures and drawing for a Spider solitaire board backed by a SpiderGameState
 * model. onDown picks up the trailing run of a column, or one stock card per column, into
 * dragCards and records sourceColumn and the owning tracker. onMove shifts those cards by each
 * pointer delta. onUp picks a destination from the model's hints, by tap or by the throw
 * direction, then applies the move and saves the state to preferences. draw animates cards toward
 * their layout targets, plays the hint animation, collects completed sequences and settles win or
 * lose once nothing moves, while fallingCards queues landing sounds.
 */
package com.zenvario.spider;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.zenvario.spider.SpiderGameState.MoveHint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpiderTouchHandler implements SwipeListener {
	/**
	 * Static, so shared by every instance: the translucent fill for empty slots and for the hint
	 * ghost frames.
	 */
	static Paint fillPaint = new Paint() {{
		setAntiAlias(true);
		setColor(0x55555555);
	}};
	
	static Paint borderPaint = new Paint() {{
		setAntiAlias(true);
		setColor(0xaaaaaaaa);
		setStyle(Style.STROKE);
	}};
	
	/**
	 * Its color is overwritten with IconRenderer.baseColor at the start of draw and again in
	 * drawHighlight, so the value set here only applies before the first frame.
	 */
	static Paint highlightPaint = new Paint() {{
		setAntiAlias(true);
		setColor(0xff333333);
		setStyle(Style.STROKE);
	}};
	
	/**
	 * Multiplies each color channel by 0xbf/0xff, about 75%, and adds nothing, dimming covered
	 * column cards and the stock when no deal is allowed.
	 */
	static Paint darkenPaint = new Paint() {{
		setColorFilter(new LightingColorFilter(0xFFbfbfbf, 0x000000));
	}};
	
	SpiderGameState model = new SpiderGameState();
	/**
	 * Cleared in onDown and reset; while true, draw does not call onIdle.
	 */
	boolean pendingMove = false;
	boolean hintsEnabled = true;
	boolean dimEnabled = true;
	
	boolean scatterEnabled = true;
	boolean soundEnabled = true;
	
	enum GameState {
		game, win, lose
	}
	
	/**
	 * The win state blocks every touch callback; draw and loadState derive the value from the
	 * model.
	 */
	GameState state = GameState.game;
	
	/**
	 * Set by reset so the next draw snaps every card to its layout spot instead of animating
	 * there.
	 */
	boolean needsLayout = false;
	CardLayout layout = null;
	/**
	 * Cards whose landing sound is still due; only filled when soundEnabled, and drained by
	 * updateFallingCards.
	 */
	private List<SpiderCard> fallingCards = new ArrayList<SpiderCard>();
	
	/**
	 * Cached for the move count stored in lastHintKey; hintIndex cycles through it, and
	 * currentHint with hintStartTime drives the hint animation in draw.
	 */
	List<MoveHint> hints = new ArrayList<MoveHint>();
	int lastHintKey = -1;
	int hintIndex = 0;
	MoveHint currentHint = null;
	long hintStartTime = 0L;
	/**
	 * updateHint fires once idleDelay milliseconds have passed since this time.
	 */
	private long lastActionTime = 0L;
	private final long idleDelay = 4000L;
	private final int maxHints = 3;

	String savedLabel = null;
	
	MainView view;
	
	/**
	 * Restores the saved game for this suit count; a new game is dealt and saved only when nothing
	 * was saved.
	 */
	public SpiderTouchHandler(int suits, MainView view, CardLayout layout) {
		this.layout = layout;
		this.view = view;
		if (!loadState(suits)) {
			startGame(suits);
		}
	}

	/**
	 * Compares by identity, not equals, so two cards of the same suit and rank stay distinct.
	 */
	private static boolean containsCard(List<SpiderCard> list, SpiderCard card) {
		for (SpiderCard card2 : list) {
			if (card == card2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scores how well a throw from point along lineVector aims at linePoint; lower is better.
	 * Below 1% of cardScale the vector counts as no throw and the plain distance is used.
	 * Otherwise v3 runs from the throw's end to the target and is split into an along-throw part
	 * (dot) and a sideways part (cross). ratio = length / cardScale + 1 stretches the first and
	 * shrinks the second, so a fast throw tolerates a lateral miss but not an overshoot. A throw
	 * one card scale long gives ratio 2: sideways offset counts half, along offset double.
	 */
	private static float distanceToLine(Vector2 point, Vector2 lineVector,
			Vector2 linePoint, float cardScale) {
		if (lineVector.length() < cardScale * 0.01f) {
			return linePoint.distanceTo(point);
		} else {
			Vector2 v3 = linePoint.minus(point.plus(lineVector));
			float size = lineVector.length();
			float ratio = size / cardScale + 1;
			float dot = (v3.x * lineVector.x + v3.y * lineVector.y) / size * ratio;
			float cross = (v3.x * lineVector.y - v3.y * lineVector.x) / size / ratio;
			return (float) Math.sqrt(dot * dot + cross * cross);
		}
	}

	/**
	 * Flattens the model's map into "key=value" strings stored under "state" plus the suit count,
	 * so each suit count keeps its own save. loadState splits at the first '=', so keys must not
	 * contain '=' while values may. apply writes to disk asynchronously.
	 */
	void saveState() {
		Map<String, String> map = new HashMap<String, String>();
		model.saveState(map);
		Set<String> set = new HashSet<String>();
		for (String key : map.keySet()) {
			set.add(key + "=" + map.get(key));
		}
	    MainView.prefsEditor.putStringSet("state" + model.getSuitCount(), set);
	    MainView.prefsEditor.apply();
	}

	@Override
	public void onUp(SwipeTracker tracker) {
		try {
			if (state == GameState.win) return;
		
			// The release velocity is halved and capped at layout.areaScale.
			Vector2 velocity = new Vector2();
			if (touch != null) {
				velocity.copyFrom(touch.getVelocity());
				velocity.scale(0.5f);
				if (velocity.length() > layout.areaScale) {
					velocity.setLength(layout.areaScale);
				}
			}
			// Only the tracker that started the grab in onDown may finish it; releases from other
			// pointers are ignored.
			if (touch != tracker) return;
			touch = null;
			
			MoveHint bestHint = null;
	
			// A source column of -1 means the grab started on the stock. A tap, or a release in
			// the direction returned by the layout, deals a row, but only when the model allows a
			// deal.
			if (sourceColumn == -1) {
				Vector2 direction = layout.getDirection();
				if ((tracker.isStationary() || (direction.x * tracker.getLastX() + direction.y * tracker.getLastY() > 0))
						&& model.canDeal()) {
					model.dealAndRecord(soundEnabled ? fallingCards : null);
					saveState();
					lastActionTime = SystemClock.uptimeMillis();
				}
			} else if (tracker.isStationary()) {
				for (MoveHint hint1 : model.getHints()) {
					if (hint1.fromColumn == sourceColumn && 
							(bestHint == null || bestHint.isBetterThan(hint1))) {
						bestHint = hint1;
					}
				}
				if (bestHint != null) {
					state = GameState.game;
					if (soundEnabled) {
						// The card at index 0 of the source column is queued so its landing plays
						// a sound.
						fallingCards.add(model.columns.get(sourceColumn).get(0));
					}
					model.moveRun(sourceColumn, bestHint.toColumn);
					saveState();
					lastActionTime = SystemClock.uptimeMillis();
				}
			} else {
				// Dragged cards fly on with the halved release velocity, capped at maxStep.
				for (SpiderCard c : dragCards) {
					c.velocity.copyFrom(velocity);
					c.velocity.clampLength(SpiderCard.maxStep);
				}
	
				// Scaled again, so aiming uses 0.15 of the tracker velocity.
				velocity.scale(0.3f);
	
				Vector2 dragCenter = new Vector2();
				for (SpiderCard c : dragCards) {
					dragCenter.add(c.position);
				}
				// dragCards is not empty here, because a column grab always adds the whole run,
				// which holds at least the touched card.
				dragCenter.scale(1f / dragCards.size());
	
				List<SpiderCard> sourceCards = model.columns.get(sourceColumn);
				int bestColumn = -1;
				// The baseline aims back at the source column's last card; a destination must
				// score lower, so a weak throw returns the cards home.
				float minScore = distanceToLine(dragCenter,
						velocity, sourceCards.get(sourceCards.size() - 1).targetPosition, layout.cardScale);
	
				List<MoveHint> hints = model.getHints();
	
				boolean firstHint = true;
				for (MoveHint possibleHint : hints) {
					if (possibleHint.fromColumn == sourceColumn) {
						Vector2 target;
						List<SpiderCard> targetColumn = model.columns.get(possibleHint.toColumn);
						
						// An empty target column is aimed at its slot position, otherwise at the
						// current position of its last card.
						if (targetColumn.isEmpty()) {
							target = layout.getColumnPosition(possibleHint.toColumn);
						} else {
							SpiderCard card = targetColumn.get(targetColumn.size() - 1);
							target = new Vector2(card.position.x, card.position.y);
						}
	
						float score = distanceToLine(dragCenter, velocity, target, layout.cardScale);
	
						// The first hint from this column gets its score halved, so it wins close
						// calls. Later hints are penalised by the throw speed, more heavily when
						// the move is illegal or pointless.
						if (firstHint) {
							score *= 0.5f;
							firstHint = false;
						} else if (model.isIllegalOrPointlessMove(possibleHint.fromColumn, possibleHint.toColumn)) {
							score *= 1.5f;
							score += velocity.length() * 1.5f;
						} else {
							score += velocity.length() * 0.35f;
						}
						if (score < minScore) {
							bestColumn = possibleHint.toColumn;
							minScore = score;
						}
					}
				}
	
				// bestColumn stays -1 when no hint beat the baseline, and the cards then animate
				// back.
				if (bestColumn >= 0) {
					state = GameState.game;
					if (soundEnabled) {
						fallingCards.add(model.columns.get(sourceColumn).get(0));
					}
					model.moveRun(sourceColumn, bestColumn);
					saveState();
					lastActionTime = SystemClock.uptimeMillis();
				}
			}
	
			// Cleared on every path, so draw lays out the column normally again.
			dragCards.clear();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	public void onMove(SwipeTracker tracker) {
		try {
			if (state == GameState.win) return;
			
			if (touch != tracker) return;
			// A delta needs the last two pointer points.
			if (tracker.points.size() < 2) {
				return;
			}
	
			// Adding each delta, not the absolute position, keeps the offset between the finger
			// and the cards.
			for (SpiderCard card : dragCards) {
				card.position.add(tracker.points.get(tracker.points.size() - 1)
						.minus(tracker.points.get(tracker.points.size() - 2)));
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	@Override
	public boolean onDown(SwipeTracker tracker) {
		try {
			// Returning false declines the gesture only in the win state; every other path returns
			// true even when nothing was grabbed.
			if (state == GameState.win) return false;
			
			dragCards.clear();
			pendingMove = false;
	
			// Only the stock's top card is hit-tested; the grab takes the last columns.size()
			// stock cards, one per column, deepest first. With 10 columns and 50 cards that is
			// indices 40 to 49, so the stock must hold at least that many.
			if (model.stock.size() > 0) {
				int topIndex = model.stock.size() - 1;
				SpiderCard stackTopCard = model.stock.get(topIndex);
				if (stackTopCard.containsPoint(tracker.getLastX(),
						tracker.getLastY(), layout.cardWidth, layout.cardHeight, scatterEnabled)) {
					dragCards.clear();
					for (int i = model.columns.size() - 1; i >= 0; i--) {
						dragCards.add(model.stock.get(topIndex - i));
					}
					sourceColumn = -1;
					touch = tracker;
					currentHint = null;
					if (soundEnabled) AssetLoader.soundPool.play(AssetLoader.getInstance().getSoundId(randomPickUpSound()), 1f, 1f, 1, 0, 1f);
				}
			}
			// There is no return after a stock grab, so a column card under the same point
			// replaces it.
			for (int x = 0; x < model.columns.size(); x++) {
				List<SpiderCard> column = model.columns.get(x);
	
				// Only the trailing run can be grabbed; o scans from the run's first card for one
				// under the point, and a hit on any card in the run takes the whole run.
				int run = SpiderGameState.getRunLength(column);
				int o;
				for (o = 0; o < run
						&& !column.get(column.size() - run + o).containsPoint(
								tracker.getLastX(), tracker.getLastY(),
								layout.cardWidth, layout.cardHeight, scatterEnabled); o++) {
				}
				if (o < run) {
					dragCards.clear();
					for (int i = 0; i < run; i++) {
						dragCards.add(column.get(column.size() - run + i));
					}
					sourceColumn = x;
					touch = tracker;
					currentHint = null;
					if (soundEnabled) AssetLoader.soundPool.play(AssetLoader.getInstance().getSoundId(randomPickUpSound()), 1f, 1f, 1, 0, 1f);
					return true;
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return true;
	}

	List<SpiderCard> dragCards = new ArrayList<SpiderCard>();
	List<SpiderCard> spareCards = new ArrayList<SpiderCard>();

	int sourceColumn = -1;
	
	SwipeTracker touch = null;

	/**
	 * Returns whether anything is still moving or a hint is still playing.
	 */
	public boolean draw(Canvas canvas, float dt, float centerX, float centerY) {
		highlightPaint.setColor(IconRenderer.baseColor);
		
		boolean move = false;
		if (needsLayout) {
			needsLayout = false;
			Vector2 point = layout.getStockPosition();
			float rotation = layout.getStockRotation();
			
			for (SpiderCard card : model.stock) {
				card.position.x = point.x;
				card.position.y = point.y;
				card.rotation = rotation;
			}
			for (int columnIndex = 0; columnIndex < model.columns.size(); columnIndex++) {
				List<SpiderCard> column = model.columns.get(columnIndex);

				point = layout.getColumnPosition(columnIndex);
				rotation = layout.getColumnRotation(columnIndex);
				
				for (SpiderCard card : column) {
					card.position.x = point.x;
					card.position.y = point.y;
					card.rotation = rotation;
				}
			}
			for (int stackIndex = 0; stackIndex < model.completed.size(); stackIndex++) {
				List<SpiderCard> stack = model.completed.get(stackIndex);

				point = layout.getCompletedStackPosition(stackIndex);
				rotation = layout.getCompletedStackRotation(stackIndex);
				
				for (SpiderCard card : stack) {
					card.position.x = point.x;
					card.position.y = point.y;
					card.rotation = rotation;
				}
			}
		}
		
		// Cards still in flight are collected here and drawn after stacks, columns and stock, so
		// they appear above them; dragged cards are drawn last of all.
		List<SpiderCard> moving = new ArrayList<SpiderCard>();
		
		for (int stackIndex = 0; stackIndex < model.completed.size(); stackIndex++) {
			List<SpiderCard> stack = model.completed.get(stackIndex);
			this.drawStack(canvas, dt, stack
					, layout.getCompletedStackPosition(stackIndex)
					, layout.getCompletedStackRotation(stackIndex)
					, moving);
		}
		
		for (int columnIndex = 0; columnIndex < model.columns.size(); columnIndex++) {
			List<SpiderCard> column = model.columns.get(columnIndex);
			
			this.drawColumn(canvas, dt, column
					, layout.getColumnPosition(columnIndex)
					, layout.getColumnEnd(columnIndex)
					, moving);
		}
		
		// The stock is dimmed only with scatter on and when dealing is not allowed.
		Paint shadowPaint = (scatterEnabled && !model.canDeal()) ? darkenPaint : null;
		
		float deckTurnRotation = layout.getStockRotation();
		Vector2 stackPoint = layout.getStockPosition();
		boolean animating = true;
		int stackCount = 1;
		// Dragged stock cards are skipped; any stock card drawn at rest sets stackCount to 0, so
		// the empty frame shows only when the stock is empty or every card is moving or dragged.
		for (SpiderCard card : model.stock) {
			if (isSelected(card)) continue;
			card.targetRotation = deckTurnRotation;
			if (!drawCard(canvas, card, dt, stackPoint, deckTurnRotation, shadowPaint, moving)) stackCount = 0;
		}
		if (stackCount != 0) {
			SpiderCard.drawCardFrame(canvas, fillPaint, borderPaint,
					stackPoint.x , stackPoint.y ,
					layout.cardWidth, layout.cardHeight, deckTurnRotation);
		}
		
		if (!moving.isEmpty()) {
			move = true;
			for (SpiderCard card : moving) {
				card.draw(canvas, view.cardSet, null, layout.cardWidth, layout.cardHeight, scatterEnabled);
			}
		}
		
		for (SpiderCard card : dragCards) {
			card.draw(canvas, view.cardSet, null, layout.cardWidth, layout.cardHeight, scatterEnabled);
		}
		
		// Completion is checked only once no card moves, so a finished run is collected after the
		// move animation settles.
		if (!move && model.completeAllSequences(soundEnabled ? fallingCards : null)) {
			List<SpiderCard> lastStack = model.completed.get(model.completed.size() - 1);
			for (int i = 0; i < lastStack.size(); i++) {
				// Staggers the stack's flight: index 0 waits 0.13, index 1 waits 0.12, and so on
				// down by 0.01 per card.
				lastStack.get(i).delay = (13 - i) * 0.01f;
			}
			// A stack completed while the stock still holds 50 cards unlocks a first-stack achievement.
			if (model.stock.size() == 50) {
				view.unlockAchievement(model.getSuitCount() == 4 ? ResourceIds.achievementFirstStackFourSuits : 
					model.getSuitCount() == 3 ? ResourceIds.achievementFirstStackThreeSuits : 
						model.getSuitCount() == 2 ? ResourceIds.achievementFirstStackTwoSuits : 
							ResourceIds.achievementFirstStackOneSuit);
			}
			move = true;
		}
		
		if (soundEnabled) {
			// Uses a fixed 1/60 step and volume 0.6 whatever dt is.
			updateFallingCards(0.016666668f, 0.6f);
		}
		
		if (currentHint != null) {
			long timeElapsed = SystemClock.uptimeMillis() - hintStartTime;
			int fromColumn = currentHint.fromColumn;
			int toColumn = currentHint.toColumn;
			// Equal columns mark the deal hint (0,0,0). For 110 ms the stock highlight fades in;
			// then until 860 ms ghost frames slide from the stock to every column. ratio = (t -
			// 110) / 750, so at t = 485 the frames are halfway, and their rotation fades from the
			// stock's to 0.
			if (fromColumn == toColumn) {
				if (timeElapsed <= 110L) {
					drawHighlight(canvas, model.stock.get(model.stock.size() - 1), (float) timeElapsed / 110f);
					move = true;
				} else if (timeElapsed * 2L <= 1720L) {
					drawHighlight(canvas, model.stock.get(model.stock.size() - 1), 1f);
					float ratio = (float) (timeElapsed - 110L) * 2f / 1500f;
					Vector2 startPoint = this.layout.getStockPosition();
					float startPointX = startPoint.x;
					float startPointY = startPoint.y;
					for (int index = 0; index < this.model.columns.size(); index++) {
						Vector2 endPoint;
						List<SpiderCard> column = this.model.columns.get(index);
						if (column.isEmpty()) {
							endPoint = this.layout.getColumnPosition(index);
						} else {
							endPoint = column.get(column.size() - 1).targetPosition;
						}
						float endPointX = endPoint.x;
						float endPointY = endPoint.y;
						SpiderCard.drawCardFrame(canvas, fillPaint, borderPaint,
								(startPointX * (1 - ratio)) + (endPointX * (ratio)),
								(startPointY * (1 - ratio)) + (endPointY * (ratio)), layout.cardWidth,
								layout.cardHeight, this.layout.getStockRotation() * (1 - ratio));
					}
					
				} else {
					currentHint = null;
				}
			} else {
				// A column hint fades in a highlight for 110 ms, then for 1000 ms ghost frames
				// slide from the source's last card to the target. Each frame takes 500 ms, one
				// after another: 700 ms in, ratio is 1.4, so only the second frame is drawn, at
				// 40% of the way.
				if (timeElapsed <= 110L) {
					List<SpiderCard> column;
					if (fromColumn != toColumn) {
						column = model.columns.get(fromColumn);
					} else {
						column = model.stock;
					}
					drawHighlight(canvas, column.get(column.size() - 1), (float) timeElapsed / 110f);
				} else if (timeElapsed < 1110L) {
					timeElapsed -= 110L;
					List<SpiderCard> column = model.columns.get(fromColumn);
					if (!column.isEmpty()) {
						drawHighlight(canvas, column.get(column.size() - 1), 1f);
					}
					List<SpiderCard> targetColumn = model.columns.get(currentHint.toColumn);
					Vector2 endPoint;
					if (targetColumn.isEmpty()) {
						endPoint = layout.getColumnPosition(currentHint.toColumn);
					} else {
						endPoint = targetColumn.get(targetColumn.size() - 1).position;
					}
					Vector2 startPoint;
					if (column.isEmpty()) {
						startPoint = this.layout.getColumnPosition(currentHint.fromColumn);
					} else {
						startPoint = column.get(column.size() - 1).position;
					}
					float ratio = (float) timeElapsed / 500f;
					for (int k = 0; k < 3; k++) {
						if (ratio >= 0 && ratio <= 1) {
							SpiderCard.drawCardFrame(canvas, fillPaint, borderPaint,
									startPoint.x * (1 - ratio) + endPoint.x * (ratio),
									startPoint.y * (1 - ratio) + endPoint.y * (ratio), layout.cardWidth,
									layout.cardHeight, 0f);
						}
						ratio -= 1f;
					}
				} else {
					currentHint = null;
				}
			}
			// animating stays true while a hint is still playing, even with no card moving.
			if (currentHint == null) {
				animating = move;
			}
		} else {
			animating = move;
		}

		// Win or lose is decided only after every animation has stopped.
		if (!animating) {
			if (model.isWon()) {
				state = GameState.win;
			} else if (model.isLost()) {
				state = GameState.lose;
			}
		}
		
		// Idle handling runs only with hints on, no card in flight, no pending move and nothing
		// dragged.
		if (hintsEnabled && moving.isEmpty() && !pendingMove && dragCards.isEmpty()) {
			if (state == GameState.game) {
				onIdle();
			}
		}
		
		return animating;
	}

	void drawHighlight(Canvas canvas, SpiderCard card, float ratio) {
		ratio = Math.min(1f, ratio);
		// Alpha rises to 110 as ratio goes to 1, while the scale shrinks from 1.154 to 1, so the
		// glow settles inward.
		int alpha = (int) (110f * ratio);
		highlightPaint.setColor(alpha << 24 | IconRenderer.baseColor);
		// At ratio 0.5, alpha is 55 and the scale is 1.077.
		float scale = 1f + (110f - alpha) * 0.0014f;
		canvas.save();
		canvas.translate(card.position.x, card.position.y);
		canvas.rotate(card.wobble + card.rotation);
		RectF rect = new RectF(-0.5f * layout.cardWidth * scale, -0.5f
				* layout.cardHeight * scale, 0.5f * layout.cardWidth * scale,
				0.5f * layout.cardHeight * scale);
		// Three strokes of falling width over the same rounded rectangle build a soft edge that
		// follows the card's rotation and wobble.
		highlightPaint.setStrokeWidth(layout.cardHeight * 0.036f);
		canvas.drawRoundRect(rect, 0.1f * layout.cardWidth, 0.1f
				* layout.cardWidth, highlightPaint);
		highlightPaint.setStrokeWidth(layout.cardHeight * 0.024f);
		canvas.drawRoundRect(rect, 0.1f * layout.cardWidth, 0.1f
				* layout.cardWidth, highlightPaint);
		highlightPaint.setStrokeWidth(layout.cardHeight * 0.012f);
		canvas.drawRoundRect(rect, 0.1f * layout.cardWidth, 0.1f
				* layout.cardWidth, highlightPaint);
		canvas.restore();
	}

	/**
	 * Updates every card of a completed stack but draws at most five resting ones. resting fills
	 * from the top of the stack down, so its last five entries are stack indices 4 to 0, with
	 * index 0 drawn last.
	 */
	void drawStack(Canvas canvas, float dt, List<SpiderCard> stack, Vector2 position, float rotation, List<SpiderCard> moving) {
		if (stack.isEmpty())
			return;
		List<SpiderCard> resting = new ArrayList<SpiderCard>(stack.size());
		for (int k = stack.size() - 1; k >= 0; k--) {
			SpiderCard card = stack.get(k);
			if (!updateCard(card, dt, position, rotation, moving)) {
				resting.add(card);
			}
		}
		for (int k = Math.max(0, resting.size() - 5); k < resting.size(); k++) {
			SpiderCard card = resting.get(k);
			card.draw(canvas, view.cardSet, null, layout.cardWidth, layout.cardHeight, scatterEnabled);
		}
	}

	/**
	 * Lays out a column in two passes: the first measures how far the cards reach with full steps,
	 * the second draws them with steps shrunk to fit above columnEnd. Groups of three or more
	 * face-up, same-suit, descending cards are compressed so only their first card and a few tiny
	 * offsets show.
	 */
	void drawColumn(Canvas canvas, float dt, List<SpiderCard> column, Vector2 point, float columnEnd, List<SpiderCard> moving) {
		// An empty column, or one whose cards are all being dragged, shows only the empty slot
		// frame.
		if (column.size() == 0
				|| (isSelected(column.get(0)) && column.size() <= dragCards.size())) {
			float x = point.x;
			float y = point.y;
			SpiderCard.drawCardFrame(canvas, fillPaint, borderPaint, x, y,
					layout.cardWidth, layout.cardHeight, 0f);
			return;
		}
		Vector2 start = new Vector2(point);
		int index = 0;
		// index is the first dragged card; from there on, cards are drawn by draw through
		// dragCards.
		while (index < column.size() && !isSelected(column.get(index))) {
			index++;
		}
		float stepTiny = layout.stepTiny;
		float stepFaceUp = layout.stepOffset;
		float stepFaceDown = layout.stepSmall;
		// first pass: measure how far down the column reaches
		int k = 0;
		while (k < index) {
			SpiderCard lastCard = column.get(k);
			int i;
			for (i = k + 1; i < index; i++) {
				SpiderCard nextCard = column.get(i);
				if (lastCard.faceUp && lastCard.suit == nextCard.suit
						&& lastCard.rank == nextCard.rank + 1) {
					lastCard = nextCard;
				} else {
					break;
				}
			}
			// Groups of one or two cards take full steps, face-down cards the smaller stepSmall.
			if (i - k <= 2) {
				while (k < i) {
					lastCard = column.get(k);
					offsetY(point, lastCard.faceUp ? stepFaceUp : stepFaceDown);
					k++;
				}
			} else {
				offsetY(point, stepFaceUp);
				k++;
				while (k < i) {
					// Only cards with k + 4 >= i add a tiny step, so at most four show: a group
					// from k = 0 to i = 7 adds tiny steps for k = 3 to 6.
					if (k + 4 >= i) {
						offsetY(point, stepTiny);
					}
					k++;
				}
				offsetY(point, stepFaceUp - stepTiny);
			}
		}
		// Takes back the step after the last card, so point is where the last card sits.
		offsetY(point, -stepFaceUp);
		// shrink the steps so the column ends at columnEnd
		if (point.y > columnEnd) {
			// With start.y = 100, a measured end of 500 and columnEnd = 300, ratio is 0.5 and
			// every step is halved.
			float ratio = (columnEnd - start.y)
					/ (point.y - start.y);
			stepTiny *= ratio;
			stepFaceUp *= ratio;
			stepFaceDown *= ratio;
		}
		point.x = start.x;
		point.y = start.y;
		Paint shadow = dimEnabled ? darkenPaint : null;
		boolean allIdle = true;
		k = 0;
		while (k < index) {
			SpiderCard lastCard = column.get(k);
			int i;
			for (i = k + 1; i < index; i++) {
				SpiderCard nextCard = column.get(i);
				if (lastCard.faceUp && lastCard.suit == nextCard.suit
						&& lastCard.rank == nextCard.rank + 1) {
					lastCard = nextCard;
				} else {
					break;
				}
			}
			if (i - k <= 2) {
				while (k < i) {
					lastCard = column.get(k);
					// A group that reaches the column's end is drawn undimmed; covered groups get
					// the dim paint when dimEnabled.
					if (!drawCard(canvas, lastCard, dt, point, 0, i == column.size() ? null : shadow, moving)) allIdle = false;
					offsetY(point, lastCard.faceUp ? stepFaceUp : stepFaceDown);
					k++;
				}
			} else {
				if (!drawCard(canvas, column.get(k), dt, point, 0, i == column.size() ? null : shadow, moving)) allIdle = false;
				offsetY(point, stepFaceUp);
				int lastRun = 0;
				// lastRun is set when any middle card of the final group is off its target, so
				// those cards are drawn while travelling instead of vanishing under the group.
				if (i == column.size()) {
					for (int n = k + 1; n < i; n++) {
						SpiderCard nextCard = column.get(n);
						if (!nextCard.position.isEqualTo(nextCard.targetPosition)) {
							lastRun = 1;
							break;
						}
					}
				}
				while (k + 1 < i) {
					SpiderCard nextCard = column.get(k + 1);
					if (!updateCard(nextCard, dt, point, 0, moving)) {
						// k + 5 >= i matches the first pass's k + 4 >= i because this card is at k
						// + 1, keeping the drawn offsets equal to the measured ones.
						if (k + 5 >= i) {
							nextCard.draw(canvas, view.cardSet, i == column.size() ? null : shadow, layout.cardWidth, layout.cardHeight, scatterEnabled);
							offsetY(point,stepTiny);
						} else if (lastRun != 0 && i == column.size()) {
							nextCard.draw(canvas, view.cardSet, null, layout.cardWidth, layout.cardHeight, scatterEnabled);
						}
						allIdle = false;
					} else {
						if (k + 5 >= i) {
							offsetY(point, stepTiny);
						}
					}
					k++;
				}
				offsetY(point, stepFaceUp - stepTiny);
				k++;
			}
		}
		// allIdle stays true only when no card of the column was drawn at rest, so the empty slot
		// frame shows under cards still in flight.
		if (allIdle) {
			float x = start.x;
			float y = start.y;
			SpiderCard.drawCardFrame(canvas, fillPaint, borderPaint, x, y,
					layout.cardWidth, layout.cardHeight, 0f);
		}
	}

	/**
	 * With 1 restart, 2 completed stacks, 120 moves and 3 undos: 500 - 50 + 200 - 120 - 33 = 497;
	 * the result never drops below 0.
	 */
	int computeScore() {
		return Math.max(500 - model.getRestarts() * 50 + model.completed.size()
				* 100 - model.getMoveCount() - model.getUndoCount() * 11, 0);
	}

	void onIdle() {
	}

	/**
	 * Touches only the view state, not the model; clearing lastHintKey forces the hints to be
	 * rebuilt.
	 */
	void reset() {
		state = GameState.game;
		this.needsLayout = true;
		this.lastHintKey = -1;
		this.pendingMove = false;
		this.dragCards.clear();
	}

	boolean isSelected(SpiderCard card) {
		return containsCard(dragCards, card);
	}
	
	/**
	 * Returns true when the card is still moving, so it is queued in moving and drawn later; false
	 * when it was drawn in place with the given paint.
	 */
	boolean drawCard(Canvas canvas, SpiderCard card, float dt, Vector2 point, float rotation, Paint paint, List<SpiderCard> moving) {
		if (updateCard(card, dt, point, rotation, moving)) return true;
		card.draw(canvas, view.cardSet, paint, layout.cardWidth, layout.cardHeight, scatterEnabled);
		return false;
	}
	
	/**
	 * Writes the target into the card's own targetPosition; with scatter on, the card's drift,
	 * scaled by card height, offsets it. advance returning true means the card has not arrived.
	 */
	boolean updateCard(SpiderCard card, float dt, Vector2 point, float rotation, List<SpiderCard> moving) {
		Vector2 cardPoint = card.targetPosition;
		cardPoint.x = point.x + (scatterEnabled ? card.drift.x * this.layout.cardHeight : 0);
		cardPoint.y = point.y + (scatterEnabled ? card.drift.y * this.layout.cardHeight : 0);
		card.targetRotation = rotation;
		if (card.advance(dt)) {
			moving.add(card);
			return true;
		}
		return false;
	}
	
	/**
	 * Advances copies of the card's position and velocity by up to ten steps of dt. It returns
	 * true and drops the card from fallingCards once a step comes within maxStep * dt of the
	 * target, or when the card already sits on it; a card with delay above 0 waits.
	 */
	public boolean stepFall(SpiderCard card, float dt) {
		if (!fallingCards.contains(card)) return false;
		if (card.delay > 0f) return false;
		
		if (!card.position.isEqualTo(card.targetPosition)) {
			Vector2 point = new Vector2(card.position);
			Vector2 velocity = new Vector2(card.velocity);
			boolean completed = false;
			
			for (int k = 0; k < 10; k++) {
				Vector2 direction = new Vector2(card.targetPosition.minus(point));
				float length = direction.length();

				if (length > SpiderCard.maxStep * dt) {
					direction.setLength(SpiderCard.maxStep);
					
					if (velocity.length() > 5) {
						// At dt = 1/60 the decay is 0.95 per step, at 1/30 about 0.9025, so the
						// slowdown stays tied to time.
						float decay = (float) Math.pow(0.95f, 60 * dt);
						velocity.scale(decay);
						
						point.add(velocity.scaled(dt));
						
						if (SpiderCard.maxStep > velocity.length()) {
							point.add(direction.scaled((SpiderCard.maxStep - velocity.length()) * dt / SpiderCard.maxStep));
						}
						
						if (velocity.length() < 5) velocity.set(0, 0);
					} else {
						point.add(direction.scaled(dt));
					}
				} else {
					completed = true;
					break;
				}
			}
			
			if (completed) {
				fallingCards.remove(card);
				return true;
			}
			
			return false;
		}
		
		fallingCards.remove(card);
		return true;
	}

	/**
	 * Saved at once so a relaunch resumes the newly dealt game.
	 */
	public void startGame(int suits) {
		reset();
		model.newGame(suits);
		saveState();
	}

	void offsetY(Vector2 point, float offset) {
		point.y += offset;
	}

	public void updateFallingCards(float dt, float volume) {
		// i advances only when a card stays queued; a landed card is removed, so the same index
		// then holds the next card.
		for (int i = 0; i < fallingCards.size();) {
			if (stepFall(fallingCards.get(i), dt)) {
				AssetLoader.soundPool.play(AssetLoader.getInstance().getSoundId(randomLandingSound()), volume, volume, 1, 0, 1f);
			} else {
				i++;
			}
		}
	}
	
	public int randomPickUpSound() {
		
		// Math.random() is in [0, 1), so the product truncates to 0 through 4 with equal odds;
		// default covers 4.
		switch ((int)(Math.random() * 5)) {
		case 0:
			return RawIds.pickUpSound1;
		case 1:
			return RawIds.pickUpSound2;
		case 2:
			return RawIds.pickUpSound3;
		case 3:
			return RawIds.pickUpSound4;
		default:
			return RawIds.pickUpSound5;
		}
	}
	
	public int randomLandingSound() {
		switch ((int)(Math.random() * 5)) {
		case 0:
			return RawIds.landingSound1;
		case 1:
			return RawIds.landingSound2;
		case 2:
			return RawIds.landingSound3;
		case 3:
			return RawIds.landingSound4;
		default:
			return RawIds.landingSound5;
		}
	}

	/**
	 * Returns true whenever any saved entry exists, even when restoring fails and a fresh game is
	 * dealt; entries without '=' are skipped.
	 */
	boolean loadState(int suits) {
		Set<String> set = MainView.prefs.getStringSet("state" + suits, new HashSet<String>());

		if (set.size() < 1) return false;
		
		Map<String, String> map = new HashMap<String, String>();
		for (String item : set) {
			String key, value;
			int index = item.indexOf('=');
			if (index == -1) continue;
			key = item.substring(0, index);
			value = item.substring(index+1);
			map.put(key, value);
		}
		
		this.reset();
		if (!model.restoreState(suits, map)) {
			state = GameState.game;
			model.newGame(suits);
		} else {
			state = model.isWon() ? GameState.win : (model.isLost() ? GameState.lose : GameState.game);
		}
		return true;
	}

	/**
	 * Backdates the last action so the next updateHint call shows a hint at once.
	 */
	void resetIdle() {
		lastActionTime = SystemClock.uptimeMillis() - idleDelay;
	}

	/**
	 * Reset first clears the drag and schedules a fresh layout before the model restarts; the
	 * result is saved.
	 */
	public void restart() {
		reset();
		model.restart();
		saveState();
	}

	/**
	 * Hints are rebuilt only when the move count changed since the last build. A hint is kept only
	 * when its score beats the model's estimateScore, and only the first per source column, in
	 * getHints order.
	 */
	boolean updateHint() {
		long time = SystemClock.uptimeMillis();
		long delay = (time - lastActionTime);
		if (delay >= idleDelay && dragCards.isEmpty()) {
			int key = model.getMoveCount();
			if (lastHintKey != key) {
				hints.clear();

				lastHintKey = key;
				hintIndex = 0;
				List<MoveHint> moveHints = model.getHints();
				int baseScore = model.estimateScore();
				for (MoveHint hint : moveHints) {
					if (hint.score <= baseScore) continue;

					boolean obstacle = false;
					for (MoveHint hint2 : hints) {
						if (hint.fromColumn == hint2.fromColumn) {
							obstacle = true;
							break;
						}
					}
					if (!obstacle) {
						hints.add(hint);
					}
				}
				// With no useful move, the hint list falls back: a deal hint (0,0,0) when the
				// model allows a deal, or any move when an empty column exists.
				if (hints.isEmpty() && !model.stock.isEmpty()) {
					if (model.canDeal()) {
						hints.add(new MoveHint(0, 0, 0));
					} else {
						boolean emptyColumn = false;
						int i = 0;
						while (i < this.model.columns.size() && !this.model.columns.get(i).isEmpty()) {
							i++;
						}
						emptyColumn = (i < this.model.columns.size());
						
						if (emptyColumn) {
							for (MoveHint hint : moveHints) {
								boolean obstacle = false;
								for (MoveHint hint2 : hints) {
									if (hint.fromColumn == hint2.fromColumn) {
										obstacle = true;
										break;
									}
								}
								if (!obstacle) {
									hints.add(hint);
								}
							}
						}
					}
				}
				// keep only the best hints, cutting where the score changes
				if (hints.size() > 3) {
					// Cuts at the score of the fourth hint: with scores 9, 7, 7, 7, 5, index walks
					// from 2 to 0, index2 becomes 1, and only the 9 is kept.
					int score = hints.get(3).score;
					int index = 2;
					while (index > 0 && hints.get(index).score == score) {
						index--;
					}
					int index2 = 4;
					while (index2 < hints.size() && hints.get(index2).score == score) {
						index2++;
					}
					if (index + 1 >= 1) {
						index2 = index + 1;
					} else if (index2 > 4) {
						index2 = 4;
					}
					if (index2 < hints.size()) {
						hints.subList(index2, hints.size()).clear();
					}
				}
			}
			if (!hints.isEmpty()) {
				hintStartTime = time;
				// Backdating by 1000 ms means the next hint comes 3000 ms later instead of the
				// full 4000.
				lastActionTime = time - 1000;
				currentHint = hints.get(hintIndex);
				hintIndex = (hintIndex + 1) % hints.size();
			}
			return currentHint != null;
		}
		return false;
	}

	/**
	 * Resetting to game makes an undone win or loss playable again before the model steps back and
	 * the state is saved.
	 */
	void undo() {
		state = GameState.game;
		model.undo();
		saveState();
	}
}
