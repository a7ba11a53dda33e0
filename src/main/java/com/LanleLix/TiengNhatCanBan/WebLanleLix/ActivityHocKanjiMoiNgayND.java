/*
 * Displays the extracted daily kanji pages from app storage in a WebView, with a banner ad, a
 * loading indicator and interstitial ads on back navigation. onCreate sets up the banner, then
 * configures the WebView with JavaScript, DOM storage, file access and a ToastBridge named
 * android, and loads index.html by file URL. A WebViewClient hides the avi indicator when the page
 * finishes or a load error is reported, and reveals the WebView on finish. onBackPressed steps
 * back in WebView history or closes, each only after InterstitialAdManager reports the ad
 * dismissed.
 */
package com.LanleLix.TiengNhatCanBan.WebLanleLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.LanleLix.TiengNhatCanBan.ads.ToastBridge;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

public class ActivityHocKanjiMoiNgayND extends AppCompatActivity {
    WebView webView;

    /**
     * Identical to the copy in ActivityHocKanjiMoiNgay; both must resolve the same directory, or
     * the file URL misses the extracted page.
     */
    public static String getStorageDir(Context context) {
        // Xem xét mounted store, nếu không có thì sử dụng internal store
        final String status = Environment.getExternalStorageState();
        final boolean mounted = Environment.MEDIA_MOUNTED.equals(status);
        final Context appContext = context.getApplicationContext();
        final File dir = mounted ? ContextCompat.getExternalFilesDirs(appContext, null)[0] : appContext.getFilesDir();
        return dir.getAbsolutePath();
    }
    @Override
    public void onBackPressed() {
        // Back goes through the interstitial in both branches; the WebView goes back only if it
        // has history, otherwise the activity finishes.
        if (webView.canGoBack()) {
            InterstitialAdManager.getInstance().showAd(ActivityHocKanjiMoiNgayND.this, new InterstitialAdManager.OnDismissedListener() {
                @Override
                public void onDismissed() {
                    webView.goBack();
                }
            });
        } else {
            InterstitialAdManager.getInstance().showAd(ActivityHocKanjiMoiNgayND.this, new InterstitialAdManager.OnDismissedListener() {
                @Override
                public void onDismissed() {
                    finish();
                }
            });
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hoc_kanji_moi_ngay_n_d);
        final LinearLayout adContainer = findViewById(R.id.quangcaobn);
        // Initialization completes asynchronously with an empty listener; the banner load below
        // does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Banner built in code from the Banner string resource and placed in adContainer.
        BaseAdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner));
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The container becomes visible only when a banner actually loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Show the banner container
                adContainer.setVisibility(View.VISIBLE);
            }});
        webView = findViewById(R.id.webviewm);
        // Page scripts can call ToastBridge's exposed methods through the global object android.
        webView.addJavascriptInterface(new ToastBridge(this), "android");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Needed for the WebView to open the page from the file URL below.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        String state= Environment.getExternalStorageState();
        // Only the external mounted state is checked; when it isn't mounted, a "Not found" toast
        // appears and no page is loaded, so the indicator is never hidden by the client.
        if(!state.equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(this, "Not found", Toast.LENGTH_SHORT).show();
        }
        else
        {
            webView.loadUrl("file://" + getStorageDir(getApplicationContext()) + "/HocKanjiMoiNgay/index.html");
        }
        // Loading indicator shown until the client reports the page finished or an error.
        final AVLoadingIndicatorView avi = findViewById(R.id.avi);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                avi.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                avi.setVisibility(View.INVISIBLE);
            }
        });
    }
}
