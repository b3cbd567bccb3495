// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the signals component.
package com.google.android.gms.internal.ads;

public abstract class bg2 {
    public abstract pt2 c();

    public abstract dv2 d();

    public abstract kf2 b();

    public abstract kf2 a();
}
