package com.zenvario.spider;

interface TapListener {
    // Receives the widget's base index, plus the option offset for option selectors
    public void onWidgetSelected(int targetIndex, TouchTarget src);

}
