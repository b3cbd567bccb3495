// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal provider.
package com.google.android.gms.internal.ads;

public final class um1 implements t24 {
    public um1(t24 p0, t24 p1, t24 p2, t24 p3) {
    }

    @Override
    public Object b() {
        return new hf2();
    }
}
