/*
 * A parent group that forwards every child selection, with its index and source, straight to a
 * TapListener.
 */
package com.zenvario.spider;

public class ListenerAdapter extends WidgetGroup {



    TapListener listener;



    public ListenerAdapter(TapListener listener) {

        this.listener = listener;

    }



    @Override

    void dispatchSelect(int buttonIndex, TouchTarget src) {

        listener.onWidgetSelected(buttonIndex, src);

    }
}
