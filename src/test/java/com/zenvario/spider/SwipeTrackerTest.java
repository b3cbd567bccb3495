/*
 * Checks SwipeTracker's release velocity, averaged over the last 200 milliseconds of samples, and
 * its stationary test, which depends on the static minSwipeDistance.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Release velocity and taps. */
public class SwipeTrackerTest {
    @Test
    public void velocityAveragesTheLast200Milliseconds() {
        SwipeTracker tracker = new SwipeTracker(0, 0, 0, 0);
        tracker.addSample(300, 500, 0);
        tracker.addSample(400, 600, 0);
        tracker.addSample(500, 700, 50);
        Vector2 velocity = tracker.getVelocity();
        // The expected 1000 and 250 equal the change from the sample at 300 to the one at 500 (200
        // and 50) over 0.2 s.
        assertEquals(1000, velocity.x, 1e-3);
        assertEquals(250, velocity.y, 1e-3);
        tracker = new SwipeTracker(0, 0, 0, 0);
        tracker.addSample(10, 10, 0);
        assertEquals(200, tracker.getVelocity().x, 1e-3);
    }

    @Test
    public void aGestureIsStationaryWhenShortOrWhenItBarelyMoves() {
        // Static, so the 50 stays set for later tests.
        SwipeTracker.minSwipeDistance = 50;
        SwipeTracker tracker = new SwipeTracker(0, 0, 0, 0);
        assertTrue(tracker.isStationary());
        tracker.addSample(90, 300, 0);
        assertTrue(tracker.isStationary());
        tracker.addSample(200, 30, 0);
        assertTrue(tracker.isStationary());
        tracker.addSample(210, 60, 0);
        assertFalse(tracker.isStationary());
        tracker = new SwipeTracker(0, 0, 0, 0);
        tracker.addSample(250, 0, 0);
        assertFalse(tracker.isStationary());
    }
}
