// Stand-in for the Mobile Ads interstitial ad (not rebuilt here): a load hands back an ad at once,
// and showing it writes to the log.
package h1;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class a_2 {
    private final String adUnitId;

    a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void b(Context context, String adUnitId, w0.f_2 request, b_2 loadCallback) {
        // Loads at once and never fails, unlike Mobile Ads, which loads in the background.
        loadCallback.b(new a_2(adUnitId));
    }

    public void e(Activity activity) {
        Log.i("InterstitialAd", "show " + adUnitId);
    }
}
