/*
 * Drives widgets through a ListenerAdapter panel whose listener records each code it sends in
 * selected, drawing onto a 1000 by 800 bitmap. The touch points assume draw scales each fractional
 * rectangle by 1000 on both axes, so 0.1..0.3 becomes 100..300.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Buttons: a press clicks only when released inside, and a selector opens before it chooses. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    final List<Integer> selected = new ArrayList<Integer>();
    final ListenerAdapter panel = new ListenerAdapter((code, target) -> selected.add(code));
    final Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));

    @Test
    public void aPressClicksOnlyWhenReleasedInsideAndAToggleFlipsFirst() {
        CardButton button = new CardButton(5, panel, new RectF(0.1f, 0.1f, 0.3f, 0.2f), "OK", 0);
        panel.children.add(button);
        // Drawing first sets the pixel bounds that the touches are tested against.
        panel.draw(canvas, 0);
        assertFalse(panel.onTouchDown(1, 50, 50));
        assertTrue(panel.onTouchDown(1, 200, 150));
        assertTrue(button.pressed);
        // Sliding off clears pressed, and a release outside sends no code.
        panel.onTouchMove(1, 500, 150);
        assertFalse(button.pressed);
        panel.onTouchUp(1, 500, 150);
        assertTrue(selected.isEmpty());

        IconToggle toggle = new IconToggle(6, panel, new RectF(0.1f, 0.3f, 0.3f, 0.4f), "Sound", false);
        panel.children.add(toggle);
        // Set by hand because the panel is not drawn again after the toggle is added.
        toggle.bounds.set(100, 300, 300, 400);
        panel.onTouchDown(2, 200, 350);
        panel.onTouchUp(2, 200, 350);
        assertTrue(toggle.selected);
        assertEquals(List.of(6), selected);
        // Once the panel is disabled, a touch that pressed the button before is no longer taken.
        panel.disable();
        assertFalse(panel.onTouchDown(4, 200, 150));
    }

    @Test
    public void aSelectorOpensUpwardAndSendsTheChosenRow() {
        CardButton.ContentPainter blank = (canvas, bounds, radius) -> { };
        OptionSelector selector = new OptionSelector(20, panel, new RectF(0.1f, 0.5f, 0.2f, 0.6f), 3,
                new CardButton.ContentPainter[] {blank, blank, blank, blank});
        panel.children.add(selector);
        panel.draw(canvas, 0);
        panel.onTouchDown(1, 150, 550);
        panel.onTouchUp(1, 150, 550);
        assertTrue(selector.expanded);
        assertTrue(selected.isEmpty());
        panel.draw(canvas, 0);
        // The selector opens upward from its 600 bottom edge, so four rows of 100 reach up to 200
        // and 320 falls in row 1.
        assertEquals(200, selector.bounds.top, 1e-3);
        assertEquals(1, selector.optionIndexAt(150, 320));
        panel.onTouchDown(1, 150, 320);
        // A release in another row keeps it open; a release in the same row chooses that row and
        // sends 20 + 1 = 21.
        panel.onTouchUp(1, 150, 420);
        assertTrue(selector.expanded);
        panel.onTouchDown(1, 150, 320);
        panel.onTouchUp(1, 150, 330);
        assertFalse(selector.expanded);
        assertEquals(List.of(21), selected);
        assertEquals(1, selector.selectedIndex);
    }
}
