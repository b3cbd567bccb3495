// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the inputs of the signals.
package com.google.android.gms.internal.ads;

import java.util.List;

public interface fi2 {
    int a();

    String b();

    String c();

    String d();

    List f();
}
