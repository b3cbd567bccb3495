// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider.
package com.google.android.gms.internal.ads;

public final class ev2 implements t24 {
    public ev2(t24 source) {
    }

    @Override
    public Object b() {
        return new dv2();
    }
}
