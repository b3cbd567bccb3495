// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a module.
package com.google.android.gms.internal.ads;

public class no0 {
}
