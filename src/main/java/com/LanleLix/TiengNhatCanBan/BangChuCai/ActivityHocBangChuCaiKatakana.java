/*
 * Lays out the category "3" letter list as a five-column grid with a banner ad in a separate
 * container. The list begins with the empty placeholder used by the detail screen, so positions
 * match its ids. Header positions reported by the adapter span the full row through the span
 * lookup. Back presses pass through the interstitial ad manager before finishing.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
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

public class ActivityHocBangChuCaiKatakana extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<Question> characters = new ArrayList<>();
    /**
     * Assigned before the grid is attached, since the span lookup calls it for every position.
     */
    KatakanaAdapter adapter;

    @Override
    public void onBackPressed() {
        // The activity finishes from the ad manager's callback.
        InterstitialAdManager.getInstance().showAd(this, () -> {
            finish();
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hoc_bang_chu_cai_katakana);
        recyclerView = findViewById(R.id.rvDanhSachMonAn);
        LinearLayout layoutQuangBanner = findViewById(R.id.quangcaobn);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        BaseAdView adviewcs = new AdView(this);
        adviewcs.setAdUnitId(getString(R.string.Banner));
        adviewcs.setAdSize(AdSize.BANNER);
        layoutQuangBanner.addView(adviewcs);
        AdRequest adRequest = new AdRequest.Builder().build();
        adviewcs.loadAd(adRequest);
        // The container is shown only after a banner loads.
        adviewcs.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layoutQuangBanner.setVisibility(View.VISIBLE);
            }
        });

        // The placeholder at index 0 is passed to the adapter with the rest of the list.
        characters.add(new Question(0, "", "", "", "", ""));
        characters.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getLettersByCategory("3"));
        adapter = new KatakanaAdapter(getApplicationContext(), characters);
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 5);
        // For example, a header position takes all 5 spans and fills its own row, while each
        // letter takes 1, so five letters fit on a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // header rows take the whole line
                return adapter.isHeaderPosition(i) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }
}
