/*
 * Draws playing-card faces with Android Canvas and caches the finished bitmaps. renderBitmap maps
 * rank and suit to a cache slot and, on a miss, creates a bitmap and passes it to drawCard.
 * drawCard centres the canvas and draws the border, body and inner panel. It then draws the pips
 * through drawPip, or for face cards a picture fetched from AssetLoader plus two small pips. Last
 * come the top-left and bottom-right corner marks. Every drawing step shares the static
 * scratchPath, scratchMatrix and fillPaint, so each step resets or overwrites them before the next
 * one. registerBitmaps passes the face-picture ids to an AssetLoader, and only its first call with
 * inUse set registers the full set.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;

/**
 * Renders card faces into 204x304 bitmaps and caches each one by rank and suit in a static
 * cache, so a bitmap is drawn only once per process.
 */
public class SpiderIcons extends BitmapSource {

    /**
     * Keyed by the slot number that renderBitmap computes. Being static, it is shared by every
     * instance.
     */
    private static SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    /**
     * Shared by every drawing step, so it is reset after each use. The even-odd fill type is set
     * once here, and the hole subpaths in drawPip depend on it.
     */
    static Path scratchPath;
    static {
	scratchPath = new Path() { {setFillType(FillType.EVEN_ODD);} };
    }
    /**
     * Each user begins with setTranslate, which replaces whatever the previous step left in it.
     */
    static Matrix scratchMatrix = new Matrix();

    /**
     * These inherited fields fix every rendered bitmap at 204x304, and drawCard takes them as w
     * and h.
     */
    SpiderIcons() {
	width = 204;
	height = 304;
    }

    /**
     * Maps a face-card rank (11 to 13) and suit (1 to 4) to a picture id. Any other pair falls
     * back to cardBack.
     */
    private static int facePictureId(int rank, int suit) {
	// Suit numbers match drawPip: 1 is hearts, 2 is spades, 3 is diamonds and 4 is clubs.
	switch (suit) {
	    case 3:
		switch (rank) {
		    case 11:
			return DrawableIds.jackOfDiamonds;
		    case 12:
			return DrawableIds.queenOfDiamonds;
		    case 13:
			return DrawableIds.kingOfDiamonds;
		}
		break;
	    case 4:
		switch (rank) {
		    case 11:
			return DrawableIds.jackOfClubs;
		    case 12:
			return DrawableIds.queenOfClubs;
		    case 13:
			return DrawableIds.kingOfClubs;
		}
		break;
	    case 1:
		switch (rank) {
		    case 11:
			return DrawableIds.jackOfHearts;
		    case 12:
			return DrawableIds.queenOfHearts;
		    case 13:
			return DrawableIds.kingOfHearts;
		}
		break;
	    case 2:
		switch (rank) {
		    case 11:
			return DrawableIds.jackOfSpades;
		    case 12:
			return DrawableIds.queenOfSpades;
		    case 13:
			return DrawableIds.kingOfSpades;
		}
		break;
	}
	return DrawableIds.cardBack;
    }

    /**
     * Channels are expected in 0 to 1, and nothing clamps them. Each colour channel, but not
     * alpha, is raised to the power 10/22 before scaling and rounding. For example, r = 0.3 gives
     * 0.3^0.4545 ≈ 0.5785, then 0.5785 × 255 + 0.5 ≈ 148.0, which truncates to 148.
     */
    static int argbColor(float r, float g, float b, float a) {
	int alpha = (int)(a*255f + 0.5f);
	int red = (int)(Math.pow(r, 10f/22f)*255f + 0.5f);
	int green = (int)(Math.pow(g, 10f/22f)*255f + 0.5f);
	int blue = (int)(Math.pow(b, 10f/22f)*255f + 0.5f);
	// Packs the channels in Android's ARGB int layout, with alpha in the top byte and blue in the
	// low byte.
	return blue | (green << 8) | (red << 16) | (alpha << 24);
    }

