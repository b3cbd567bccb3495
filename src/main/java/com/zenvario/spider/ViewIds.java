package com.zenvario.spider;

/**
 * Holds the game board view id.
 */
public abstract class ViewIds {
    /**
     * Not final, so uses read this field at run time instead of inlining it.
     */
    public static int mainView = R.id.main_view;
}
