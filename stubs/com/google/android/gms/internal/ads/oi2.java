// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): signal wrappers.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;

public final class oi2 {
    public static hf2 a(hf2 signal, t24 clock, ScheduledExecutorService scheduler, int timeout) {
        return signal;
    }

    public static hf2 b(hf2 signal, ScheduledExecutorService scheduler) {
        return signal;
    }

    public static hf2 c(hf2 signal, ScheduledExecutorService scheduler) {
        return signal;
    }
}
