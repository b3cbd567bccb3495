/*
 * Times frames: returns clamped seconds between getDelta calls and tracks frames per second.
 */
package com.zenvario.spider;

import android.os.SystemClock;

public class FrameTimer {
    long lastFrameTime = 0;
    int framesCounted = 0;
    int elapsedMs = 0;
    int fps = 0;

    /* @return Delta in seconds. */
    public float getDelta() {
        long time = SystemClock.uptimeMillis();
        elapsedMs += time - lastFrameTime;
        ++framesCounted;
        if (elapsedMs > 1000) {
            fps = Math.round(framesCounted / (0.001f * elapsedMs));
            elapsedMs = 0;
            framesCounted = 0;
        }
        float delta = (time - lastFrameTime) / 1000.0f;
        lastFrameTime = time;
        // Gaps over 0.5 s give 0.001, and the first call measures from 0 so it normally lands
        // there; others cap at 0.05: 16 ms gives 0.016, 80 ms gives 0.05.
        return Math.min(0.05f, delta > 0.5f ? 0.001f : delta);
    }
}
