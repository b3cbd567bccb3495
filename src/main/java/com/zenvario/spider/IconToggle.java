/*
 * Draws a toggle as a translucent panel placed in units of the parent's width, with an on or off
 * icon chosen by selected and an optional label after the icon. Each tap flips selected and
 * reports baseIndex to the parent. draw recomputes the pixel bounds that the inherited touch
 * handling hit-tests.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class IconToggle extends TouchTarget {



    // Shared styling



    static Paint fillPaint = new Paint() {{ setAntiAlias(true); setColor(0x88ffffff); }};



    static Paint strokePaint = new Paint() {{ setStyle(Paint.Style.STROKE); setAntiAlias(true); setColor(0xffffffff); }};



    static Paint textPaint = new Paint() {{ setColor(0xffffffff); setTextAlign(Paint.Align.LEFT); setShadowLayer(6.0f, 0.0f, 0.0f, 0xff000000); }};



    RectF relativeBounds;



    /**
     * onClick flips this before the parent is notified, so a listener reads the new state.
     */
    public boolean selected;



    String label;



    public IconToggle(int baseIndex, WidgetGroup parent, RectF relativeBounds,

                      String label, boolean selected) {



        this.baseIndex = baseIndex;

        this.parent = parent;

        this.label = label;

        this.relativeBounds = new RectF(relativeBounds);



        this.selected = selected;



    }



    @Override
    public void onClick() {



        selected = !selected;



        if(parent != null) parent.dispatchSelect(baseIndex, this);



    }



    @Override
    public boolean draw(Canvas canvas, float frameTime) {



        final int canvasWidth = canvas.getWidth();

        final int canvasHeight = canvas.getHeight();



        // Apply the relative sizes/positions to the parent bounds



        RectF parentBounds = parent != null ? parent.getBounds() : new RectF(0, 0, canvasWidth, canvasHeight);



        // Relative coordinates are scaled by the width on both axes



        this.bounds = new RectF(

                parentBounds.left * canvasWidth + parentBounds.width() * relativeBounds.left,

                parentBounds.top * canvasWidth + parentBounds.width() * relativeBounds.top,

                parentBounds.left * canvasWidth + parentBounds.width() * relativeBounds.right,

                parentBounds.top * canvasWidth + parentBounds.width() * relativeBounds.bottom

        );



        // Background panel



        RectF panelRect = this.bounds;



        // Unlike CardButton, no edge is pushed past the screen border, so all four corners stay
        // rounded. The radius is 2% of the shorter canvas side.
        float radius = Math.min(canvasWidth, canvasHeight) * 0.02f;



        canvas.drawRoundRect(panelRect, radius, radius, fillPaint);



        if(pressed) {



            // The pressed outline is 5% of the height, which is 5.4 pixels on a toggle 108 pixels
            // high.
            strokePaint.setStrokeWidth(this.bounds.height() * 0.05f);



            canvas.drawRoundRect(this.bounds, radius, radius, strokePaint);



        }



        // The icon fills the bottom-left square whose side is the shorter edge, inset by 0.75 of
        // the radius on each side.
        Bitmap b = AssetLoader.getInstance().getBitmap(selected ? DrawableIds.toggleOnIcon : DrawableIds.toggleOffIcon);



        Rect source = new Rect(0, 0, b.getWidth(), b.getHeight());



        RectF target = new RectF(this.bounds);



        float edge = Math.min(target.width(), target.height());

        float left = target.left;

        float bottom = target.bottom;



        float padPixels = radius * 0.75f;



        target.left = left + padPixels;

        target.right = left + edge - padPixels;

        target.top = bottom - edge + padPixels;

        target.bottom = bottom - padPixels;



        canvas.drawBitmap(b, source, target, null);



        // The label must be non-null. It starts 1.1 heights from the left, just past the icon
        // square, with its baseline at 68% of the height and a text size of half the height.
        if(!this.label.isEmpty()) {



            textPaint.setTextSize(this.bounds.height() * 0.5f);



            canvas.drawText(label,

                    bounds.left + bounds.height() * 1.1f,

                    bounds.top + bounds.height() * 0.68f, textPaint);



        }



        return false;

    }

}
