// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal provider.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

public final class ag2 implements t24 {
    public ag2(rs0 p0, t24 p1, t24 p2, t24 p3, t24 p4, t24 p5, t24 p6) {
    }

    public static hf2 a(me0 dependency, Context context, ScheduledExecutorService scheduler, kc3 executor,
            int number, String first, String second) {
        return new hf2();
    }

    @Override
    public Object b() {
        return new hf2();
    }
}
