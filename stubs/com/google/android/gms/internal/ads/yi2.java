// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

public final class yi2 extends hf2 {
    public yi2(kc3 p0) {
    }
}
