/*
 * Each queen is SpiderIcon.fillOval with its own painter id, queen1 to queen4, and its own RGB
 * fill at full alpha. All four are therefore the same centred oval, told apart only by colour.
 */
package com.zenvario.spider;

/**
 * Placeholder queen pictures for the drawn card set (see SpiderIcon).
 */
class SpiderIcon3 {
    static void drawQueenOfHearts(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "queen1", 0.9f, 0.2f, 0.6f);
    }

    static void drawQueenOfSpades(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "queen2", 0.15f, 0.5f, 0.2f);
    }

    static void drawQueenOfDiamonds(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "queen3", 0.95f, 0.85f, 0.2f);
    }

    static void drawQueenOfClubs(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "queen4", 0.1f, 0.7f, 0.7f);
    }
}
