// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): the stages of a request.
package com.google.android.gms.internal.ads;

public enum it2 {
    GMS_SIGNALS, BUILD_URL, HTTP, PRE_PROCESS
}
