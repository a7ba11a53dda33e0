/*
 * Shows grammar points one JLPT level at a time. The list items is passed by reference to
 * NguPhapSummaryAdapter. showLevel empties and refills that same list, then notifies the adapter,
 * which therefore never needs a new list. A banner ad loads into a container that becomes visible
 * only once loading succeeds. Leaving by back goes through the interstitial first.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import java.util.ArrayList;

/**
 * Grammar by level: the level buttons N5 to N1 each list that level's grammar points, N5 first.
 */
public class ActivityNguPhapTiengNhatCapDo extends AppCompatActivity {

    NguPhapSummaryAdapter adapter;
    /**
     * Must stay the same instance the adapter received; assigning a new list here would leave the
     * adapter showing the old one.
     */
    ArrayList<GrammarItem> items = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: the screen finishes only from the dismissal callback,
        // so it stays open until the manager calls onDismissed.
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
        setContentView(R.layout.activity_ngu_phap_tieng_nhat_cap_do);
        RecyclerView recyclerView = findViewById(R.id.rvDanhSachMonAn);

        // The container is made visible only in onAdLoaded below, so a failed load leaves it at
        // whatever visibility the layout gives it.
        final LinearLayout adLayout = findViewById(R.id.quangcaobn);
        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adLayout.addView(mAdView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }
        });

        adapter = new NguPhapSummaryAdapter(getApplicationContext(), items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        // buttons and levels are parallel arrays, so index 1 pairs R.id.n4 with "N4"; adding a
        // level means extending both at the same index.
        int[] buttons = {R.id.n5, R.id.n4, R.id.n3, R.id.n2, R.id.n1};
        final String[] levels = {"N5", "N4", "N3", "N2", "N1"};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a per-iteration final local so that each listener captures its own level
            // string.
            final String level = levels[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(level);
                }
            });
        }
        // The screen opens on N5 before any button is pressed.
        showLevel("N5");
    }

    /**
     * Rebuilds the list as one header plus the level's rows. For example, a level with 3 grammar
     * points gives 4 items: position 0 is the blank header and positions 1 to 3 are the points.
     * Every call replaces the previous level's rows entirely.
     */
    private void showLevel(String level) {
        items.clear();
        // The blank entry is the adapter's header at position 0.
        items.add(new GrammarItem(0, "", "", "", ""));
        items.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getGrammarByLevel(level));
        adapter.notifyDataSetChanged();
    }
}
