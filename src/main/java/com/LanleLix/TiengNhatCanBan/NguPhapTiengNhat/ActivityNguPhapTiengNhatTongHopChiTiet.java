/*
 * Lists grammar summary rows for one lesson in a single-column RecyclerView, filled from
 * AssetDatabaseHelper using the lesson code passed in the launching Intent. It also loads a banner
 * ad and routes back through the interstitial manager. A blank GrammarItem is inserted before the
 * query results. The adapter is created before the span lookup, since the lookup calls
 * adapter.isHeaderPosition.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.GrammarItem;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class ActivityNguPhapTiengNhatTongHopChiTiet extends AppCompatActivity {

    NguPhapSummaryAdapter adapter;
    ArrayList<GrammarItem> items = new ArrayList<>();
    RecyclerView recyclerView;

    /**
     * Show interstitial ad when user presses back
     */
    @Override
    public void onBackPressed() {
        // finish() is called only from the dismissal callback, so the screen closes once the
        // interstitial manager reports dismissal.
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
        setContentView(R.layout.activity_ngu_phap_tieng_nhat_tong_hop_chi_tiet);
        recyclerView = findViewById(R.id.rvDanhSachMonAn);

        final LinearLayout adLayout = findViewById(R.id.quangcaobn);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });

        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adLayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The container is switched to visible only after a banner loads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

        });

        // getStringExtra returns null when the launcher did not set a "code" extra, and the value
        // is passed as-is to getGrammarSummaryByLesson.
        String lsNo = getIntent().getStringExtra("code");
        // This placeholder takes index 0, and the query results are appended after it, so result i
        // lands at adapter position i + 1.
        items.add(new GrammarItem(0, "", "", "", ""));
        items.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getGrammarSummaryByLesson(lsNo));

        adapter = new NguPhapSummaryAdapter(getApplicationContext(), items);

        // With a span count of 1 the lookup below returns 1 for headers and other rows alike, so
        // every row is full width. The lookup only makes a difference if this count is raised.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
