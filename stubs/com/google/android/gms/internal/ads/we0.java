// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a shared dependency.
package com.google.android.gms.internal.ads;

public class we0 {
}
