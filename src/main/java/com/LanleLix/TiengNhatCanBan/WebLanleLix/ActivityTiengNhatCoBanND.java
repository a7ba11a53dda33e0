/*
 * Shows the extracted lesson pages in a WebView with a banner ad below. It loads index.html as a
 * file URL under the same storage folder the download screen extracts into, and exposes
 * ToastBridge to the page's JavaScript as "android". The loading indicator is hidden when the page
 * finishes or reports an error. Each back press first shows an interstitial ad, then either steps
 * back in web history or closes the screen.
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

public class ActivityTiengNhatCoBanND extends AppCompatActivity {

    WebView webView;

    /**
     * Uses the same rule as the download screen, the first external app folder when mounted and
     * internal files otherwise, so the file URL points where extraction wrote.
     */
    public static String getStoragePath(Context context) {

        boolean mExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        Context appContext = context.getApplicationContext();

        return (mExternalStorageAvailable ? ContextCompat.getExternalFilesDirs(appContext, null)[0] : appContext.getFilesDir()).getAbsolutePath();
    }

    @Override
    public void onBackPressed() {
        // Every back press shows an interstitial first. The history step or the finish happens
        // only when the ad manager reports dismissal.
        if (webView.canGoBack()) {
            InterstitialAdManager.getInstance().showAd(ActivityTiengNhatCoBanND.this, new InterstitialAdManager.OnDismissedListener() {
                @Override
                public void onDismissed() {
                    webView.goBack();
                }
            });
        } else {
            InterstitialAdManager.getInstance().showAd(ActivityTiengNhatCoBanND.this, new InterstitialAdManager.OnDismissedListener() {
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
        setContentView(R.layout.activity_tieng_nhat_co_ban_n_d);

        final LinearLayout adContainer = findViewById(R.id.quangcaobn);
        // The initialization listener is empty, and the banner is built and loaded right after
        // this call without waiting for it to complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        // The container becomes visible only in onAdLoaded; if no banner loads, it keeps the
        // visibility set by the layout.
        adContainer.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        webView = findViewById(R.id.webviewm);
        // Registered before loadUrl because an added JavaScript interface becomes visible to pages
        // only from the next load. Page scripts reach ToastBridge as window.android.
        webView.addJavascriptInterface(new ToastBridge(this), "android"); // using a bridge
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // The page loads only when external storage is mounted; otherwise a toast shows and no
        // page is requested.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Not found", Toast.LENGTH_SHORT).show();
        } else {
            webView.loadUrl("file://" + getStoragePath(getApplicationContext()) + "/TiengNhatCoBan/index.html");
        }
        final AVLoadingIndicatorView loadingIndicator = findViewById(R.id.avi);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reveals the WebView and hides the indicator once a page has finished loading.
                loadingIndicator.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On an error, only the indicator is hidden; the WebView's visibility is left
                // unchanged.
                loadingIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }

}
