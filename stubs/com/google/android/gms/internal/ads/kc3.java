// Stand-in for a class of the Google Mobile Ads library (not rebuilt here): an executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public interface kc3 extends Executor {
}
