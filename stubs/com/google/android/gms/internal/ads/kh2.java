// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class kh2 extends hf2 {
    public kh2(lm p0, kc3 p1, Context p2) {
    }
}
