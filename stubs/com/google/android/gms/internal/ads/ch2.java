// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal provider.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

public final class ch2 implements t24 {
    public ch2(t24 p0, t24 p1, t24 p2, t24 p3, t24 p4) {
    }

    public static hf2 a(String name, zl dependency, we0 shared, ScheduledExecutorService scheduler, kc3 executor) {
        return new hf2();
    }

    @Override
    public Object b() {
        return new hf2();
    }
}
