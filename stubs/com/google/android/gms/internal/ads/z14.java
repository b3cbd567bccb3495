// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a lazy value.
package com.google.android.gms.internal.ads;

public interface z14 {
}
