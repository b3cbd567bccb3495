// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

public final class rh2 extends hf2 {
    public rh2(je0 p0, kc3 p1, String p2) {
    }
}
