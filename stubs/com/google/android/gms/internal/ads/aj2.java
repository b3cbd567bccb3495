// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal provider.
package com.google.android.gms.internal.ads;

public final class aj2 implements t24 {
    public aj2(t24 p0) {
    }

    @Override
    public Object b() {
        return new hf2();
    }
}
