/*
 * Receives the result of init's first ad request. On success it hands the ad to the manager and
 * attaches an InterstitialFullScreenCallback that reaches the manager through this object. On
 * failure it clears the manager's ad, so the next showAd starts a new load.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// Tùy chỉnh InterstitialAdLoadCallback
class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdManager manager;
    final Context context;

    InterstitialLoadCallback(InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        manager.interstitialAd = interstitialAd;

        manager.interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        manager.interstitialAd = null;
    }
}
