// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a factory.
package com.google.android.gms.internal.ads;

public final class yn0 {
    public static zn0 a() {
        return new zn0();
    }
}