    /**
     * The transform changes the path's own coordinates in place, so callers must reset the path
     * afterwards. The Paint comes from the shared fillPaint.
     */
    static void fillPath(Canvas canvas, Matrix matrix, Path path, float r, float g, float b, float a) {
	path.transform(matrix);
	canvas.drawPath(path, colorPaint(r, g, b, a));
    }

    /**
     * Shapes are authored in a 128x128 box centred on (64,64). The suit picks both the shape and
     * its colour: odd suits are red, even ones are dark. Any other suit draws nothing.
     */
    static void drawPip(Canvas canvas, Matrix matrix, int suit) {
	switch (suit) {
	    case 1:
		// Heart: one closed outline, mirror-symmetric about x = 64, that starts and ends at the
		// bottom tip (64,121).
		scratchPath.moveTo(64f, 121f);
		scratchPath.cubicTo(64.5f, 121f, 64.8866f, 120.131f, 67.48f, 115.846f);
		scratchPath.cubicTo(70.0734f, 111.561f, 80.3314f, 98.7065f, 86.42f, 92.392f);
		scratchPath.cubicTo(94.2235f, 84.2991f, 103.408f, 74.5373f, 110.06f, 63.938f);
		scratchPath.cubicTo(116.454f, 53.7508f, 116.962f, 44.0811f, 116.06f, 36.188f);
		scratchPath.cubicTo(115.158f, 28.2949f, 110.42f, 18.3848f, 98.1899f, 13.438f);
		scratchPath.cubicTo(87.0649f, 8.938f, 77.75f, 13.875f, 72.75f, 19.125f);
		scratchPath.cubicTo(67.5765f, 24.5571f, 66.26f, 32f, 64f, 32f);
		scratchPath.cubicTo(61.74f, 32f, 60.4235f, 24.5571f, 55.25f, 19.125f);
		scratchPath.cubicTo(50.25f, 13.875f, 40.9351f, 8.938f, 29.8101f, 13.438f);
		scratchPath.cubicTo(17.5805f, 18.3848f, 12.842f, 28.2949f, 11.9399f, 36.188f);
		scratchPath.cubicTo(11.0378f, 44.0811f, 11.5461f, 53.7508f, 17.9399f, 63.938f);
		scratchPath.cubicTo(24.5924f, 74.5373f, 33.7765f, 84.2991f, 41.58f, 92.392f);
		scratchPath.cubicTo(47.6686f, 98.7065f, 57.9266f, 111.561f, 60.52f, 115.846f);
		scratchPath.cubicTo(63.1134f, 120.131f, 63.5f, 121f, 64f, 121f);
		scratchPath.close();
		fillPath(canvas, matrix, scratchPath, 0.796917f, 0.0717615f, 0.0677246f, 1f);
		// fillPath left the transformed outline in the path. Without this reset the next pip would
		// add to it, and the even-odd fill would cut overlaps out.
		scratchPath.reset();
		break;
	    case 2:
		// Spade: starts and ends at the top tip (64,1.944), with the stem and base drawn between
		// the two lower lobes.
		scratchPath.moveTo(64f, 1.944f);
		scratchPath.cubicTo(64f, 1.944f, 67.8271f, 8.57835f, 70.2755f, 12.5274f);
		scratchPath.cubicTo(72.7239f, 16.4764f, 87.8885f, 32.3516f, 93.6542f, 38.907f);
		scratchPath.cubicTo(99.4199f, 45.4624f, 109.95f, 57.7768f, 113.504f, 66.1488f);
		scratchPath.cubicTo(117.058f, 74.5208f, 118.075f, 84.8513f, 111.125f, 94.25f);
		scratchPath.cubicTo(104.175f, 103.649f, 90.3125f, 105.5f, 82.9375f, 100.5f);
		scratchPath.cubicTo(75.1003f, 95.1866f, 70.9375f, 85.375f, 69.72f, 82f);
		scratchPath.lineTo(67f, 82f);
		scratchPath.cubicTo(65.4688f, 85.875f, 66.9948f, 97.8707f, 69.6875f, 105.5f);
		scratchPath.cubicTo(71.9375f, 111.875f, 77.8125f, 121.563f, 77.8125f, 121.563f);
		scratchPath.cubicTo(77.8125f, 121.563f, 69.8101f, 120f, 64f, 120f);
		scratchPath.cubicTo(58.1899f, 120f, 50.1875f, 121.563f, 50.1875f, 121.563f);
		scratchPath.cubicTo(50.1875f, 121.563f, 56.0625f, 111.875f, 58.3125f, 105.5f);
		scratchPath.cubicTo(61.0052f, 97.8707f, 62.5313f, 85.875f, 61f, 82f);
		scratchPath.lineTo(58.28f, 82f);
		scratchPath.cubicTo(57.0625f, 85.375f, 52.8997f, 95.1866f, 45.0625f, 100.5f);
		scratchPath.cubicTo(37.6875f, 105.5f, 23.8253f, 103.649f, 16.875f, 94.25f);
		scratchPath.cubicTo(9.92468f, 84.8513f, 10.9421f, 74.5208f, 14.4962f, 66.1488f);
		scratchPath.cubicTo(18.0503f, 57.7768f, 28.58f, 45.4624f, 34.3458f, 38.907f);
		scratchPath.cubicTo(40.1115f, 32.3516f, 55.2761f, 16.4764f, 57.7245f, 12.5274f);
		scratchPath.cubicTo(60.1729f, 8.57835f, 64f, 1.944f, 64f, 1.944f);
		scratchPath.close();
		fillPath(canvas, matrix, scratchPath, 0.0511221f, 0.0581872f, 0.0638149f, 1f);
		scratchPath.reset();
		break;
	    case 3:
		// Diamond: four curves through the points (123,64), (64,5), (5,64) and (64,123).
		scratchPath.moveTo(123f, 64f);
		scratchPath.cubicTo(93f, 47f, 81f, 35f, 64f, 5f);
		scratchPath.cubicTo(47f, 35f, 35f, 47f, 5f, 64f);
		scratchPath.cubicTo(35f, 81f, 47f, 93f, 64f, 123f);
		scratchPath.cubicTo(81f, 93f, 93f, 81f, 123f, 64f);
		scratchPath.close();
		fillPath(canvas, matrix, scratchPath, 0.796917f, 0.0717615f, 0.0677246f, 1f);
		scratchPath.reset();
		break;
	    case 4:
		// Club: one outline with three lobes and a stem, starting at the top lobe.
		scratchPath.moveTo(85.5f, 23.542f);
		scratchPath.cubicTo(85.5f, 29.8031f, 81.5468f, 38.6677f, 76.67f, 43.341f);
		scratchPath.cubicTo(72.5925f, 47.2484f, 68.7856f, 52.3705f, 67.39f, 55.361f);
		scratchPath.cubicTo(66.1526f, 58.0126f, 66.828f, 61.957f, 68.36f, 63.67f);
		scratchPath.cubicTo(69.2378f, 64.6515f, 71.6222f, 64.82f, 72.6899f, 64.553f);
		scratchPath.cubicTo(74.1039f, 64.1995f, 78.3633f, 59.6076f, 80.65f, 56.063f);
		scratchPath.cubicTo(83.774f, 51.2206f, 91.8654f, 47.1632f, 98.72f, 47f);
		scratchPath.cubicTo(110.197f, 46.7268f, 119.5f, 56.1288f, 119.5f, 68f);
		scratchPath.cubicTo(119.5f, 79.8712f, 110.197f, 89.2732f, 98.72f, 89f);
		scratchPath.cubicTo(91.8654f, 88.8368f, 83.774f, 84.7794f, 80.65f, 79.937f);
		scratchPath.cubicTo(78.3633f, 76.3924f, 73.8539f, 72.2455f, 72.4399f, 71.892f);
		scratchPath.cubicTo(71.3722f, 71.625f, 70.2878f, 71.9245f, 69.41f, 72.906f);
		scratchPath.cubicTo(67.878f, 74.619f, 66.39f, 78.9752f, 66.39f, 83.664f);
		scratchPath.cubicTo(66.39f, 88.3528f, 69.8061f, 101.098f, 72.0699f, 106.272f);
		scratchPath.cubicTo(74.3337f, 111.446f, 80.46f, 121.013f, 80.46f, 121.013f);
		scratchPath.cubicTo(80.46f, 121.013f, 69.98f, 117f, 64f, 117f);
		scratchPath.cubicTo(58.02f, 117f, 47.54f, 121.013f, 47.54f, 121.013f);
		scratchPath.cubicTo(47.54f, 121.013f, 53.6663f, 111.446f, 55.9301f, 106.272f);
		scratchPath.cubicTo(58.1939f, 101.098f, 61.61f, 88.3528f, 61.61f, 83.664f);
		scratchPath.cubicTo(61.61f, 78.9752f, 60.122f, 74.619f, 58.59f, 72.906f);
		scratchPath.cubicTo(57.7122f, 71.9245f, 56.6278f, 71.625f, 55.5601f, 71.892f);
		scratchPath.cubicTo(54.1461f, 72.2455f, 49.6367f, 76.3924f, 47.35f, 79.937f);
		scratchPath.cubicTo(44.226f, 84.7794f, 36.1346f, 88.8368f, 29.28f, 89f);
		scratchPath.cubicTo(17.8035f, 89.2732f, 8.5f, 79.8712f, 8.5f, 68f);
		scratchPath.cubicTo(8.5f, 56.1288f, 17.8035f, 46.7268f, 29.28f, 47f);
		scratchPath.cubicTo(36.1346f, 47.1632f, 44.226f, 51.2206f, 47.35f, 56.063f);
		scratchPath.cubicTo(49.6367f, 59.6076f, 53.8961f, 64.1995f, 55.3101f, 64.553f);
		scratchPath.cubicTo(56.3778f, 64.82f, 58.7622f, 64.6515f, 59.64f, 63.67f);
		scratchPath.cubicTo(61.172f, 61.957f, 61.8474f, 58.0126f, 60.61f, 55.361f);
		scratchPath.cubicTo(59.2144f, 52.3705f, 55.4075f, 47.2484f, 51.33f, 43.341f);
		scratchPath.cubicTo(46.4532f, 38.6677f, 42.5f, 29.8031f, 42.5f, 23.542f);
		scratchPath.cubicTo(42.5f, 13.3015f, 52.1259f, 5f, 64f, 5f);
		scratchPath.cubicTo(75.8741f, 5f, 85.5f, 13.3015f, 85.5f, 23.542f);
		scratchPath.close();
		// this subpath cuts a hole out of the shape (even-odd fill)
		scratchPath.moveTo(64f, 63.75f);
		scratchPath.cubicTo(65f, 65.5f, 66.25f, 67.25f, 68f, 68.25f);
		scratchPath.cubicTo(66.25f, 69.25f, 65f, 71f, 64f, 72.75f);
		scratchPath.cubicTo(63f, 71f, 61.75f, 69.25f, 60f, 68.25f);
		scratchPath.cubicTo(61.75f, 67.25f, 63f, 65.5f, 64f, 63.75f);
		scratchPath.close();
		fillPath(canvas, matrix, scratchPath, 0.0511221f, 0.0581872f, 0.0638149f, 1f);
		scratchPath.reset();
		break;
	}
    }

