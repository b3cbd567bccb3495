// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider set factory.
package com.google.android.gms.internal.ads;

public final class q24 {
    public static p24 a(int individual, int collections) {
        return new p24();
    }
}
