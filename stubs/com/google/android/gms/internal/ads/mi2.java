// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a constant signal source.
package com.google.android.gms.internal.ads;

public final class mi2 extends hf2 {
    public static final mi2 a = new mi2();
}
