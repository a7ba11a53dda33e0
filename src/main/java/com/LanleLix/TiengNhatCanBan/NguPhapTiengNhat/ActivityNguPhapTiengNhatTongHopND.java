/*
 * Displays one grammar point's pattern, usage and example, each received as an HTML string extra
 * in the launching Intent, in three TextViews under a fixed title. Each string is parsed with
 * Html.fromHtml and set after a Vietnamese label and a blank line. A banner ad loads into its
 * container, which turns visible when an ad arrives. Back passes through the interstitial manager
 * before finishing.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ActivityNguPhapTiengNhatTongHopND extends AppCompatActivity {

    /**
     * Show interstitial ad when user presses back
     */
    @Override
    public void onBackPressed() {
        // The activity finishes only when the interstitial manager calls onDismissed.
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    /**
     * Suppresses the lint warning about building displayed text by concatenating hard-coded
     * strings, which the three labeled setText calls below do.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ngu_phap_tieng_nhat_tong_hop_n_d);
        Intent intent = getIntent();
        // The three extras are read by key and used as-is by the parsing below; getStringExtra
        // yields null for any key the launcher left out.
        String maucau = intent.getStringExtra("maucau");
        String cachdung = intent.getStringExtra("cachdung");
        String vidu = intent.getStringExtra("vidu");

        final LinearLayout adLayout = findViewById(R.id.layoutquangcaomain);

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

        // The container becomes visible only once a banner has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

        });

        final TextView tvtentieude = findViewById(R.id.tentieude);
        final TextView tvmaucau = findViewById(R.id.maucau);
        final TextView tvcachdung = findViewById(R.id.cachdung);
        final TextView tvvidu = findViewById(R.id.vidu);

        tvtentieude.setText("Cách Dùng Ngữ Pháp Chi Tiết");
        // Keeps the title on one line. setSelected(true) matters if the layout sets marquee
        // ellipsizing, since TextView animates marquee text only while it is selected or focused.
        tvtentieude.setHorizontallyScrolling(true);
        tvtentieude.setSelected(true);
        // The overload of Html.fromHtml that takes flags exists only from API 24, so older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24){
            // Concatenating with a String turns the parsed Spanned into its plain text, so the
            // view receives the decoded characters after the label.
            tvmaucau.setText("Mẫu Câu: \n\n" + Html.fromHtml(maucau, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvmaucau.setText("Mẫu Câu: \n\n" + Html.fromHtml(maucau));
        }

        if (Build.VERSION.SDK_INT >= 24){
            tvcachdung.setText("Cách Dùng: \n\n" + Html.fromHtml(cachdung, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvcachdung.setText("Cách Dùng: \n\n" + Html.fromHtml(cachdung));
        }

        if (Build.VERSION.SDK_INT >= 24){
            tvvidu.setText("Ví Dụ: \n\n" + Html.fromHtml(vidu, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvvidu.setText("Ví Dụ: \n\n" + Html.fromHtml(vidu));
        }
    }
}
