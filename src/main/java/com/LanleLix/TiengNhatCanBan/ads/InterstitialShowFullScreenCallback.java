/*
 * Reacts to full-screen events of ads loaded through loadAd, using the unit id captured by its
 * load callback rather than the manager's field. A failed show drops the ad, reloads only while
 * retried is false, and calls the stored listener. A dismissal calls the listener first, then
 * drops the ad and requests another. The remaining overrides only call super.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialShowFullScreenCallback extends FullScreenContentCallback {
    final InterstitialShowLoadCallback loadCallback;

    InterstitialShowFullScreenCallback(InterstitialShowLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // The ad must be null before loadAd, which otherwise sends no request.
        loadCallback.manager.interstitialAd = null;
        if (!loadCallback.manager.retried) {
            loadCallback.manager.retried = true;
            loadCallback.manager.loadAd(loadCallback.context, loadCallback.adUnitId);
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
        // The shown ad is dropped, so loadAd requests a replacement using the stored unit id.
        loadCallback.manager.interstitialAd = null;
        loadCallback.manager.loadAd(loadCallback.context, loadCallback.adUnitId);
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
