/*
 * A container that routes touches to its children, draws them, and turns SwipeTracker callbacks
 * into touch calls. Touches go to children from the front of the list and stop at the first child
 * that claims them. Drawing runs from the end of the list backward, so the child at index 0 is
 * painted on top and also gets touches first. Subclasses decide what dispatchSelect does with a
 * child's selection.
 */
package com.zenvario.spider;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

abstract class WidgetGroup extends TouchTarget implements SwipeListener {



    public List<TouchTarget> children = new ArrayList<TouchTarget>();



    /**
     * A release is delivered as a touch up at the tracker's last position.
     */
    @Override

    public void onUp(SwipeTracker tracker) {

        // Forwarded as a touch release

        this.onTouchUp(tracker.pointerId, tracker.getLastX(), tracker.getLastY());

    }



    @Override

    public void onMove(SwipeTracker tracker) {

        this.onTouchMove(tracker.pointerId, tracker.getLastX(), tracker.getLastY());

    }



    /**
     * A press is delivered as a touch down.
     */
    @Override

    public boolean onDown(SwipeTracker tracker) {

        // Forwarded as a touch press

        return this.onTouchDown(tracker.pointerId, tracker.getLastX(), tracker.getLastY());

    }



    @Override

    public boolean onTouchUp(int pId, float px, float py) {



        for(int i = 0; i < children.size(); i++) {

            TouchTarget hover = children.get(i);

            if(hover.onTouchUp(pId, px, py)) return true;

        }



        return false;

    }



    @Override

    public boolean onTouchMove(int pId, float px, float py) {



        for(int i = 0; i < children.size(); i++) {

            TouchTarget hover = children.get(i);

            if(hover.onTouchMove(pId, px, py)) return true;

        }



        return false;

    }



    @Override

    public boolean onTouchDown(int pId, float px, float py) {



        // A disabled group ignores new presses but still routes moves and releases.
        if(!this.isEnabled()) return false;



        for(int i = 0; i < children.size(); i++) {

            TouchTarget hover = children.get(i);

            if(hover.onTouchDown(pId, px, py)) return true;

        }



        return false;

    }



    @Override

    public boolean draw(Canvas canvas, float frametime) {



        if(!this.isEnabled()) return false;



        // The bounds take the full canvas size in pixels on each draw. getBounds returns this same
        // object, which children read as their parent bounds.
        this.bounds.right = canvas.getWidth();

        this.bounds.bottom = canvas.getHeight();



        // Back to front



        for(int i = children.size() - 1; i >= 0; i--) {

            TouchTarget hover = children.get(i);

            hover.draw(canvas, frametime);

        }



        return false;



    }



    public void disable() {



        this.enabled = false;



        // Drop the pointers held by the children



        for(TouchTarget ht : children) {

            // With the pointer ids cleared, a later release from those pointers finds no owner, so
            // no click fires.
            ht.pointerId = -1;

            ht.pressed = false;

        }



    }



    public RectF getBounds() {

        return bounds;

    }



    abstract void dispatchSelect(int index, TouchTarget src);



}
