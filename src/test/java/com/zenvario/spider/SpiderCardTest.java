/*
 * Checks SpiderCard by stepping advance in 0.05 steps, where the card must hold still through its
 * delay and then end exactly on its target position and rotation. It also checks containsPoint,
 * whose accepted point swaps between two offsets when the card turns 90 degrees.
 */
package com.zenvario.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A card's animation and its hit test. */
public class SpiderCardTest {
    @Test
    public void animationWaitsOutTheDelayThenReachesItsTarget() {
        // Static, so this value also holds for any later test in the same run.
        SpiderCard.maxStep = 1000;
        SpiderCard card = new SpiderCard(1, 5);
        card.targetPosition.set(300, 400);
        card.targetRotation = 90;
        card.delay = 0.1f;
        // Still inside the 0.1 delay, advance reports motion but the card has not moved.
        assertTrue(card.advance(0.05f));
        assertEquals(0, card.position.x, 0);
        int steps = 0;
        while (card.advance(0.05f)) {
            steps++;
        }
        assertTrue(steps < 20);
        assertEquals(300, card.position.x, 0);
        assertEquals(400, card.position.y, 0);
        assertEquals(90, card.rotation, 0);
        assertFalse(card.advance(0.05f));
    }

    @Test
    public void hitTestFollowsRotationAndWobble() {
        SpiderCard card = new SpiderCard(1, 5);
        card.position.set(100, 100);
        card.wobble = 0;
        assertTrue(card.containsPoint(104, 108, 10, 20, false));
        assertFalse(card.containsPoint(108, 104, 10, 20, false));
        card.rotation = 90;
        assertTrue(card.containsPoint(108, 104, 10, 20, false));
        assertFalse(card.containsPoint(104, 108, 10, 20, false));
        card.wobble = 90;
        assertTrue(card.containsPoint(104, 108, 10, 20, true));
    }
}
