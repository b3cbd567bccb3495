// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the not-null check.
package com.google.android.gms.internal.ads;

public final class n24 {
    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException("A required value is null");
        }
        return reference;
    }
}
