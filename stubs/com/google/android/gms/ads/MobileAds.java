// Stand-in for the Google Mobile Ads SDK entry point (not rebuilt here): no network work.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    /** Starts the SDK and tells the listener it is ready. */
    public static void a(Context context, c1.c_2 listener) {
        Log.i("MobileAds", "initialized");
        listener.a(new c1.b_2());
    }

    /** Takes the request configuration; the stand-in loads no real ads, so it changes nothing. */
    public static void b(w0.s_2 requestConfiguration) {
    }
}
