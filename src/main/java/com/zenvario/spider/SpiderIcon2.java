/*
 * Each king is SpiderIcon.fillOval with its own painter id, king1 to king4, and its own RGB fill
 * at full alpha. All four are therefore the same centred oval, told apart only by colour.
 */
package com.zenvario.spider;

/**
 * Placeholder king pictures for the drawn card set (see SpiderIcon).
 */
class SpiderIcon2 {
    static void drawKingOfHearts(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "king1", 0.7f, 0.1f, 0.1f);
    }

    static void drawKingOfSpades(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "king2", 0.05f, 0.05f, 0.05f);
    }

    static void drawKingOfDiamonds(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "king3", 0.6f, 0.3f, 0.05f);
    }

    static void drawKingOfClubs(CardBitmapRenderer.PathPainter painter) {
        SpiderIcon.fillOval(painter, "king4", 0.05f, 0.15f, 0.5f);
    }
}
