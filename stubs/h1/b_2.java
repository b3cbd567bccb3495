// Stand-in for the Mobile Ads interstitial load callback (not rebuilt here).
package h1;

public abstract class b_2 {
    /** Loading failed. */
    public abstract void a(w0.l_2 error);

    /** An ad was loaded. */
    public abstract void b(Object interstitialAd);
}
