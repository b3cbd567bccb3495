// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

public final class ci2 extends hf2 {
    public ci2(s70 p0, ScheduledExecutorService p1, Context p2) {
    }
}
