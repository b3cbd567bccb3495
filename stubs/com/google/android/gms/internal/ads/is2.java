// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the executor provider.
package com.google.android.gms.internal.ads;

public final class is2 {
    public static t24 a() {
        return () -> bg0.a;
    }
}
