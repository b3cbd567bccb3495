package com.zenvario.spider;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

public class MainActivity
        extends androidx.fragment.app.FragmentActivity
        implements v1.e_2.b_2, v1.e_2.c_2 {

    /**
     * Created in onCreate; if onCreate throws first it stays null and the methods below fail on
     * first use.
     */
    private v1.e_2 googleApiClient;

    h1.a_2 interstitialAd;

    /**
     * Loads the next interstitial ad.
     */
    private void loadInterstitialAd() {
        // Load an interstitial ad
        h1.a_2.b(this, "ca-app-pub-0000000000000000"
                        + "/0000000000", new w0.f_2.a_2().c(),
                new h1.b_2() {
                    /**
                     * Stores the loaded interstitial ad.
                     *
                     * @param interstitialAdParam the loaded ad
                     */
                    public void onInterstitialLoaded(h1.a_2 interstitialAdParam) {
                        // Keeps only the latest loaded ad; showInterstitialAd reads and shows it
                        // from here.
                        MainActivity.this.interstitialAd = interstitialAdParam;
                    }

                    /**
                     * Clears the stored ad when loading fails.
                     *
                     * @param interstitialAdError interstitial ad error
                     */
                    @Override
                    public void a(w0.l_2 interstitialAdError) {
                        // Cleared so showInterstitialAd reports false until a later load succeeds.
                        MainActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void b(Object interstitialAdParam) {
                        // This raw-typed callback forwards to the typed handler above.
                        onInterstitialLoaded((h1.a_2) interstitialAdParam);
                    }
                });
    }

    /**
     * Connects the API client unless it is already connected or connecting.
     */
    public void connectGoogleApi() {
        try {
            // Skips connecting when the client is already connected or connecting, so repeated
            // calls start no second connection.
            if (!googleApiClient.l()
                    && !googleApiClient.m()) {
                googleApiClient.d();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the achievements screen when the client is connected.
     */
    public void showAchievements() {
        if (!googleApiClient.l()) {
            return;
        }

        // 666 is the request code of the result, the same one used for leaderboards.
        startActivityForResult(i2.c_2.f.b(googleApiClient), 666);
    }

    /**
     * Shows the leaderboard named by a string resource when the client is connected.
     *
     * @param resId resource id
     */
    public void showLeaderboard(int resId) {
        try {
            if (!googleApiClient.l()) {
                return;
            }
            // The leaderboard id comes from a string resource; 2 and 0 are passed to the call as
            // they are.
            startActivityForResult(i2.c_2.h.b(googleApiClient, getResources()
                    .getString(resId), 2, 0), 666);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the loaded interstitial ad, if any, and starts loading the next one.
     *
     * @return True if interstitial can be displayed, or false otherwise.
     */
    boolean showInterstitialAd() {
        // The stored ad is not cleared after showing, so a later call shows it again until a new
        // load replaces it.
        boolean canDisplay = false;
        if (interstitialAd != null) {
            interstitialAd.e(this);
            canDisplay = true;
        }

        // A new load starts every time, whether or not an ad was shown.
        loadInterstitialAd();
        return canDisplay;
    }

    /**
     * Display a toast message to the user with the specified text.
     *
     * @param msg the message to display
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Unlocks an achievement when the client is connected.
     *
     * @param achievementName the name of the achievement to unlock
     */
    public void unlockAchievement(String achievementName) {
        // Calls made while disconnected are dropped and not queued, so the unlock is lost.
        if (!googleApiClient.l()) {
            return;
        }

        i2.c_2.f.a(googleApiClient, achievementName);

    }

    /**
     * Submit a given score to a leaderboard instance.
     *
     * @param resId         the resource of leaderboard
     * @param score the score to submit
     */
    public void submitScore(int resId, long score) {
        // Calls made while disconnected are dropped, so the score is not submitted.
        if (!googleApiClient.l()) {
            return;
        }

        i2.c_2.h.a(googleApiClient, getResources()
                .getString(resId), score);
    }

    // google play services callbacks
    @Override
    public void M(u1.b_2 result) {
        showToast(result.toString());
    }

    @Override
    public void c(int i) {
        try {
            showToast("onConnectionSuspended " + i);
            // Reconnects as soon as the connection is suspended.
            googleApiClient.d();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void k0(Bundle connectionHint) {
        try {
            // Assumes the view with this id is a MainView; a wrong type or a missing view is only
            // logged.
            MainView view = getWindow().getDecorView()
                    .findViewById(ViewIds.mainView);
            view.onReset();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    // Activity's lifecycle events.

    @Override
    public void onBackPressed() {
        try {
            // The back key returns to the game instead of taking the default back action, so the
            // activity is not closed here.
            MainView view = getWindow().getDecorView()
                    .findViewById(ViewIds.mainView);
            view.returnToGame();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(LayoutIds.layoutId);
            // Keep the screen on.
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Built after setContentView, and before any of the methods above can use the client.
            googleApiClient = new v1.e_2.a_2(this)
                    .f(this, this)
                    .a(i2.c_2.d)
                    .c(i2.c_2.a)
                    .b(this)
                    .d();

            // Initialize the Mobile Ads SDK.
            MobileAds.a(this, new c1.c_2() {
                @Override
                public void a(c1.b_2 initializationStatus) {
                    // Nothing to do here.
                }
            });

            // The device ids are passed to the ads configuration as they stand; they are set after
            // the SDK initialization call.
            List<String> testDeviceIds = Arrays.asList(
                    "A29B507D570D29DB8ED4FAA270C2CA93",
                    "178F20E4BC0856808B2787D37CADCB3C",
                    "CDDEAD98A2E081AE6BD6DE54AEF1776D",
                    "F0E1CAF5A98C054DE9FB00F77270A67D",
                    "B3EEABB8EE11C2BE770B684D95219ECB");
            w0.s_2.a_2 configurationBuilder = new w0.s_2.a_2();
            MobileAds.b(configurationBuilder.b(testDeviceIds).a());

            // The first ad loads only after the request configuration is set, so that
            // configuration applies to it.
            loadInterstitialAd();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
