/*
 * Lays out a CardLayout at three fixed sizes, plain and flipped. It checks that every card spot
 * lies inside the pixel area and every button rect inside the width-normalised area. Each test
 * first decodes the card back through the shared AssetLoader.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card and button positions stay on screen in normal, split and flipped layouts. */
@RunWith(RobolectricTestRunner.class)
public class CardLayoutTest {
    /**
     * drawLoadingBar returns true once every registered bitmap is decoded. The empty loop calls it
     * on a 10x10 scratch canvas until then.
     */
    static void loadCardBack() {
        AssetLoader loader = AssetLoader.getInstance();
        loader.setContext(RuntimeEnvironment.getApplication());
        loader.registerBitmap(DrawableIds.cardBack);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        while (!loader.drawLoadingBar(canvas, RuntimeEnvironment.getApplication().getResources())) {
        }
    }

    /**
     * A square of side cardWidth centred on the spot must fit inside width by height pixels;
     * cardWidth/2 is the margin on both axes.
     */
    static void assertOnScreen(CardLayout layout, Vector2 centre) {
        assertTrue(centre.x - layout.cardWidth / 2 >= 0 && centre.x + layout.cardWidth / 2 <= layout.width);
        assertTrue(centre.y - layout.cardWidth / 2 >= 0 && centre.y + layout.cardWidth / 2 <= layout.height);
    }

    static void assertOnScreen(CardLayout layout, RectF rect) {
        // Button rects are in units of the layout width. x runs from 0 to 1, and y from 0 to
        // height/width (0.6 for 800x480), with 1e-6 of slack for float rounding.
        assertTrue(rect.left >= 0 && rect.right <= 1 && rect.top >= 0 && rect.bottom <= layout.height / layout.width + 1e-6);
    }

    @Test
    public void everyPlaceStaysOnScreenInEachMode() {
        loadCardBack();
        for (float[] size : new float[][] {{800, 480}, {320, 470}, {1280, 720}}) {
            for (boolean flipped : new boolean[] {false, true}) {
                CardLayout layout = new CardLayout();
                layout.flipped = flipped;
                layout.layout(size[0], size[1]);
                // Split mode is expected exactly when width * 1.2 < height. For 320x470, 384 < 470
                // gives split; 800x480 and 1280x720 do not.
                assertEquals(size[0] * 1.2f < size[1], layout.mode == CardLayout.LayoutMode.split);
                assertEquals(304f / 204f, layout.cardHeight / layout.cardWidth, 0.02f);
                for (int column = 0; column < 10; column++) {
                    assertOnScreen(layout, layout.getColumnPosition(column));
                    assertTrue(layout.getColumnEnd(column) > layout.getColumnPosition(column).y);
                }
                for (int stack = 0; stack < 8; stack++) {
                    assertOnScreen(layout, layout.getCompletedStackPosition(stack));
                }
                assertOnScreen(layout, layout.getStockPosition());
                for (RectF rect : new RectF[] {layout.getHintsRect(), layout.getUndoRect(), layout.getMenuRect(),
                        layout.getDifficultyRect(), layout.getStatsRect(), layout.getNextRect(), layout.getStoreRect(),
                        layout.getLoseOkRect(), layout.getLoseNextRect()}) {
                    assertOnScreen(layout, rect);
                }
            }
        }
    }

    @Test
    public void flippingMirrorsTheCompletedStacks() {
        loadCardBack();
        CardLayout layout = new CardLayout();
        layout.layout(800, 480);
        float x = layout.getCompletedStackPosition(3).x;
        layout.flipped = true;
        // flipped is set after layout and the position still mirrors, so flipping applies whenever
        // the position is asked for. An x of 700 at width 800 would become 100.
        assertEquals(800 - x, layout.getCompletedStackPosition(3).x, 1e-3);
    }
}
