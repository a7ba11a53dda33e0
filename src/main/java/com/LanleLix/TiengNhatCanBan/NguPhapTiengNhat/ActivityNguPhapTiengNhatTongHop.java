/*
 * Shows a three-column RecyclerView grid of 51 hard-coded Question entries through
 * LessonListAdapter, plus a banner ad whose container is made visible once an ad loads. onCreate
 * does all setup in one pass. It initializes the ads SDK, then adds and loads the banner, then
 * fills the item list. It creates the adapter before the grid layout manager, because the span
 * lookup asks the adapter which positions are headers. Back goes through the shared
 * InterstitialAdManager, and the screen finishes only from that manager's dismissal callback.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.LanleLix.TiengNhatCanBan.ads.Question;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class ActivityNguPhapTiengNhatTongHop extends AppCompatActivity {

    /**
     * Assigned in onCreate before setLayoutManager; the span lookup reads this field whenever
     * layout asks for span sizes, so it must already be set by then.
     */
    LessonListAdapter adapter;
    /**
     * Backing list for the adapter, filled once in onCreate; this class does not change it
     * afterwards.
     */
    ArrayList<Question> items = new ArrayList<>();
    RecyclerView recyclerView;

    /**
     * Show interstitial ad when user presses back
     */
    @Override
    public void onBackPressed() {
        // finish() runs only inside onDismissed, so whether and when back closes this screen
        // depends on the manager invoking that callback.
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngu_phap_tieng_nhat_tong_hop);
        recyclerView = findViewById(R.id.rvDanhSachMonAn);

        final LinearLayout adLayout = findViewById(R.id.quangcaobn);

        // The completion callback is empty, and the banner request below is issued right away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });

        // The banner is built in code, and its unit id from R.string.Banner and the BANNER size
        // are set before it is added and loaded.
        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adLayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The container is made visible only when onAdLoaded fires; nothing here changes its
        // visibility if the request fails.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

        });

        // Added while the list is still empty, so this entry sits at adapter position 0, ahead of
        // every numbered entry.
        items.add(new Question(0, "", "", "", "", ""));

        // Entries labeled "1" to "50" follow in order, giving 51 items in total; only the second
        // constructor argument differs between them.
        items.add(new Question(0, "1", "", "", "", ""));
        items.add(new Question(0, "2", "", "", "", ""));
        items.add(new Question(0, "3", "", "", "", ""));
        items.add(new Question(0, "4", "", "", "", ""));
        items.add(new Question(0, "5", "", "", "", ""));
        items.add(new Question(0, "6", "", "", "", ""));
        items.add(new Question(0, "7", "", "", "", ""));
        items.add(new Question(0, "8", "", "", "", ""));
        items.add(new Question(0, "9", "", "", "", ""));
        items.add(new Question(0, "10", "", "", "", ""));
        items.add(new Question(0, "11", "", "", "", ""));
        items.add(new Question(0, "12", "", "", "", ""));
        items.add(new Question(0, "13", "", "", "", ""));
        items.add(new Question(0, "14", "", "", "", ""));
        items.add(new Question(0, "15", "", "", "", ""));
        items.add(new Question(0, "16", "", "", "", ""));
        items.add(new Question(0, "17", "", "", "", ""));
        items.add(new Question(0, "18", "", "", "", ""));
        items.add(new Question(0, "19", "", "", "", ""));
        items.add(new Question(0, "20", "", "", "", ""));
        items.add(new Question(0, "21", "", "", "", ""));
        items.add(new Question(0, "22", "", "", "", ""));
        items.add(new Question(0, "23", "", "", "", ""));
        items.add(new Question(0, "24", "", "", "", ""));
        items.add(new Question(0, "25", "", "", "", ""));
        items.add(new Question(0, "26", "", "", "", ""));
        items.add(new Question(0, "27", "", "", "", ""));
        items.add(new Question(0, "28", "", "", "", ""));
        items.add(new Question(0, "29", "", "", "", ""));
        items.add(new Question(0, "30", "", "", "", ""));
        items.add(new Question(0, "31", "", "", "", ""));
        items.add(new Question(0, "32", "", "", "", ""));
        items.add(new Question(0, "33", "", "", "", ""));
        items.add(new Question(0, "34", "", "", "", ""));
        items.add(new Question(0, "35", "", "", "", ""));
        items.add(new Question(0, "36", "", "", "", ""));
        items.add(new Question(0, "37", "", "", "", ""));
        items.add(new Question(0, "38", "", "", "", ""));
        items.add(new Question(0, "39", "", "", "", ""));
        items.add(new Question(0, "40", "", "", "", ""));
        items.add(new Question(0, "41", "", "", "", ""));
        items.add(new Question(0, "42", "", "", "", ""));
        items.add(new Question(0, "43", "", "", "", ""));
        items.add(new Question(0, "44", "", "", "", ""));
        items.add(new Question(0, "45", "", "", "", ""));
        items.add(new Question(0, "46", "", "", "", ""));
        items.add(new Question(0, "47", "", "", "", ""));
        items.add(new Question(0, "48", "", "", "", ""));
        items.add(new Question(0, "49", "", "", "", ""));
        items.add(new Question(0, "50", "", "", "", ""));

        // Created before the layout manager so that the adapter field the span lookup reads is
        // already set when layout first asks for span sizes.
        adapter = new LessonListAdapter(getApplicationContext(), items);

        GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header position takes all 3 spans and fills its own row, while every other
                // cell takes 1. If only position 0 is a header, the 50 numbered cells form 16 full
                // rows of 3 plus a last row of 2.
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