    static void drawCard(Canvas canvas, int rank, int suit, float w, float h) {
	// Moves the origin to the card centre, so all later coordinates are centred. This is never
	// undone, which is why renderBitmap gives each card a fresh Canvas.
	canvas.translate(w*0.5f, h*0.5f);

	// For the default 204x304, cardWidth = 198.9 and cardHeight = 304 − 4.97 ≈ 299.03.
	float cardWidth = w*0.975f;
	float cardHeight = h - cardWidth*0.025f;

	final Paint paint = new Paint();
	paint.setAntiAlias(true);

	// The half-transparent stroke comes before the fill, so the fill covers the stroke's inner
	// half and only the outer half shows as an edge. The corner radius is 0.075 × 198.9 ≈ 14.9 px.
	paint.setColor(0x7f000000);
	paint.setStyle(Paint.Style.STROKE);
	paint.setStrokeWidth(cardHeight*0.02f);
	float left = -cardWidth*0.5f;
	float top = -cardHeight*0.5f;
	float right = cardWidth*0.5f;
	float bottom = cardHeight*0.5f;
	canvas.drawRoundRect(new RectF(left, top, right, bottom), cardWidth*0.075f, cardWidth*0.075f, paint);

	paint.setColor(0xFFFDFEFE);
	paint.setStyle(Paint.Style.FILL);
	canvas.drawRoundRect(new RectF(left, top, right, bottom), cardWidth*0.075f, cardWidth*0.075f, paint);

	// The panel is written in unscaled pixels measured from the card's top-left corner and then
	// shifted by (left, top), which is about (−99.45, −149.51). The corners at x < 31, y < 64 and
	// at x > 169, y > 236 are notched out. At the default size the top-left rank and suit marks
	// sit near x 18, y 24 and y 49, which is inside that notch.
	scratchPath.moveTo(185f, 15f);
	scratchPath.lineTo(185f, 236f);
	scratchPath.lineTo(172f, 236f);
	scratchPath.cubicTo(169.76500f, 236f, 169f, 237f, 169f, 239f);
	scratchPath.lineTo(169f, 285f);
	scratchPath.lineTo(15f, 285f);
	scratchPath.lineTo(15f, 64f);
	scratchPath.lineTo(28f, 64f);
	scratchPath.cubicTo(30f, 64f, 31f, 63f, 31f, 61f);
	scratchPath.lineTo(31f, 15f);
	scratchPath.cubicTo(31f, 15f, 185f, 15f, 185f, 15f);
	scratchPath.close();
	scratchMatrix.setTranslate(left, top);
	scratchPath.transform(scratchMatrix);

	// Here too the outline is drawn first so that the fill covers its inner half.
	paint.setStrokeWidth(cardHeight*0.008f);
	paint.setStyle(Paint.Style.STROKE);
	paint.setColor(argbColor(0.3f, 0.3f, 0.3f, 1f));
	canvas.drawPath(scratchPath, paint);

	paint.setStyle(Paint.Style.FILL);
	paint.setColor(argbColor(0.991393f, 0.974300f, 0.659224f, 1f));
	canvas.drawPath(scratchPath, paint);

	// This path was transformed directly rather than through fillPath, so it is cleared here
	// before drawPip reuses it.
	scratchPath.reset();

	Path suitPath;
	// The corner suit: 1 is heart, 2 is spade, 3 is diamond and 4 is club, as in
	// drawPip. Parity alone picks the colour, matching the colours in drawPip.
	if (suit <= 2) {
	    suitPath = (suit & 1) == 0 ? PathShapes.getSpadePath() : PathShapes.getHeartPath();
	} else {
	    suitPath = (suit & 1) == 0 ? PathShapes.getClubPath() : PathShapes.getDiamondPath();
	}
	// Odd suits get the red and even suits the dark colour used in drawPip. The rank marks reuse
	// this paint colour as well.
	paint.setColor((suit & 1) == 0 ? argbColor(0.0511221f, 0.0581872f, 0.0638149f, 1f) : argbColor(0.796917f, 0.0717615f, 0.0677246f, 1f));

	// Each triple is an x fraction of cardWidth, a y fraction of cardHeight and a rotation in
	// degrees, so the array length divided by 3 equals the rank. For example, rank 7 has 21
	// floats. A rotation of 180 turns the lower pips upside down.
	float[] pipLocations = null;

	switch (rank) {
	    case 1: pipLocations = new float[] {0, 0, 0}; break;
	    case 2: pipLocations = new float[] {0, -0.32f, 0, 0, +0.32f, 180f}; break;
	    case 3: pipLocations = new float[] {0, -0.32f, 0, 0, 0, 0, 0, +0.32f, 180f}; break;
	    case 4: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
						       +0.22f, -0.32f, 0, +0.22f,+0.32f, 180f}; break;
	    case 5: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
						       0, 0, 0,
						       +0.22f, -0.32f, 0, +0.22f,+0.32f, 180f}; break;
	    case 6: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
						       -0.22f, 0, 0,
						       +0.22f, 0, 0,
						       +0.22f, -0.32f, 0, +0.22f,+0.32f, 180f}; break;
	    case 7: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
						       -0.22f, 0, 0,
						       +0.22f, 0, 0,
						       +0.22f, -0.32f, 0, +0.22f,+0.32f, 180f,
						       0, -0.16f, 0}; break;
	    case 8: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
						       -0.22f, 0, 0,
						       +0.22f, 0, 0,
						       +0.22f, -0.32f, 0, +0.22f,+0.32f, 180f,
						       0, +0.16f, 180f,
						       0, -0.16f, 0}; break;
	    case 9: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
						       -0.22f, -0.108f, 0,
						       -0.22f, +0.108f, 180f,
						       0, 0, 0,
						       +0.22f, -0.108f, 0,
						       +0.22f, +0.108f, 180f,
						       +0.22f, -0.32f, 0, +0.22f,+0.32f, 180f}; break;
	    case 10: pipLocations = new float[] {-0.22f, -0.32f, 0, -0.22f,+0.32f, 180f,
							-0.22f, -0.108f, 0,
							-0.22f, +0.108f, 180f,
							0, -0.216f, 0,
							0, +0.216f, 180f,
							+0.22f, -0.108f, 0,
							+0.22f, +0.108f, 180f,
							+0.22f, -0.32f, 0, +0.22f,+0.32f, 180f}; break;
	}
	// For ranks up to 10, only 1 to 10 fill the array. Any other rank leaves it null.
	if (rank <= 10) {
	    for (int i = 0; i < pipLocations.length; i += 3) {
		// Pre-operations apply to the path points first. Each point is moved by (−64,−64) to
		// centre the 128 box, rotated, scaled so 128 units span 0.23 × cardWidth ≈ 45.7 px, and
		// then moved to the pip position. For rank 2 the first pip lands at (0, −0.32 × 299.03 ≈
		// −95.7).
		scratchMatrix.setTranslate(pipLocations[i]*cardWidth, pipLocations[i+1]*cardHeight);
		scratchMatrix.preScale(cardWidth*0.23f/128f, cardWidth*0.23f/128f);
		scratchMatrix.preRotate(pipLocations[i+2]);
		scratchMatrix.preTranslate(-64f, -64f);
		drawPip(canvas, scratchMatrix, suit);
	    }
	} else { // big picture drawing for the face cards
	    // The picture goes into a fixed 200x300 rectangle around the centre that does not scale
	    // with w and h. facePictureId returns cardBack for any rank above 13.
	    canvas.drawBitmap(AssetLoader.getInstance().getBitmap(SpiderIcons.facePictureId(rank, suit)), null, new RectF(-100f, -150f, 100f, 150f), null);
	    float[] facePipLocations = new float[] {-0.24f, -0.36f, 0, +0.24f,+0.36f, 180f};
	    for (int i = 0; i < facePipLocations.length; i += 3) {
		scratchMatrix.setTranslate(facePipLocations[i]*cardWidth, facePipLocations[i+1]*cardHeight);
		// The x scale uses 0.19 instead of 0.23, so these two corner pips are narrower than their
		// height.
		scratchMatrix.preScale(cardWidth*0.19f/128f, cardWidth*0.23f/128f);
		scratchMatrix.preRotate(facePipLocations[i+2]);
		scratchMatrix.preTranslate(-64f, -64f);
		drawPip(canvas, scratchMatrix, suit);
	    }
	}

	// The step of 3 visits only i = 0 and i = 3. i = 0 gives signs (−1, −1) and no rotation, which
	// is the top-left corner, upright. i = 3 gives i%2 = 1 and i/2 = 1, so signs (+1, +1) and a
	// 180° turn, which is the bottom-right corner.
	for (int i = 0; i < 4; i += 3) {
	    // save and restore undo each corner's transforms, so the second corner also starts from
	    // the centred canvas.
	    canvas.save();
		canvas.translate(cardWidth*(0.41f*(1f*(i%2)*2f-1f)), cardHeight*(0.335f*(1f*(i/2)*2f-1f)));
		// The −50 shift treats the suit path as a 100-unit box centred on (50,50). The box is
		// scaled to 0.095 × 198.9 ≈ 18.9 px.
		canvas.scale(cardWidth*0.095f/100f, cardWidth*0.095f/100f);
		canvas.rotate(180f*(i >> 1));
		canvas.translate(-50, -50);
		canvas.drawPath(suitPath, paint);
	    canvas.restore();
	}

	// The rank glyph is stroked, not filled. The stroke width of 10 path units becomes 10 × 0.135
	// × 198.9 / 100 ≈ 2.69 px after the scale below.
	Path rankPath = PathShapes.getRankPath(rank);
	paint.setStyle(Paint.Style.STROKE);
	paint.setStrokeWidth(10);
	paint.setStrokeJoin(Paint.Join.MITER);
	paint.setStrokeCap(Paint.Cap.SQUARE);
	for (int i = 0; i < 4; i += 3) {
	    canvas.save();
		canvas.translate(cardWidth*(0.41f*(1f*(i%2)*2f-1f)), cardHeight*(0.42f*(1f*(i/2)*2f-1f)));
		canvas.scale(cardWidth*0.135f/100f, cardWidth*0.135f/100f);
		canvas.rotate(180f*(i >> 1));
		canvas.translate(-50, -50);
		canvas.drawPath(rankPath, paint);
	    canvas.restore();
	}
    }

    /**
     * A single Paint shared by all fills. Each colorPaint call overwrites its colour.
     */
    static Paint fillPaint = new Paint() {{setAntiAlias(true);}};

    /**
     * Returns the same shared object every time, so each caller must use it before the next colour
     * is set.
     */
    static Paint colorPaint(float r, float g, float b, float a) {
        fillPaint.setColor(argbColor(r, g, b, a));
        return fillPaint;
    }

    /**
     * This is per instance, while the bitmap cache is static.
     */
    boolean loaded = false;

    @Override
    Bitmap renderBitmap(int rank, int suit) {
	// This gives a unique slot only for suit 1 to 4. For example, rank 2 with suit 3 maps to
	// (1*4)+2 = 6.
	int i = (rank - 1)*4 + suit - 1;
	// On a hit, the same Bitmap object is returned to every caller, whichever instance asks. Slots
	// run from 0 for rank 1, suit 1 to 51 for rank 13, suit 4.
	Bitmap b = bitmapCache.get(i);
	if (b != null) return b;
	b= Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	drawCard(new Canvas(b), rank, suit, width, height);
	// SparseArray.append is tuned for keys added in ascending order, but it stores any key
	// correctly.
	bitmapCache.append(i, b);
	return b;
    }

    @Override
    void registerBitmaps(boolean inUse, AssetLoader assetLoader) {
	// This branch registers one picture and returns without touching loaded. It can therefore run
	// any number of times, before or after the full registration.
	if (!inUse) {
	    assetLoader.registerBitmap(DrawableIds.queenOfSpades);
	    return;
	}

	// Registration runs only on the first call with inUse set. Calls with inUse false always
	// register queenOfSpades again.
	if (loaded) return; // only the once
	loaded = true;

	// Registers eleven face pictures. queenOfSpades is not in this list; it is registered only by
	// the inUse false branch.
	assetLoader.registerBitmap(DrawableIds.jackOfHearts);
	assetLoader.registerBitmap(DrawableIds.queenOfHearts);
	assetLoader.registerBitmap(DrawableIds.kingOfHearts);
	assetLoader.registerBitmap(DrawableIds.jackOfSpades);
	assetLoader.registerBitmap(DrawableIds.kingOfSpades);
	assetLoader.registerBitmap(DrawableIds.jackOfDiamonds);
	assetLoader.registerBitmap(DrawableIds.queenOfDiamonds);
	assetLoader.registerBitmap(DrawableIds.kingOfDiamonds);
	assetLoader.registerBitmap(DrawableIds.jackOfClubs);
	assetLoader.registerBitmap(DrawableIds.queenOfClubs);
	assetLoader.registerBitmap(DrawableIds.kingOfClubs);
    }
}
