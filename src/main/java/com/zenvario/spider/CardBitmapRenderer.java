/*
 * Renders playing-card faces into bitmaps and keeps them in a static cache keyed by rank, suit and
 * hint state. renderBitmap turns a card reference into a rank and checks the cache. On a miss it
 * creates a bitmap, and drawCard paints the border, background, suit pips and corner indices. For
 * ranks 11 to 13 it then passes a PathPainter to the drawer for that suit and rank; the painter
 * maps picture coordinates from a 200x300 box onto the card and fills or strokes paths in
 * gamma-corrected colours. drawCard leaves the canvas translated to the card centre, and the
 * figure matrices depend on that.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;

public class CardBitmapRenderer extends BitmapSource {
    /**
     * Shared by every instance and keyed by the value built in renderBitmap; nothing in this class
     * removes entries, so each face is drawn once.
     */
    private static SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
    /**
     * Affects the colours of suits 2 and 3 only, so renderBitmap gives those suits separate cache
     * keys when this is set.
     */
    private boolean showHints = false;
    private Matrix matrix = new Matrix();

    /**
     * drawCard shrinks the card to 97.5% (198.9 x 296.4), leaving about 3.8 px of margin on each
     * side of the height; half of the 5.9 px border stroke (2.96 px) fits inside that.
     */
    CardBitmapRenderer() {
        width = 204;
        height = 304;
    }

    /**
     * Position fractions are multiplied by the shrunken w and h, and pip sizes scale with w only,
     * so pips keep their shape on any aspect ratio. The canvas is translated to the centre and
     * never restored, so later drawing on it stays centred.
     */
    private static void drawCard(Canvas canvas, int rank, int suit, float w, float h, boolean selected, boolean showHints) {
        // Set origin
        canvas.translate(w * 0.5f, h * 0.5f);
        w *= 0.975f;
        h *= 0.975f;

        // Position fractions are relative to the card width and height, measured from its centre

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // Draw the card outline/shadow
        paint.setColor(0x7f000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(h * 0.020f);

        // Both corner radii come from w, so the corners are circular arcs rather than ellipses.
        canvas.drawRoundRect(new RectF(-0.5f * w, -0.5f * h, 0.5f * w, 0.5f * h), 0.075f * w, 0.075f * w, paint);

        // Fill the card background
        paint.setColor(selected ? 0xFFBBB3A1 : 0xFFF3EAD6);
        paint.setStyle(Paint.Style.FILL);

        // Filling the same rectangle after the stroke covers the inner half of the outline, so
        // only the outer half shows as a shadow.
        canvas.drawRoundRect(new RectF(-0.5f * w, -0.5f * h, 0.5f * w, 0.5f * h), 0.075f * w, 0.075f * w, paint);

        // Draw the suit picture
        Path path =
                suit == 1 ?
                        PathShapes.getHeartPath() :
                        suit == 2 ?
                                PathShapes.getSpadePath() :
                                suit == 4 ? PathShapes.getClubPath() : PathShapes.getDiamondPath();

        // The path chosen above maps suit 1 to hearts, 2 to spades and 4 to clubs, and any other
        // value, including 3, to diamonds.
        paint.setColor(selected ?
                CardImageCache.suitColorInverted(suit, showHints) :
                CardImageCache.suitColor(suit, showHints));

        // Each pip takes three entries: x fraction, y fraction and rotation in degrees. scale sets
        // the pip size relative to the width, and offset sets the horizontal fraction used for the
        // corner indices.
        float[] positions;
        float scale;
        float offset;

        // Ranks 1 to 10 get full pip layouts. Any other rank falls to default, which draws two
        // pips and pushes the corner indices out to 0.415.
        switch (rank) {
            case 1:
                positions = new float[] {
                        0.00f, 0.00f, 0.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 2:
                positions = new float[] {
                        0.00f, -0.32f, 0.00f,
                        0.00f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 3:
                positions = new float[] {
                        0.00f, -0.32f, 0.00f,
                        0.00f, 0.00f, 0.00f,
                        0.00f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 4:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 5:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        0.00f, 0.00f, 0.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 6:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        -0.22f, 0.00f, 0.00f,
                        0.22f, 0.00f, 0.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 7:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        -0.22f, 0.00f, 0.00f,
                        0.22f, 0.00f, 0.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f,
                        0.00f, 0.16f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 8:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        -0.22f, 0.00f, 0.00f,
                        0.22f, 0.00f, 0.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f,
                        0.00f, 0.16f, 180.00f,
                        0.00f, -0.16f, 0.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 9:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        -0.22f, -0.108f, 0.00f,
                        -0.22f, 0.108f, 180.00f,
                        0.00f, 0.00f, 0.00f,
                        0.22f, -0.108f, 0.00f,
                        0.22f, 0.108f, 180.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            case 10:
                positions = new float[] {
                        -0.22f, -0.32f, 0.00f,
                        -0.22f, 0.32f, 180.00f,
                        -0.22f, -0.108f, 0.00f,
                        -0.22f, 0.108f, 180.00f,
                        0.00f, -0.216f, 0.00f,
                        0.00f, 0.216f, 180.00f,
                        0.22f, -0.108f, 0.00f,
                        0.22f, 0.108f, 180.00f,
                        0.22f, -0.32f, 0.00f,
                        0.22f, 0.32f, 180.00f
                };
                scale = 0.23f;
                offset = 0.39f;
                break;
            default:
                positions = new float[] {
                            (rank == 12 && suit == 3) ? -0.18f : -0.235f, -0.320f, 0.00f,
                            (rank == 12 && suit == 3) ? 0.18f : 0.235f, 0.320f, 180.00f,
                        };
                scale = 0.23f;
                offset = 0.415f;
                break;
        }

        // Each pip is moved to its centre, scaled so 100 path units span scale*w, and rotated,
        // then shifted by -50. The path is treated as a 100-unit box centred on (50,50). At
        // w=198.9, a pip is about 45.7 px wide.
        for (int i = 0; i < positions.length; i += 3) {
            canvas.save();
            canvas.translate(w * positions[i], h * positions[i + 1]);
            canvas.scale(scale * w / 100.0f, scale * w / 100.0f);
            canvas.rotate(positions[i + 2]);
            canvas.translate(-50, -50);

            canvas.drawPath(path, paint);
            canvas.restore();
        }

        // i%2 picks left (-1) or right (+1), and i>>1 picks top or bottom; bottom pips are turned
        // 180. For example, i=3 draws at (+offset*w, +0.305h), upside down.
        for (int i = 0; i < 4; i++) {
            canvas.save();

            canvas.translate(w * offset * (2 * (i % 2) - 1), h * 0.305f * (2 * (i >> 1) - 1));
            canvas.scale(0.105f * w / 100.0f, 0.105f * w / 100.0f);
            canvas.rotate(180 * (i >> 1));
            canvas.translate(-50, -50);

            canvas.drawPath(path, paint);
            canvas.restore();
        }

        // Draw the rank picture
        path = PathShapes.getRankPath(rank);

        // The stroke width is set before canvas.scale, so it scales too: 10 units * 0.14 * 198.9 /
        // 100 is about 2.8 px.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        for (int i = 0; i < 4; i++) {
            canvas.save();

            // Same left/right pattern as the corner pips, but at y=0.4h, so each index sits
            // outside its pip.
            canvas.translate(w * offset * (2 * (i % 2) - 1), h * 0.4f * (2 * (i >> 1) - 1));
            canvas.scale(0.140f * w / 100, 0.140f * w / 100);
            canvas.rotate(180 * (i >> 1));
            canvas.translate(-50, -50);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
    }

    @Override
    Bitmap renderBitmap(int cardRef, int suit) {
        // Card references repeat every 13, so cardRef 27 gives (26 % 13) + 1 = rank 1. The key
        // 4*(rank-1)+suit runs from 1 (ace, suit 1) to 52 (rank 13, suit 4).
        int rank = 1 + ((cardRef - 1) % 13);
        int cacheKey = 4 * (rank - 1) + suit;

        // Bit 256 lies above the largest plain key (52), so hinted variants never overwrite
        // unhinted ones.
        if (showHints && (suit == 2 || suit == 3)) {
            cacheKey |= 256;
        }

        // A hit returns the same Bitmap instance to every caller, so callers must not draw on it.
        Bitmap bitmap = bitmapCache.get(cacheKey);

        if (bitmap != null) {
            return bitmap;
        }

        // ARGB_8888 keeps the area outside the rounded rectangle transparent.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);

        // Always unselected; the selected background and inverted colours are never cached here.
        drawCard(canvas, rank, suit, width, height, false, showHints);

        if (rank >= 11) {
            // Maps the 200x300 art box onto the card rectangle centred at the origin the canvas
            // was moved to. CENTER keeps the aspect ratio: min(204/200, 304/300) = 1.0133, so the
            // art is 202.7 px wide with about 0.7 px on each side.
            Matrix matrix = new Matrix();
            matrix.setRectToRect(
                    new RectF(0, 0, 200, 300),
                    new RectF(-0.5f * width, -0.5f * height, 0.5f * width, 0.5f * height),
                    Matrix.ScaleToFit.CENTER);

            Matrix mirrorMatrix = new Matrix();
            mirrorMatrix.setRectToRect(
                    new RectF(0, 0, 200, 300),
                    new RectF(-0.5f * width, -0.5f * height, 0.5f * width, 0.5f * height),
                    Matrix.ScaleToFit.CENTER);
            // preRotate turns the art 180 degrees about the centre of the art box (100,150) before
            // it is mapped, which gives the upside-down half of a double-ended figure.
            mirrorMatrix.preRotate(180.0f, 100, 150);

            // The mirrored copy is drawn only while pathPainter.mirrored is true; it starts false.
            PathPainter pathPainter = new PathPainter(canvas, matrix, mirrorMatrix);

            // A suit outside 1 to 4 gets no figure, but the bitmap with its pips is still cached.
            switch (suit) {
                case 1:
                    switch (rank) {
                        case 11: SpiderIcon.drawJackOfHearts(pathPainter); break;
                        case 12: SpiderIcon3.drawQueenOfHearts(pathPainter); break;
                        case 13: SpiderIcon2.drawKingOfHearts(pathPainter); break;
                    }
                    break;
                case 2:
                    switch (rank) {
                        case 11: SpiderIcon.drawJackOfSpades(pathPainter); break;
                        case 12: SpiderIcon3.drawQueenOfSpades(pathPainter); break;
                        case 13: SpiderIcon2.drawKingOfSpades(pathPainter); break;
                    }
                    break;
                case 3:
                    switch (rank) {
                        case 11: SpiderIcon.drawJackOfDiamonds(pathPainter); break;
                        case 12: SpiderIcon3.drawQueenOfDiamonds(pathPainter); break;
                        case 13: SpiderIcon2.drawKingOfDiamonds(pathPainter); break;
                    }
                    break;
                case 4:
                    switch (rank) {
                        case 11: SpiderIcon.drawJackOfClubs(pathPainter); break;
                        case 12: SpiderIcon3.drawQueenOfClubs(pathPainter); break;
                        case 13: SpiderIcon2.drawKingOfClubs(pathPainter); break;
                    }
                    break;
            }

        }

        // SparseArray.append is quick when the key is larger than every existing key and otherwise
        // behaves like put.
        bitmapCache.append(cacheKey, bitmap);

        return bitmap;
    }

    /**
     * Draws art paths through the normal matrix and, if enabled, again through the mirror matrix,
     * reusing one Path and one Paint for every call.
     */
    static class PathPainter {
        private Canvas canvas;
        private Matrix matrix;
        private Matrix mirrorMatrix;
        boolean mirrored = false;

        /**
         * Receives each transformed copy, so drawing allocates no paths and the caller's path is
         * left unchanged.
         */
        Path scratchPath = new Path() {{this.setFillType(FillType.EVEN_ODD);}};
        Paint paint = new Paint() {{this.setAntiAlias(true);}};

        PathPainter(Canvas canvas, Matrix matrix, Matrix mirrorMatrix) {
            this.canvas = canvas;
            this.matrix = matrix;
            this.mirrorMatrix = mirrorMatrix;
        }

        /**
         * Raises r, g and b to 1/2.2 and leaves alpha linear, with inputs in 0 to 1. For example,
         * r=0.5 becomes 0.7297*255+0.5, which truncates to 186. A value above 1 produces more than
         * 8 bits and spills into the next channel.
         */
        int gammaArgb(float r, float g, float b, float a) {
            float gamma = 1 / 2.2f;
            return (
                    ((int) (a * 255.0f + 0.5f)) << 24 |
                    ((int) (Math.pow(r, gamma) * 255.0f + 0.5f)) << 16 |
                    ((int) (Math.pow(g, gamma) * 255.0f + 0.5f)) << 8 |
                    ((int) (Math.pow(b, gamma) * 255.0f + 0.5f))
            );
        }

        void fillPath(String id, Path path, float r, float g, float b, float a) {
            path.transform(matrix, scratchPath);
            paint.setStyle(Paint.Style.FILL);
            // getFillPaint returns the same shared paint, so the style set just above still
            // applies.
            canvas.drawPath(scratchPath, getFillPaint(r, g, b, a));

            // Draws with paint as it stands, which already holds the colour from getFillPaint, so
            // both halves match.
            if (mirrored && mirrorMatrix != null) {
                path.transform(mirrorMatrix, scratchPath);
                canvas.drawPath(scratchPath, paint);
            }
        }

        /**
         * The path itself is transformed rather than the canvas, so strokeWidth is in card pixels
         * and is not scaled by the matrix.
         */
        void strokePath(String id, Path path, float strokeWidth, float r, float g, float b, float a) {
            path.transform(matrix, scratchPath);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(scratchPath, getFillPaint(r, g, b, a));

            if (mirrored && mirrorMatrix != null) {
                path.transform(mirrorMatrix, scratchPath);
                canvas.drawPath(scratchPath, paint);
            }
        }

        /**
         * Returns the shared Paint, so style and stroke width from the previous call stay until
         * the caller changes them.
         */
        Paint getFillPaint(float r, float g, float b, float a) {
            paint.setColor(gammaArgb(r, g, b, a));
            return paint;
        }
    }
}
