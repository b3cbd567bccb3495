/*
 * A button that shows only its chosen option when collapsed and expands upward into a column of
 * all options. A tap on the collapsed button expands it. A tap that starts and ends on the same
 * row of the expanded list selects that row, reports baseIndex plus the row to the parent and
 * collapses the list. Any touch down this selector does not claim collapses it. Hit tests use the
 * bounds of the last draw, which cover the whole list while it is expanded.
 */
package com.zenvario.spider;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;

public class OptionSelector extends CardButton {

	boolean expanded = false;
	
	public RectF expandedBounds = null;

    ContentPainter[] options;
	
	int selectedIndex;

    public OptionSelector(int baseIndex, WidgetGroup parent, RectF relativeBounds,
						  int selected, ContentPainter[] options) {
    	
    	// selected must be a valid index into options; that option's painter becomes the collapsed
    	// content.
    	super(baseIndex, parent, relativeBounds, options[selected]);
    	
    	this.options = options;
		this.selectedIndex = selected;


        // The list keeps the bottom edge and grows upward by one button height per option.
        // Relative bounds (0.1, 0.5, 0.6, 0.6) with three options expand to a top of 0.3.
        expandedBounds = new RectF(relativeBounds.left,
                relativeBounds.bottom - relativeBounds.height() * options.length,
                relativeBounds.right, relativeBounds.bottom);

    }


    // Touch is a bit more complicated here than in base class
    @Override
    public boolean onTouchUp(int pId, float px, float py) {

        if(this.pointerId != pId) return false;

        pressed = false;

        if(bounds.contains(px, py)) {
            if(this.expanded) {

                // Comparing the rows of the down and up points means a drag across rows selects
                // nothing and leaves the list open.
                int index = optionIndexAt(downX, downY);

                if(index == optionIndexAt(px, py)) {

                    this.selectedIndex = index;
                    this.painter = options[index];

                    // The reported index is the base plus the row, so a selector with base 10
                    // reports 12 for its third option.
                    if(parent != null) parent.dispatchSelect(baseIndex + index, this);

                    this.expanded = false;
                }
            } else {
                this.expanded = true;
            }
        }

        pointerId = -1;

        lastX = 0;
        lastY = 0;

        downX = 0;
        downY = 0;
        deltaX = 0;

        return true;

    }


    @Override
    public boolean onTouchMove(int pId, float px, float py) {
        if (pointerId == pId) {

            pressed = bounds.contains(px, py);

            deltaX = lastX - px;

            lastX = px;
            lastY = py;

            lastMoveTime = SystemClock.uptimeMillis();

            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchDown(int pId, float px, float py) {
        if (pointerId == -1 && bounds.contains(px, py)) {
            pressed = true;

            pointerId = pId;

            lastX = px;
            lastY = py;

            downX = px;
            downY = py;

            deltaX = 0;

            downTime = SystemClock.uptimeMillis();

            return true;
        } else {
            // This also runs for a touch inside the bounds when another pointer is already
            // tracked.
            this.expanded = false;
        }
        return false;
    }

    @Override
    public boolean draw(Canvas canvas, float frameTime) {

		if(!expanded) return super.draw(canvas, frameTime);

        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();

        // Apply the relative sizes/positions to the parent bounds

        RectF parentBounds = parent != null ? parent.getBounds() : new RectF(0, 0, canvasWidth, canvasHeight);

        // Relative coordinates are scaled by the width on both axes

        this.bounds = new RectF(

                parentBounds.left * canvasWidth + parentBounds.width() * expandedBounds.left,
                parentBounds.top * canvasWidth + parentBounds.width() * expandedBounds.top,
                parentBounds.left * canvasWidth + parentBounds.width() * expandedBounds.right,
                parentBounds.top * canvasWidth + parentBounds.width() * expandedBounds.bottom

        );

        // Background panel

        RectF panelRect = this.bounds;

        float radius = Math.min(canvasWidth, canvasHeight) * 0.02f;

        // Push edges lying on the screen border past it so the rounded corners are hidden there

        if(expandedBounds.left <= 0 || expandedBounds.top <= 0
                || expandedBounds.right >= 1 || expandedBounds.bottom >= (float) canvasHeight / canvasWidth) {

            panelRect = new RectF(

                    relativeBounds.left <= 0 ? parentBounds.left * canvasWidth - radius : this.bounds.left,
                    relativeBounds.top <= 0 ? parentBounds.top * canvasWidth - radius : this.bounds.top,
                    relativeBounds.right >= 1 ? parentBounds.right * canvasWidth + radius : this.bounds.right,
                    relativeBounds.bottom >= ((float) canvasHeight / canvasWidth) ? parentBounds.bottom * canvasWidth + radius : this.bounds.bottom

            );

        }

        canvas.drawRoundRect(panelRect, radius, radius, fillPaint);

        RectF optionBounds = new RectF(panelRect);

        // Each row gets an equal share of the panel height and moves down one row per iteration.
        optionBounds.bottom = optionBounds.top + (optionBounds.height() / options.length);

        for(int i = 0; i < options.length; i++) {

            options[i].paint(canvas, optionBounds, radius);

            if(pressed) {

                int target = optionIndexAt(downX, downY);

                if(target == i) {

                    // Dividing by the option count makes the pressed outline 8% of one row's
                    // height, and the selected outline below 4%.
                    strokePaint.setStrokeWidth(this.bounds.height() * 0.08f / options.length); canvas.drawRoundRect(optionBounds, radius, radius, strokePaint);

                }
            }

            if(!pressed && selectedIndex == i) {

                strokePaint.setStrokeWidth(this.bounds.height() * 0.04f / options.length); canvas.drawRoundRect(optionBounds, radius, radius, strokePaint);

            }

            optionBounds.offset(0, optionBounds.height());
        }

        return false;
    }

	/**
	 * Maps a y position to a row of the current bounds, clamped to 0 through length minus 1, and
	 * ignores x. With top 300, height 300 and three options, y 450 gives floor(1.5) = 1.
	 */
	int optionIndexAt(float px, float py) {

        return Math.min(options.length - 1,
                Math.max(0, (int)Math.floor((py - bounds.top) / bounds.height() * options.length)));

	}

}
