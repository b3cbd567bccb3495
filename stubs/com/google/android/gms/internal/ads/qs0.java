// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a factory.
package com.google.android.gms.internal.ads;

public final class qs0 {
    public static rs0 a() {
        return new rs0();
    }
}
