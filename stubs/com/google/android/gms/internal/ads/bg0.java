// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the executors.
package com.google.android.gms.internal.ads;

public final class bg0 {
    /** Runs each task on the calling thread. */
    public static final kc3 a = Runnable::run;
}
