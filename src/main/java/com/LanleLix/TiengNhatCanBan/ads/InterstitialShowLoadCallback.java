/*
 * Receives the result of loads started by loadAd and keeps the unit id passed to that call. On
 * success it stores the ad in the manager and attaches a full-screen callback that reloads with
 * the same id. On failure it clears the manager's ad.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialShowLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager manager;
    final Context context;
    final String adUnitId;

    InterstitialShowLoadCallback(InterstitialAdManager manager, Context context, String adUnitId) {
        this.manager = manager;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        manager.interstitialAd = interstitialAd;

        manager.interstitialAd.setFullScreenContentCallback(new InterstitialShowFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        manager.interstitialAd = null;
    }

}
