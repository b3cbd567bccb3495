// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider.
package com.google.android.gms.internal.ads;

public final class rt2 implements t24 {
    public rt2(t24 executor, t24 scheduler, t24 source) {
    }

    @Override
    public Object b() {
        return new pt2();
    }
}
