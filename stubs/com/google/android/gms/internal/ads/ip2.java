// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a component part.
package com.google.android.gms.internal.ads;

public class ip2 {
}
