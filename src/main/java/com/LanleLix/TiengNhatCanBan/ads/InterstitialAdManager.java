/*
 * Keeps at most one loaded interstitial ad and shows it only when the interval since the last
 * recorded show has passed, saving show times in the DataQC preferences. init must run first: it
 * reads the unit id and interval from resources and starts the first load, whose callback stores
 * the ad here. The full-screen callbacks later clear the ad, call loadAd for a replacement, and
 * call the listener that showAd stored.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.LanleLix.TiengNhatCanBan.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;
    InterstitialAd interstitialAd = null;
    SharedPreferences prefs;
    OnDismissedListener callback;
    /**
     * Set once a failed show has asked for a reload; showAd resets it before each show.
     */
    boolean retried;
    String adUnitId;
    private Long showIntervalMs;

    public InterstitialAdManager() {
        retried = false;
    }

    private boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * With a 60000 ms interval and a last show 30000 ms ago, the ad is not shown: loadAd runs,
     * requesting only if no ad is held, and the listener is called at once.
     */
    public void showAd(Activity activity, OnDismissedListener callback) {
        long currentTime = System.currentTimeMillis();
        prefs = activity.getApplicationContext().getSharedPreferences("DataQC", Context.MODE_PRIVATE);
        long lastAdDisplayTime = prefs.getLong("TimeShowFullBN", 0);

        // The stored time defaults to 0, so the first show needs only a loaded ad.
        if (isAdLoaded() && (currentTime - lastAdDisplayTime >= showIntervalMs)) {
            SharedPreferences.Editor editor = prefs.edit();
            // The time is saved before show, so a show that then fails still restarts the
            // interval.
            editor.putLong("TimeShowFullBN", currentTime);
            editor.apply();
            retried = false;
            this.callback = callback;
            interstitialAd.show(activity);
        } else {
            loadAd(activity.getApplicationContext(), adUnitId);
            callback.onDismissed();
        }
    }

    /**
     * Requests a load only while no ad is held. Success replaces the held ad; failure clears it.
     */
    void loadAd(Context context, String adUnitId) {
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, adUnitId, adRequest, new InterstitialShowLoadCallback(this, context, adUnitId));
        }
    }

    public void init(Context context) {
        adUnitId = context.getString(R.string.Interstitial);
        showIntervalMs = Long.valueOf(context.getString(R.string.TimeShow));
        prefs = context.getSharedPreferences("DataQC", Context.MODE_PRIVATE);

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialLoadCallback(this, context));
    }

    public interface OnDismissedListener {
        void onDismissed();
    }
}
