// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a dependency.
package com.google.android.gms.internal.ads;

public class zl {
}
