// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider map factory.
package com.google.android.gms.internal.ads;

public final class j24 {
    public static i24 c(int size) {
        return new i24(size);
    }
}
