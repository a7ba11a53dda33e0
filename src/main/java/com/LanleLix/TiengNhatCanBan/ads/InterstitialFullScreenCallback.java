/*
 * Reacts to full-screen events of the ad that init's first request loaded, reaching the manager
 * and context through the load callback that created it. A failed show drops the ad, reloads only
 * while retried is false, and calls the stored listener; a dismissal calls the listener, drops the
 * ad and reloads. The remaining overrides only call super.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialFullScreenCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialFullScreenCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Clearing the ad comes first, because loadAd only sends a request when no ad is held.
        loadCallback.manager.interstitialAd = null;
        if (!loadCallback.manager.retried) {
            loadCallback.manager.retried = true;
            loadCallback.manager.loadAd(loadCallback.context, loadCallback.manager.adUnitId);
        }
        // callback is set only by showAd just before a show, so it may still be null here.
        if (loadCallback.manager.callback != null) {
            loadCallback.manager.callback.onDismissed();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (loadCallback.manager.callback != null) {
            loadCallback.manager.callback.onDismissed();
        }
        // The dismissed ad is dropped, so loadAd requests a new one.
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.loadAd(loadCallback.context, loadCallback.manager.adUnitId);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
