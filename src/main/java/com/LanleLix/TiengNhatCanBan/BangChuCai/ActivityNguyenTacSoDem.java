/*
 * Shows the bundled page number.html in a WebView, with a title, a banner ad, a load spinner and
 * two text zoom buttons. The WebView's client toggles the spinner around each load, and both zoom
 * buttons change the shared textZoom field before writing it back to the settings. Back goes
 * through the interstitial ad manager before the screen closes.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class ActivityNguyenTacSoDem extends AppCompatActivity {
    /**
     * Text zoom in percent applied to the WebView; it starts at 300 and each zoom tap moves it by
     * 40, so two zoom-out taps give 220.
     */
    private int textZoom = 300;

    @Override
    public void onBackPressed() {
        // finish runs only from the ad manager's dismissal callback.
        InterstitialAdManager.getInstance().showAd(ActivityNguyenTacSoDem.this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nguyen_tac_so_dem);


        final LinearLayout ads = findViewById(R.id.layoutquangcaomain);

        MobileAds.initialize(ActivityNguyenTacSoDem.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });

        final BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);

        ads.addView(mAdView);

        // Build the ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the ad.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ads.setVisibility(View.VISIBLE);
            }
        });

        final WebView wv = findViewById(R.id.wvtruyen);

        final TextView ten = findViewById(R.id.tentieude);
        ten.setText("Nguyên Tắc Số Đếm");
        ten.setHorizontallyScrolling(true);
        // A TextView runs marquee scrolling only while it is selected, so this call is what sets a
        // long title moving.
        ten.setSelected(true);

        final ImageView zoomin = findViewById(R.id.zoomin);
        final ImageView zoomout = findViewById(R.id.zoomout);

        final ProgressBar progressBar = findViewById(R.id.progressdialog);

        final WebSettings webSettings = wv.getSettings();
        // The initial zoom comes from the field, so this line and the buttons below share one
        // value.
        webSettings.setTextZoom(textZoom);
        webSettings.setJavaScriptEnabled(true);

        // Overview mode with a wide viewport scales the page to fit the screen width when it is
        // first shown.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        // The spinner shows from page start until the page finishes or an error arrives, so a
        // failed load does not leave it spinning.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom in: 300 becomes 340; the field is updated first so the next tap builds on
                // the new value.
                textZoom+=40;
                webSettings.setTextZoom(textZoom);
            }
        });

        zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textZoom-=40;
                webSettings.setTextZoom(textZoom);
            }
        });

        wv.loadUrl("file:///android_asset/number.html");
        wv.requestFocus();
    }
}
