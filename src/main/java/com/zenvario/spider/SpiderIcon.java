package com.zenvario.spider;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Placeholder face-card pictures for the drawn card set: each is one solid oval in the middle of
 * the 200x300 picture box, clear of the pips and the corner ranks, in a colour of its own.
 */
class SpiderIcon {
    static void drawJackOfHearts(CardBitmapRenderer.PathPainter painter) {
        fillOval(painter, "jack1", 0.95f, 0.45f, 0.45f);
    }

    static void drawJackOfSpades(CardBitmapRenderer.PathPainter painter) {
        fillOval(painter, "jack2", 0.35f, 0.35f, 0.35f);
    }

    static void drawJackOfDiamonds(CardBitmapRenderer.PathPainter painter) {
        fillOval(painter, "jack3", 0.95f, 0.6f, 0.15f);
    }

    static void drawJackOfClubs(CardBitmapRenderer.PathPainter painter) {
        fillOval(painter, "jack4", 0.2f, 0.45f, 0.9f);
    }

    /**
     * Centred on (100, 150), the middle of the 200 by 300 box, 90 units wide and 110 tall. A new
     * Path per call, not PathShapes.sharedPath, so later getter calls cannot overwrite it.
     */
    static void fillOval(CardBitmapRenderer.PathPainter painter, String id, float r, float g, float b) {
        Path path = new Path();
        path.addOval(new RectF(55f, 95f, 145f, 205f), Path.Direction.CW);
        painter.fillPath(id, path, r, g, b, 1f);
    }
}
