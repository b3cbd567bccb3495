/*
 * Renders playing-card faces from vector paths into bitmaps and keeps each rendered face in a
 * SparseArray shared by all instances. renderBitmap reduces an index to a rank from 1 to 13 and
 * looks up the rank-and-suit key. Only on a miss does it allocate a bitmap and call drawCard.
 * drawCard works in coordinates centred on the card and paints a border, a background, two suit
 * symbols and two rank symbols, taking ink from suitColor or, for checked cards,
 * suitColorInverted.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;

public class CardImageCache extends BitmapSource {

    private static SparseArray<Bitmap> cache = new SparseArray<Bitmap>();



    CardImageCache() {

        super();



        // Pixel size of every cached face; drawCard receives these as its width and height.
        this.width = 204;

        this.height = 304;

    }



    static void drawCard(Canvas canvas, int number, int color, float width, float height, boolean checked) {



        canvas.translate(width * 0.5f, height * 0.5f);



        // Shrinking by 2.5% leaves room for the border stroke: a 204 by 304 bitmap gives a 198.9
        // by 296.4 card.
        width *= 0.975f;

        height *= 0.975f;



        // ALWAYS ANTIALIAS!!



        // Border around the card



        Paint p = new Paint();

        p.setAntiAlias(true);

        p.setColor(0x7f000000);

        p.setStyle(Paint.Style.STROKE);

        p.setStrokeWidth(height * 0.02f);



        RectF border = new RectF(-width * 0.5f, -height * 0.5f, width * 0.5f, height * 0.5f);

        final float radius = width * 0.075f;

        canvas.drawRoundRect(border, radius, radius, p);



        // Background color



        p.setColor(checked ? 0xffbbb3a1 : 0xfff3ead6);

        p.setStyle(Paint.Style.FILL);



        // The fill is drawn after the border, so it covers the stroke's inner half and only the
        // outer half stays visible.
        canvas.drawRoundRect(new RectF(-width * 0.5f, -height * 0.5f, width * 0.5f, height * 0.5f), radius, radius, p);



        // The suit symbol, drawn twice



        Path symbol;



        // Colors 1 and 2 pick a spade or heart, and colors 3 and 4 pick a club or diamond, with
        // the odd/even bit choosing within each pair. For example, 1 gives a heart and 3 gives a
        // diamond.
        if (color <= 2) {

            if ((color & 1) == 0) symbol = PathShapes.getSpadePath(); else symbol = PathShapes.getHeartPath();

        } else {

            if ((color & 1) == 0) symbol = PathShapes.getClubPath(); else symbol = PathShapes.getDiamondPath();

        }



        p.setColor(checked ? suitColorInverted(color, false) : suitColor(color, false));



        // Large suit symbol



        canvas.save();

        canvas.translate(width * 0.18f, -width * 0.19f);



        // Each symbol is scaled so that 100 path units span the given size, and the following
        // translate by -50 puts path point (50, 50) on the anchor. Here 100 units become 0.53 of
        // the card width.
        canvas.scale(width * 0.53f / 100.0f, width * 0.53f / 100.0f);



        canvas.translate(-50.0f, -50.0f);



        canvas.drawPath(symbol, p);



        canvas.restore();



        // Upper corner suit symbol



        canvas.save();

        canvas.translate(-width * 0.5f + height * 0.22f, -height * 0.5f + height * 0.1f);



        canvas.scale(height * 0.13f / 100.0f, height * 0.13f / 100.0f);



        canvas.translate(-50.0f, -50.0f);



        canvas.drawPath(symbol, p);



        canvas.restore();



        // The rank symbol, drawn twice



        Path p2 = PathShapes.getRankPath(number);



        p.setStyle(Paint.Style.STROKE);



        // The stroke width is in path units and scales with each symbol. In the corner, at 0.16
        // times 296.4 over 100, about 0.47 pixels per unit, it draws about 4.7 pixels wide.
        p.setStrokeWidth(10);

        p.setStrokeJoin(Paint.Join.MITER);

        p.setStrokeCap(Paint.Cap.SQUARE);



        // Upper corner symbol



        canvas.save();

        canvas.translate(-width * 0.5f + height * 0.09f, -height * 0.5f + height * 0.1f);



        canvas.scale(height * 0.16f / 100.0f, height * 0.16f / 100.0f);



        canvas.translate(-50.0f, -50.0f);



        canvas.drawPath(p2, p);



        canvas.restore();



        // Large number symbol



        canvas.save();

        canvas.translate(-width * 0.2f, width * 0.3f);



        canvas.scale(width * 0.68f / 100.0f, width * 0.68f / 100.0f);



        canvas.translate(-50.0f, -50.0f);



        canvas.drawPath(p2, p);



        canvas.restore();



    }



    /**
     * Returns ink for suits 1 to 4 and black for anything else; iconColor changes the result only
     * for suits 2 and 3.
     */
    static int suitColor(int suit, boolean iconColor) {

        switch(suit) {

            case 1:

                return 0xffbb121a;

            case 2:

                return iconColor ? 0xff3e7625 : 0xff0b0000;

            case 3:

                return iconColor ? 0xffc37617 : 0xffbb121a;

            case 4:

                return 0xff0b0000;

        }

        return 0xff000000;

    }



    static int suitColorInverted(int suit, boolean iconColor) {

        switch(suit) {

            case 1:

                return 0xff8c0d13;

            case 2:

                return iconColor ? 0xff2d561b : 0xff080000;

            case 3:

                return iconColor ? 0xff925912 : 0xff8c0d13;

            case 4:

                return 0xff080000;

        }

        return 0xff000000;

    }



    @Override
    Bitmap renderBitmap(int index, int color) {



        // Ranks cycle every 13: indexes 1 and 14 both give 1, and 13 gives 13.
        int number = 1 + ((index - 1) % 13);



        // The key ranges from 0 to 51 for colors 1 to 4 and ranks 1 to 13; for example, color 2
        // and rank 3 give 1 + 8 = 9. Repeat calls with the same key return the same Bitmap object.
        int code = (color - 1) + 4 * (number - 1);



        Bitmap b = cache.get(code);

        if(b != null) return b;

        b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);



        Canvas c = new Canvas(b);



        // Faces are always rendered unchecked, so the cache holds only that variant.
        drawCard(c, number, color, width, height, false);



        cache.append(code, b);



        return b;



    }



}
