// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the loaded ad.
package com.google.android.gms.internal.ads;

public final class n00 {
    public final String a;
    public final android.os.Bundle b;

    public n00(String name, android.os.Bundle bundle) {
        this.a = name;
        this.b = bundle;
    }
}
