// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class wh2 extends hf2 {
    public wh2(zq p0, kc3 p1, List p2) {
    }
}
