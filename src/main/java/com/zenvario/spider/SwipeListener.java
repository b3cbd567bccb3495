package com.zenvario.spider;

/**
 * Callbacks for one pointer's gesture, passed its tracker.
 */
interface SwipeListener {
    void onUp(SwipeTracker t);

    void onMove(SwipeTracker t);

    /** @param t Gesture to apply
     */
    boolean onDown(SwipeTracker t);
}
