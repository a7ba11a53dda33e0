/*
 * Shows the extracted sentence-pattern page giaotiep.html from local storage in a WebView, with a
 * banner ad in a container above or below it. The page is loaded from the same storage root that
 * ActivityMauCauTiengNhat extracts into. JavaScript, DOM storage and file access are enabled, and
 * a ToastBridge is exposed to scripts as android. A loading indicator stays until the page
 * finishes or fails, and the back key walks WebView history before leaving through the
 * interstitial ad.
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

public class ActivityMauCauTiengNhatND extends AppCompatActivity {
  WebView webView;

  /**
   * Same root resolution as in ActivityMauCauTiengNhat: the first app-specific external files
   * directory when storage is mounted, otherwise the internal files directory.
   */
  public static String getStoragePath(Context context) {
    String state = Environment.getExternalStorageState();
    File file;
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      file = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
    }
    else {
      file = context.getApplicationContext().getFilesDir();
    }
    return file.getAbsolutePath();
  }

  @Override
  public void onBackPressed() {
    // Back first moves through in-page navigation. Only when the history is empty does the
    // interstitial show, with finish in its dismissal callback.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      InterstitialAdManager.getInstance().showAd(ActivityMauCauTiengNhatND.this, new InterstitialAdManager.OnDismissedListener() {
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
    setContentView(R.layout.activity_mau_cau_tieng_nhat_n_d);

    final LinearLayout adContainerView = findViewById(R.id.quangcaobn);


    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });


    final BaseAdView adView = new AdView(this);


    adView.setAdUnitId(getString(R.string.Banner));

    adView.setAdSize(AdSize.BANNER);

    adContainerView.addView(adView);

    final AdRequest adRequest = new AdRequest.Builder().build();



    adView.loadAd(adRequest);

    // The banner container becomes visible only once an ad has loaded.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        adContainerView.setVisibility(View.VISIBLE);
      }
    });



    webView = findViewById(R.id.webviewm);
    // Page scripts reach the ToastBridge object under the name android; this works only with
    // JavaScript enabled, which the next line turns on.
    webView.addJavascriptInterface(new ToastBridge(this), "android");
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAllowContentAccess(true);
    // The page is loaded only when external storage is mounted; otherwise a Not found toast
    // appears and the WebView stays empty.
    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      Toast.makeText(this, "Not found", Toast.LENGTH_SHORT).show();

    } else {


      webView.loadUrl("file://"+getStoragePath(getApplicationContext()) + "/MauCauTiengNhat/giaotiep.html");
    }
    final AVLoadingIndicatorView av = findViewById(R.id.avi);
    // onPageFinished hides the indicator and shows the WebView. onReceivedError only hides the
    // indicator, leaving the WebView's visibility as it was.
    webView.setWebViewClient(new WebViewClient() {
      public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
      }

      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        av.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        av.setVisibility(View.INVISIBLE);
      }
    });
  }
}
