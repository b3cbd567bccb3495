// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider factory.
package com.google.android.gms.internal.ads;

public final class hs0 {
    public static t24 a() {
        return hs0::new;
    }
}
