/*
 * Draws a translucent rounded button positioned in units of its parent's width, then lets a
 * ContentPainter fill it. LabelPainter is the built-in painter and draws an optional icon and a
 * text label. draw recomputes the pixel bounds on every frame, so the touch handling inherited
 * from TouchTarget hit-tests the last drawn rectangle. A click flips toggled when the button is
 * toggleable, then reports baseIndex to the parent, and draw outlines the panel while it is
 * pressed or toggled. The three paints are static and shared by every button.
 */
package com.zenvario.spider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**

 *

 * Generic button drawn as a block with optional content

 *

 */



public class CardButton extends TouchTarget {



    // Shared styling



    static Paint fillPaint = new Paint() {{ setAntiAlias(true); setColor(0xe0aaaaaa); }};



    static Paint strokePaint = new Paint() {{ setStyle(Paint.Style.STROKE); setAntiAlias(true); setColor(0xffffffff); }};



    static Paint labelPaint = new Paint() {{ setColor(0xffffffff); setTextAlign(Paint.Align.LEFT); setShadowLayer(6.0f, 0.0f, 0.0f, 0xff000000); }};



    /**
     * Every constructor stores a copy, so later changes to the caller's RectF do not move the
     * button.
     */
    public RectF relativeBounds;



    interface ContentPainter {

        void paint(Canvas canvas, RectF bounds, float radius);

    }



    static class LabelPainter implements ContentPainter {



        String label;

        int iconId;



        public LabelPainter(String label, int iconId) {

            this.label = label;

            this.iconId = iconId;

        }



        @Override
        public void paint(Canvas canvas, RectF bounds, float radius) {



            // The icon fills a bottom-left square whose side is the shorter edge, inset by 0.75 of
            // the radius. For a 432 by 108 button with a 21.6-pixel radius it spans 16.2 to 91.8
            // pixels from the left and top.
            if(iconId > 0) {



                Bitmap b = AssetLoader.getInstance().getBitmap(iconId);



                Rect source = new Rect(0, 0, b.getWidth(), b.getHeight());



                RectF target = new RectF(bounds);



                float edge = Math.min(target.width(), target.height());

                float left = target.left;

                float bottom = target.bottom;



                float padPixels = radius * 0.75f;



                target.left = left + padPixels;

                target.right = left + edge - padPixels;

                target.top = bottom - edge + padPixels;

                target.bottom = bottom - padPixels;



                canvas.drawBitmap(b, source, target, null);



            }



            if(!label.isEmpty()) {



                canvas.save();



                if(iconId > 0) {



                    // Alignment and size are reset on each call because labelPaint is static and
                    // keeps whatever settings the last button left on it.
                    labelPaint.setTextAlign(Paint.Align.LEFT);

                    labelPaint.setTextSize(bounds.height() * 0.5f);



                    // An iconId of exactly 1 starts the text a tenth of the height in, and larger
                    // ids start it one full height in. For 432 by 108 bounds with id 2, left is
                    // 108 and widthAllowed is 432 minus 32.4 minus 108, or 291.6.
                    float left = bounds.left + bounds.height() * (iconId > 1 ? 1.0f: 0.1f);

                    float widthAllowed = bounds.right - bounds.height() * 0.3f - left;



                    // Shrinks the text by 10% per step until it fits. A widthAllowed of zero or
                    // less leaves the text at its first size.
                    while(widthAllowed > 0 && labelPaint.measureText(label) > widthAllowed) {

                        labelPaint.setTextSize(labelPaint.getTextSize() * 0.9f);

                    }



                    canvas.drawText(label, left,

                            bounds.top + bounds.height() * 0.5f + labelPaint.getTextSize() * 0.4f, labelPaint);



                } else {



                    labelPaint.setTextAlign(Paint.Align.CENTER);

                    labelPaint.setTextSize(bounds.height() * 0.5f);



                    // Baseline placed below the middle so the text looks vertically centered

                    canvas.drawText(label,

                            bounds.left + bounds.width() * 0.5f,

                            bounds.top + bounds.height() * 0.68f, labelPaint);

                }



                canvas.restore();



            }



        }



    }



