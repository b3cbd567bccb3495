// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal wrapper.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;

public final class pi2 {
    public static hf2 a(hf2 signal, ScheduledExecutorService scheduler) {
        return signal;
    }
}
