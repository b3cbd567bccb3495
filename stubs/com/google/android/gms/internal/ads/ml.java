// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): a listener handed to the remote side.
package com.google.android.gms.internal.ads;

public final class ml {
}
