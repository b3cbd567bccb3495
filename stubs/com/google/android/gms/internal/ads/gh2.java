// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal source.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

public final class gh2 extends hf2 {
    public gh2(me0 p0, int p1, Context p2, we0 p3, ScheduledExecutorService p4, kc3 p5, String p6) {
    }
}
