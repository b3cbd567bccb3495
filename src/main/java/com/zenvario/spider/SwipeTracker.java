/*
 * Records one pointer's timestamped positions from its first sample onward and answers how fast it
 * moved recently and whether it stayed put.
 */
package com.zenvario.spider;

import java.util.ArrayList;
import java.util.List;

class SwipeTracker {
    public List<Vector2> points = new ArrayList<Vector2>();
    public List<Long> times = new ArrayList<Long>();
    int pointerId;

    SwipeTracker(int pointerId, long time, float x, float y) {
        this.pointerId = pointerId;
        times.add(time);
        points.add(new Vector2(x, y));
    }

    public void addSample(long time, float x, float y) {
        times.add(time);
        points.add(new Vector2(x, y));
    }

    /**
     * Computes velocity in pixels per second, averaged over the samples of
     * the last 200ms.
     */
    Vector2 getVelocity() {
        Vector2 velocity = new Vector2();

        // Average velocity within the last 200ms.
        long elapsed = 0;
        for (int i = points.size()-2; i >= 0; --i) {
            // Includes each step whose start sample lies within 200 ms of the latest; 30 px over
            // 60 ms gives 500 px/s.
            if (times.get(i) >= times.get(times.size()-1) - 200) {
                velocity.add(points.get(i+1).minus(
                        points.get(i)));

                elapsed += times.get(i+1) - times.get(i);
            }
        }

        // A 50 ms floor keeps short bursts from inflating speed: 30 px over 20 ms gives 600 px/s,
        // not 1500.
        float scale = 1000.0f / Math.max(50, elapsed);
        velocity.scale(scale);

        return velocity;
    }

    /**
     * Computes whether the gesture is short enough, and has moved little
     * enough, to be considered stationary.
     */
    public boolean isStationary() {
        if (points.size() < 2) {
            return true;
        }

        long timeUp = times.get(times.size()-1) - times.get(0);
        if (timeUp <= 100) {
            return true;
        }
        if (timeUp >= 250) {
            return false;
        }

        // Between 100 and 250 ms only net movement from first to last sample decides;
        // minSwipeDistance is static, so changing it affects every tracker.
        float distance = points.get(points.size()-1).distanceTo(points.get(0));
        return (distance < minSwipeDistance);
    }

    public static float minSwipeDistance = 50;

    float getLastX() {
        return points.size() == 0 ? 0.0f : points.get(points.size()-1).x;
    }

    float getLastY() {
        return points.size() == 0 ? 0.0f : points.get(points.size()-1).y;
    }
}
