/*
 * Builds the Japanese practice menu: a toolbar with an up arrow, an image slideshow whose
 * transition animations are reshuffled on a timer, a banner ad, and six buttons that each open a
 * study activity. Every navigation from this screen, including leaving with the back key, goes
 * through the shared interstitial ad manager. The actual startActivity or finish call runs only in
 * the dismissal callback, so the ad is handled before the screen changes.
 */
package com.LanleLix.TiengNhatCanBan.WebLanleLix;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.LanleLix.TiengNhatCanBan.BangChuCai.ActivityHocBangChuCaiHiragana;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ActivityLuyenTapTiengNhat_Main extends AppCompatActivity {
  /**
   * Drawable resources turned into slideshow pages in this order; the array length also bounds the
   * random starting page, so adding or removing an entry needs no other change.
   */
  int[] imageIds = new int[]{
    R.drawable.v1, R.drawable.v2,
    R.drawable.v3, R.drawable.v4,
    R.drawable.v5, R.drawable.v6, R.drawable.v7, R.drawable.v8, R.drawable.v9
  };
  @Override
  public void onBackPressed() {
    // The back key does not finish at once: finish runs from the dismissal callback, so the screen
    // closes only after the interstitial manager reports the ad done.
    InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
      @Override
      public void onDismissed() {
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_luyen_tap_tieng_nhat);
    Button ch = findViewById(R.id.hochira);
    Button ck = findViewById(R.id.hockata);
    Button cn = findViewById(R.id.hockanji);
    Button mc = findViewById(R.id.maucau);
    Button tn = findViewById(R.id.tiengnhatcoban);
    Button tv = findViewById(R.id.tuvung);

    Toolbar toolbar = findViewById(R.id.toolbarch);
    toolbar.setTitle("Ôn Luyện Tiếng Nhật");
    setSupportActionBar(toolbar);
    // requireNonNull throws if there is no support action bar; setSupportActionBar on the line
    // before is what makes one available here.
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


  // Transitions
    ViewFlipper viewFlipper = findViewById(R.id.flipper);

    Animation rightFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfaderotatein);
    Animation rightFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfaderotateuot);

    Animation leftFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfaderotatein);
    Animation leftFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translatelefttfaderotateuot);

    Animation rightFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfadein);
    Animation rightFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfadeuot);

    Animation leftFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadein);
    Animation leftFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadeout);

    Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_fadeout);

    // Separate pools of enter and exit animations. The flipper always takes element 0 of each
    // list, so shuffling a list is how a new transition is picked. The lists hold four in and five
    // out animations, so the pairs vary independently.
    List<Animation> inAnimations = new ArrayList<>();
    List<Animation> outAnimations = new ArrayList<>();
    outAnimations.add(rightFadeOut);
    outAnimations.add(leftFadeOut);
    outAnimations.add(fadeOut);
    outAnimations.add(rightFadeRotateOut);
    outAnimations.add(leftFadeRotateOut);

    inAnimations.add(rightFadeIn);
    inAnimations.add(leftFadeIn);
    inAnimations.add(rightFadeRotateIn);
    inAnimations.add(leftFadeRotateIn);

    // One centre-cropped ImageView per drawable is added as a flipper child, so a child index
    // matches the position in imageIds.
    for (int ID : imageIds) {
      ImageView imageView = new ImageView(getApplicationContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setImageResource(ID);
      viewFlipper.addView(imageView);
    }
    Random random = new Random();
    // nextInt(length) yields 0 to length-1 (0..8 for nine images), so the chosen index is always a
    // valid child.
    int view = random.nextInt(imageIds.length);
    viewFlipper.setDisplayedChild(view);

    // Pages change every 5000 ms. setAutoStart makes the flipper start flipping once it is
    // attached to the window, with no separate startFlipping call.
    viewFlipper.setFlipInterval(5000);
    viewFlipper.setAutoStart(true);

    // The first pair, used before any shuffle, is right-fade in with right-fade out, the first
    // items added to each list.
    viewFlipper.setInAnimation(inAnimations.get(0));
    viewFlipper.setOutAnimation(outAnimations.get(0));
    // Over a 90 s countdown the timer ticks about every 10 s. Each tick reshuffles both lists and
    // installs the new front entries, so with a 5 s flip interval roughly two flips share each
    // pair.
    new CountDownTimer(90000, 10000) {
      public void onTick(long millisUntilFinished) {
        Collections.shuffle(inAnimations);
        Collections.shuffle(outAnimations);
        viewFlipper.setInAnimation(inAnimations.get(0));
        viewFlipper.setOutAnimation(outAnimations.get(0));
      }

      public void onFinish() {
        // Restarting from onFinish makes the 90 s cycle repeat indefinitely; the isDestroyed check
        // ends the loop once the activity is gone.
        if (!isDestroyed()) start();
      }
    }.start();

    //Quảng cáo
    final LinearLayout layout =  findViewById(R.id.quangcaobn);
    //Khởi tạo quảng cáo
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });

    // The banner is created in code, given the standard banner size and the unit id from the
    // Banner string resource, then placed in the container.
    final BaseAdView adView = new AdView(this);


    adView.setAdUnitId(getString(R.string.Banner));

    adView.setAdSize(AdSize.BANNER);

    layout.addView(adView);

    final AdRequest adRequest = new AdRequest.Builder().build();



    adView.loadAd(adRequest);

    // The container is switched to visible only after an ad has loaded; nothing here changes its
    // visibility if loading fails.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        layout.setVisibility(View.VISIBLE);
      }
    });







    // All six buttons follow one pattern: request the interstitial, then build an explicit Intent
    // to the target activity inside onDismissed. This one opens the Hiragana screen from the
    // BangChuCai package.
    ch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
          @Override
          public void onDismissed() {
            Intent x = new Intent(getApplicationContext(), ActivityHocBangChuCaiHiragana.class);
            startActivity(x);
          }
        });
      }
    });
    ck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
          @Override
          public void onDismissed() {
            Intent x = new Intent(getApplicationContext(), ActivityHocChuKatakana.class);
            startActivity(x);
          }
        });
      }
    });
    cn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
          @Override
          public void onDismissed() {
            Intent x = new Intent(getApplicationContext(), ActivityHocKanjiMoiNgay.class);
            startActivity(x);
          }
        });
      }
    });

    // Opens ActivityMauCauTiengNhat, which downloads and extracts the sentence-pattern content
    // before handing off to its viewer.
    mc.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
          @Override
          public void onDismissed() {
            Intent x = new Intent(getApplicationContext(), ActivityMauCauTiengNhat.class);
            startActivity(x);
          }
        });
      }
    });
    tn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
          @Override
          public void onDismissed() {
            Intent x = new Intent(getApplicationContext(), ActivityTiengNhatCoBan.class);
            startActivity(x);
          }
        });
      }
    });
    tv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapTiengNhat_Main.this, new InterstitialAdManager.OnDismissedListener() {
          @Override
          public void onDismissed() {
            Intent x = new Intent(getApplicationContext(), ActivityTuVungTiengNhat.class);
            startActivity(x);
          }
        });
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow finishes directly, unlike the back key, so no interstitial is shown on
    // this path.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