    ContentPainter painter = null;



    boolean toggleable = false;

    boolean toggled = false;



    Paint highlightPaint = null;



    public CardButton(int baseIndex, WidgetGroup parent, RectF relativeBounds,

                      String label, int iconId) {



        // The label must be non-null because LabelPainter calls isEmpty on it. An empty label
        // draws only the icon, and an iconId of zero or less draws only the label.
        painter = new LabelPainter(label, iconId);



        this.baseIndex = baseIndex;

        this.parent = parent;

        this.relativeBounds = new RectF(relativeBounds);

    }



    public CardButton(int baseIndex, WidgetGroup parent, RectF relativeBounds,

                      ContentPainter painter) {

        this.baseIndex = baseIndex;

        this.parent = parent;

        this.painter = painter;

        this.relativeBounds = new RectF(relativeBounds);

    }



    public CardButton(int baseIndex, WidgetGroup parent, RectF relativeBounds,

                      ContentPainter painter, boolean toggled) {



        // Only this constructor makes the button toggleable, whatever the initial toggled value.
        this.toggleable = true;

        this.toggled = toggled;



        this.baseIndex = baseIndex;

        this.parent = parent;

        this.painter = painter;

        this.relativeBounds = new RectF(relativeBounds);

    }



    @Override
    public void onClick() {

        // Flipping before dispatch means the listener already sees the new toggled value.
        if(toggleable) this.toggled = !this.toggled;

        if(parent != null) parent.dispatchSelect(baseIndex, this);

    }



    @Override
    public boolean draw(Canvas canvas, float frameTime) {



        final int canvasWidth = canvas.getWidth();

        // Without a parent, the whole canvas is the parent bounds. On a 1080 by 1920 canvas,
        // relativeBounds (0.1, 0.2, 0.5, 0.3) become pixels (108, 216, 540, 324), and the screen's
        // bottom edge lies at a relative 1920/1080, about 1.78.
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



        float radius = Math.min(canvasWidth, canvasHeight) * 0.02f;



        // Push edges lying on the screen border past it so the rounded corners are hidden there



        if(relativeBounds.left <= 0 || relativeBounds.top <= 0

                || relativeBounds.right >= 1 || relativeBounds.bottom >= (float) canvasHeight / canvasWidth) {



            // Each border edge moves one radius beyond the parent's edge. this.bounds keeps the
            // unmoved rectangle, which sizes the outline and holds the content.
            panelRect = new RectF(

                    relativeBounds.left <= 0 ? parentBounds.left * canvasWidth - radius : this.bounds.left,

                    relativeBounds.top <= 0 ? parentBounds.top * canvasWidth - radius : this.bounds.top,

                    relativeBounds.right >= 1 ? parentBounds.right * canvasWidth + radius : this.bounds.right,

                    relativeBounds.bottom >= ((float) canvasHeight / canvasWidth) ? parentBounds.bottom * canvasWidth + radius : this.bounds.bottom

            );



        }



        canvas.drawRoundRect(panelRect, radius, radius, fillPaint);



        if(pressed || toggled) {



            canvas.save();



            // A press gives a stroke of 8% of the shorter side and a toggled-only state gives 4%:
            // 8.64 versus 4.32 pixels on a 432 by 108 button.
            strokePaint.setStrokeWidth(Math.min(bounds.height(), bounds.width()) * (pressed ? 0.08f : 0.04f));



            canvas.drawRoundRect(panelRect, radius, radius, strokePaint);



            canvas.restore();



        } else if(highlightPaint != null) {



            // Reached only when the button is neither pressed nor toggled and highlightPaint has
            // been set.
            canvas.save();



            strokePaint.setStrokeWidth(Math.min(bounds.height(), bounds.width()) * 0.04f);



            canvas.drawRoundRect(panelRect, radius, radius, highlightPaint);



            canvas.restore();



        }



        painter.paint(canvas, bounds, radius);



        return false;

    }



}
