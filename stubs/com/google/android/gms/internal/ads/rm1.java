// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider factory.
package com.google.android.gms.internal.ads;

public final class rm1 {
    public static t24 a() {
        return rm1::new;
    }
}
