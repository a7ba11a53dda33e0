/*
 * Drives the alphabet hub under Robolectric to check how InterstitialAdManager gates opening the
 * Hiragana screen. The first test expects a shown ad to hold the screen back until the stub ad's
 * posted dismissal has run. It then expects a second tap within the waiting time to open the
 * screen at once, leaving the TimeShowFullBN timestamp in the DataQC preferences unchanged. The
 * second test feeds a load failure and a show failure straight into the manager's callbacks,
 * because the stub InterstitialAd never fails, and expects the caller's continuation to run both
 * times.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import static com.LanleLix.TiengNhatCanBan.TestSupport.idle;
import static com.LanleLix.TiengNhatCanBan.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.LanleLix.TiengNhatCanBan.BangChuCai.ActivityHocBangChuCaiHiragana;
import com.LanleLix.TiengNhatCanBan.BangChuCai.Activity_LuyenBangChuCai_Main;
import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.TestSupport;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showsOnceThenSkipsWithinTimeShowAndNavigationGoesOn() throws Exception {
        TestSupport.start();
        Activity_LuyenBangChuCai_Main hub = Robolectric.buildActivity(Activity_LuyenBangChuCai_Main.class).setup().get();
        idle();
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.quangcaobn).getVisibility());

        hub.findViewById(R.id.hira).performClick();
        // Shown: the screen opens only once the ad is dismissed.
        assertNull(shadowOf(hub).peekNextStartedActivity());
        // The stored show time anchors the second half of the test: finding the same value after
        // the second tap shows that no second ad was shown.
        long shownAt = hub.getSharedPreferences("DataQC", 0).getLong("TimeShowFullBN", 0);
        assertTrue(shownAt > 0);
        idle();
        next(hub, ActivityHocBangChuCaiHiragana.class);

        // Within TimeShow: no ad, the screen opens at once.
        hub.findViewById(R.id.hira).performClick();
        next(hub, ActivityHocBangChuCaiHiragana.class);
        assertEquals(shownAt, hub.getSharedPreferences("DataQC", 0).getLong("TimeShowFullBN", 0));
    }

    @Test
    public void aFailedLoadIsAskedForAgainAndAFailedShowStillLetsTheCallerGoOn() throws Exception {
        TestSupport.start();
        Activity_LuyenBangChuCai_Main hub = Robolectric.buildActivity(Activity_LuyenBangChuCai_Main.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        new InterstitialLoadCallback(manager, hub).onAdFailedToLoad(new LoadAdError());
        boolean[] dismissed = {false};
        // With no ad loaded, the continuation must run before showAd returns, because dismissed is
        // checked with no idle() in between.
        manager.showAd(hub, () -> dismissed[0] = true);
        assertTrue(dismissed[0]);
        // Running the queued work lets the reload that the failure is expected to trigger
        // complete, through the stub's posted onAdLoaded.
        idle();
        assertNotNull(manager.interstitialAd);

        // An ad that fails to show.
        new InterstitialShowLoadCallback(manager, hub, manager.adUnitId).onAdLoaded(new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(android.app.Activity activity) {
                // This fails synchronously, so the check below needs no idle().
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        });
        dismissed[0] = false;
        manager.showAd(hub, () -> dismissed[0] = true);
        assertTrue(dismissed[0]);
    }
}
