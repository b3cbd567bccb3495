// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider of one input value.
package com.google.android.gms.internal.ads;

public final class ii2 implements t24 {
    private final fi2 inputs;

    public ii2(fi2 inputs) {
        this.inputs = inputs;
    }

    public static String c(fi2 inputs) {
        return inputs.b();
    }

    @Override
    public Object b() {
        return c(inputs);
    }
}
