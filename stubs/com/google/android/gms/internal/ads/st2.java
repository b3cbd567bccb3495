// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider.
package com.google.android.gms.internal.ads;

public final class st2 implements t24 {
    private final t24 set;

    public st2(t24 set) {
        this.set = set;
    }

    @Override
    public Object b() {
        return set.b();
    }
}
