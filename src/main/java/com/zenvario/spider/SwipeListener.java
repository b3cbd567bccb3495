package com.zenvario.spider;

/**
 * Callbacks for one pointer's gesture, passed its tracker.
 */
interface SwipeListener {
    void onDown(SwipeTracker t);

    void onMove(SwipeTracker t);

    /** @param t Gesture to apply
     */
    boolean onFling(SwipeTracker t);
}
