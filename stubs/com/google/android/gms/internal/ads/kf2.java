// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal collector.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class kf2 {
    public kf2(Context context, kc3 executor, o73 signals, dv2 part, rn1 stats) {
    }
}
