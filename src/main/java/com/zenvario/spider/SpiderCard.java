/*
 * Holds one card's suit, rank, face state and animation state, and draws and hit-tests it on an
 * Android Canvas. advance moves the position and rotation toward their targets each frame, draw
 * renders the card there, and containsPoint reverses the same translate and rotate so taps line up
 * with what was drawn.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SpiderCard {
	int suit;
	int rank;
	boolean faceUp;
	Vector2 position;
	float rotation;
	Vector2 targetPosition;
	float targetRotation;
	Vector2 velocity;
	Vector2 drift;
	float wobble;
	float spin;
	float delay;
	final char labels[];
	/**
	 * How far a card may travel per unit of fraction in advance; being static, it is shared by
	 * every card.
	 */
	static public int maxStep = 1500;

	public SpiderCard(int _suit, int _rank) {
		labels = new char[] { 'A', 'N', 'a', 'n' };
		faceUp = false;
		position = new Vector2();
		rotation = 0;
		targetPosition = new Vector2();
		targetRotation = 0;
		velocity = new Vector2();
		drift = new Vector2((float) Math.random() * 0.02f + -0.01f,
				(float) Math.random() * 0.02f + -0.01f);
		wobble = (float) Math.random() * 4 + -2;
		spin = 0;
		delay = 0;
		suit = _suit;
		rank = _rank;
	}

	static Bitmap loadBitmap(BitmapSource target, int rank, int suit) {
		return target.renderBitmap(rank, suit);
	}

	/**
	 * Fills, then outlines, a rectangle centred on (cx, cy) and turned by angle degrees, with
	 * corners rounded by 7.5% of the width. Either paint may be null to skip that pass, and save
	 * and restore keep the transform from reaching later drawing.
	 */
	static void drawCardFrame(Canvas gfx, Paint infill, Paint outline,
			float cx, float cy, float scaleX, float scaleY, float angle) {
		gfx.save();
		gfx.translate(cx, cy);
		gfx.rotate(angle);
		if (infill != null) {
			RectF r = new RectF(-0.5f * scaleX, -0.5f * scaleY, 0.5f * scaleX,
					0.5f * scaleY);
			float corner = 0.075f * scaleX;
			gfx.drawRoundRect(r, corner, corner, infill);
		}
		if (outline != null) {
			RectF r = new RectF(-0.5f * scaleX, -0.5f * scaleY, 0.5f * scaleX,
					0.5f * scaleY);
			float corner = 0.075f * scaleX;
			gfx.drawRoundRect(r, corner, corner, outline);
		}
		gfx.restore();
	}

	/**
	 * Steps the animation by fraction and returns true while the card is still moving. A pending
	 * delay is spent first: with delay 0.3 and fraction 0.1 the card only waits and 0.2 remains,
	 * while with delay 0.05 the other 0.05 drives the motion.
	 */
	public boolean advance(float fraction) {
		boolean animated = false;
		if (delay > 0.0f)
			if (delay >= fraction) {
				delay -= fraction;
				return true;
			} else {
				fraction -= delay;
				delay = 0.0f;
			}
		if (!position.isEqualTo(targetPosition)) {
			Vector2 direction = new Vector2(targetPosition.minus(position));
			// A card farther than maxStep * fraction moves one capped step, 15 units when fraction
			// is 0.01; a closer card snaps onto the target and loses its velocity.
			if (direction.length() > maxStep * fraction) {
				direction.setLength(maxStep);
				if (velocity.length() > 5) {
					// Leftover velocity shrinks by 1 - 3 * fraction per step and weakens the pull
					// toward the target until it drops under 5 and is zeroed.
					velocity.scale((1.0f - fraction) - fraction - fraction);
					position.add(velocity.scaled(fraction));
					position.add(direction.scaled(fraction
							* (maxStep - velocity.length()) / maxStep));
					if (velocity.length() < 5)
						velocity.set(0.0f, 0.0f);
				} else
					position.add(direction.scaled(fraction));
				animated = true;
			} else {
				position.set(targetPosition.x, targetPosition.y);
				velocity.set(0, 0);
			}
		}
		if (rotation != targetRotation) {
			// Turns at 240 degrees per unit of fraction and snaps once within one step of the
			// target.
			float limit = fraction * 240f;
			if (Math.abs(rotation - targetRotation) < limit)
				rotation = targetRotation;
			else {
				if (rotation < targetRotation)
					rotation += limit;
				else
					rotation -= limit;
				animated = true;
			}
		}
		return animated;
	}

	Bitmap getBitmap(BitmapSource target) {
		if (faceUp)
			return loadBitmap(target, rank, suit);
		else
			return AssetLoader.getInstance().getBitmap(DrawableIds.cardBack);
	}

	void draw(Canvas gfx, BitmapSource target, Paint paint, float scaleX,
			float scaleY, boolean scattered) {
		gfx.save();
		gfx.translate(position.x, position.y);
		// The wobble angle is applied only when the cards are scattered. containsPoint must be
		// given the same flag for hit tests to match the drawn card.
		gfx.rotate(scattered ? wobble + rotation : rotation);
		Bitmap frontface = getBitmap(target);
		RectF xy = new RectF(-0.5f * scaleX, -0.5f * scaleY, 0.5f * scaleX,
				0.5f * scaleY);
		gfx.drawBitmap(frontface, null, xy, paint);
		gfx.restore();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return isSameCard((SpiderCard) obj);
	}

	public boolean isSameCard(SpiderCard card) {
		return suit == card.suit && rank == card.rank;
	}

	/**
	 * Moves the point into the card's frame by subtracting the position and rotating it back by
	 * the same angle draw uses, then checks it against half the width and height. Points exactly
	 * on an edge count as outside.
	 */
	boolean containsPoint(float x, float y, float width, float height,
			boolean wobble) {
		x -= position.x;
		y -= position.y;
		float angle = rotation;
		float sinA, cosA;
		sinA = (float) Math.sin(Math.toRadians(wobble ? angle + this.wobble
				: angle));
		cosA = (float) Math.cos(Math.toRadians(wobble ? angle + this.wobble
				: angle));
		if (Math.abs(x * cosA + y * sinA) < 0.5f * width
				&& Math.abs(y * cosA - x * sinA) < 0.5f * height)
			return true;
		return false;
	}

}
