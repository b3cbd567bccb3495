// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

public final class eg2 extends hf2 {
    public eg2(me0 p0, kc3 p1, String p2, String p3, int p4) {
    }
}
