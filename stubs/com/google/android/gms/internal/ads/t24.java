// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a provider of one value.
package com.google.android.gms.internal.ads;

public interface t24 {
    Object b();
}
