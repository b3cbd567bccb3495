/*
 * Base for widgets that follow one pointer at a time. A down inside the bounds claims the pointer,
 * and moves from that pointer update pressed and the last position. The matching up releases the
 * pointer and calls onClick if it ends inside the bounds. Subclasses set bounds in draw, so hit
 * tests use the last drawn rectangle.
 */
package com.zenvario.spider;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;

/**

 *

 * Simplified multi touch infrastructure, filters touches to match simple callbacks

 * sets a base index for child items to identify them

 *

 */



public abstract class TouchTarget {



    public boolean enabled = true;



    public boolean isEnabled() {

        return enabled;

    }



    WidgetGroup parent;



    int baseIndex;



    /**
     * Stays empty until a subclass's draw sets it, so no touch lands before the first draw.
     */
    RectF bounds = new RectF();



    boolean pressed = false;



    /**
     * -1 means no pointer is tracked, and onTouchDown claims a pointer only in that case.
     */
    int pointerId = -1;

    long downTime = 0L;



    float downX = 0;

    float downY = 0;



    long lastMoveTime = 0L;

    float lastX = 0;

    float lastY = 0;

    float deltaX = 0;



    public void onClick() {}



    public boolean onTouchUp(int pId, float px, float py) {



        if(pointerId != pId) return false;



        pressed = false;



        if(bounds.contains(px, py)) {

            this.onClick();

        }



        pointerId = -1;



        lastX = 0;

        lastY = 0;



        downX = 0;

        downY = 0;

        deltaX = 0;



        return true;

    }



    public boolean onTouchMove(int pId, float px, float py) {

        if(pointerId == pId) {



            pressed = bounds.contains(px, py);



            // Positive when the pointer moved left since the previous event.
            deltaX = lastX - px;



            lastX = px;

            lastY = py;



            lastMoveTime = SystemClock.uptimeMillis();



            return true;

        }

        return false;

    }



    public boolean onTouchDown(int pId, float px, float py) {

        if(pointerId == -1 && bounds.contains(px, py)) {

            pressed = true;



            pointerId = pId;



            lastX = px;

            lastY = py;

            downX = px;

            downY = py;

            deltaX = 0;



            downTime = SystemClock.uptimeMillis();



            return true;

        }

        return false;

    }



    public abstract boolean draw(Canvas canvas, float frameTime);



    public void enable() {

        enabled = true;

    }



}
