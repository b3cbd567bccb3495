// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider of one input value.
package com.google.android.gms.internal.ads;

public final class li2 implements t24 {
    private final fi2 inputs;

    public li2(fi2 inputs) {
        this.inputs = inputs;
    }

    @Override
    public Object b() {
        return inputs.c();
    }
}
