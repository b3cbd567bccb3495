// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class vg2 extends hf2 {
    public vg2(Object p0, Context p1, String p2, kc3 p3) {
    }
}
