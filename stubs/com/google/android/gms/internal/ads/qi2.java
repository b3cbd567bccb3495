// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a signal collector factory.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class qi2 {
    public static kf2 a(Context context, je0 requestInfo, ke0 requestExtras, Object stats, eg2 appSignal,
            wh2 listSignal, z14 requestSignals, z14 time, z14 networkInfo, z14 location, z14 adRequest,
            z14 buildInfo, z14 timeval, z14 privateLayout, z14 locationProvider, kc3 executor, dv2 part,
            rn1 statsPart) {
        o73 signals = new o73();
        signals.add(appSignal);
        signals.add(listSignal);
        return new kf2(context, executor, signals, part, statsPart);
    }
}
