// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the SDK log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class mf0 {
    public static void i(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
