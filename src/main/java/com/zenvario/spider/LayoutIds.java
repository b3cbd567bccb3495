/*
 * Holds one layout resource id in a static, reassignable field.
 */
package com.zenvario.spider;

public abstract class LayoutIds {
    public static int layoutId = R.layout.activity_my_game_board;
}
