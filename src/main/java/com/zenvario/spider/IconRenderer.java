package com.zenvario.spider;

import android.graphics.Canvas;

/**
 * Paints the card table behind everything else; it needs no registered bitmap, so it also serves
 * while the loading bar shows.
 */
public class IconRenderer {
    /**
     * The hint glow colour as RGB without alpha; callers OR their own alpha into it.
     */
    static int baseColor = 0xFFEB3B;

    /**
     * @return True if another frame is wanted; the table never moves, so this is always false.
     */
    boolean drawCached(Canvas canvas, int width, int height, float dt) {
        // The top byte is alpha 0xFF, so this opaque fill covers whatever the previous frame left
        // on the canvas.
        canvas.drawColor(0xFF1E5B32);
        return false;
    }
}
