// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the component that holds the shared providers.
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.concurrent.ScheduledExecutorService;

public final class ap0 {
    private final Context context;
    private final ScheduledExecutorService scheduler;
    private final t24 shared = e24.c(we0::new);
    private final t24 signal = e24.c(hf2::new);
    private final t24 stats = e24.c(rn1::new);

    public ap0(Context context, ScheduledExecutorService scheduler) {
        this.context = context;
        this.scheduler = scheduler;
    }

    /** @return the context module, which here is the component itself */
    public static ap0 D(ap0 components) {
        return components;
    }

    public Context a() {
        return context;
    }

    public static t24 q0(ap0 components) {
        return components::a;
    }

    public static t24 p0(ap0 components) {
        return components::a;
    }

    public static t24 D0(ap0 components) {
        return () -> components.scheduler;
    }

    public static t24 m0(ap0 components) {
        return components.shared;
    }

    public static t24 P(ap0 components) {
        return components.signal;
    }

    public static t24 R(ap0 components) {
        return components.stats;
    }
}
