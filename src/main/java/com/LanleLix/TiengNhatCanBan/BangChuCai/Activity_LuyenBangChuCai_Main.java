/*
 * Opens the alphabet section. A ViewFlipper cycles through nine pictures with randomly changing
 * slide and fade animations, a banner ad loads into its container, and four buttons lead to the
 * Hiragana, Katakana, practice and counting screens. Each button and the back key first go through
 * the interstitial ad manager, and the next step runs only from its dismissal callback. A
 * self-restarting CountDownTimer swaps the flipper's animation pair every ten seconds until the
 * activity is destroyed.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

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
import java.util.Objects;
import java.util.Random;

public class Activity_LuyenBangChuCai_Main extends AppCompatActivity {
    /**
     * Drawable ids for the flipper, added in this order, so child index i shows Images[i].
     */
    int[] Images = {R.drawable.v1, R.drawable.v2, R.drawable.v3,R.drawable.v4,R.drawable.v5,
            R.drawable.v6,R.drawable.v7,R.drawable.v8,R.drawable.v9};
    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showAd(Activity_LuyenBangChuCai_Main.this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyen_bang_chu_cai);
        // Four entry buttons, each wired to open its screen near the end of onCreate.
        final Button hira = findViewById(R.id.hira);
        final Button kata = findViewById(R.id.kata);
        final Button luyen = findViewById(R.id.luyentap);
        final Button so = findViewById(R.id.sodem);

        Toolbar toolbar = findViewById(R.id.toolbarch);
        toolbar.setTitle("Luyện Bảng Chữ Cái Nhật");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        final ViewFlipper vf = findViewById(R.id.flipper);

        // Animations are loaded once and reused; the lists below hold five out and four in
        // animations and are shuffled independently, so any in animation may run with any out
        // animation.
        final Animation rightFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfaderotatein);
        final Animation rightFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfaderotateuot);
        final Animation leftFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfaderotatein);
        final Animation leftFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translatelefttfaderotateuot);

        final Animation rightFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfadein);
        final Animation rightFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfadeuot);
        final Animation leftFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadein);
        final Animation leftFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadeout);

        final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_fadeout);

        // The insertion order matters only for the first pair; after each tick, index 0 is
        // whatever the shuffle put first.
        final ArrayList<Animation> inAnimations = new ArrayList<Animation>();
        final ArrayList<Animation> outAnimations = new ArrayList<Animation>();

        outAnimations.add(rightFadeOut);
        outAnimations.add(leftFadeOut);
        outAnimations.add(fadeOut);
        outAnimations.add(rightFadeRotateOut);
        outAnimations.add(leftFadeRotateOut);

        inAnimations.add(rightFadeIn);
        inAnimations.add(leftFadeIn);
        inAnimations.add(rightFadeRotateIn);
        inAnimations.add(leftFadeRotateIn);

        // One ImageView per drawable, scaled with CENTER_CROP to fill the flipper.
        for (int image : Images) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(image);
            vf.addView(imageView);
        }

        Random random = new Random();
        // Random start index from 0 to Images.length - 1, here 0 to 8.
        int first = random.nextInt(Images.length);
        vf.setDisplayedChild(first);

        // Auto-start makes the flipper advance every 5000 ms once it is attached to the window.
        vf.setFlipInterval(5000);
        vf.setAutoStart(true);

        // Initial pair, used until the timer first shuffles the lists.
        vf.setInAnimation(inAnimations.get(0));
        vf.setOutAnimation(outAnimations.get(0));

        // Timer cho animation
        CountDownTimer animation = new CountDownTimer(90000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Collections.shuffle(inAnimations);
                Collections.shuffle(outAnimations);
                vf.setInAnimation(inAnimations.get(0));
                vf.setOutAnimation(outAnimations.get(0));
            }
            @Override
            public void onFinish() {
                // Restarting from onFinish makes the timer repeat in 90-second runs; the
                // isDestroyed check stops the cycle once the activity is gone.
                if (!isDestroyed()) start();
            }
        };
        animation.start();

        final LinearLayout ads = findViewById(R.id.quangcaobn);

        MobileAds.initialize(Activity_LuyenBangChuCai_Main.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });

        // Banner built in code and added to the container; the container is made visible only when
        // onAdLoaded fires.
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

        hira.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Hiragana screen is opened only from the dismissal callback, so it follows
                // the ad rather than opening under it.
                InterstitialAdManager.getInstance().showAd(Activity_LuyenBangChuCai_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent in = new Intent(Activity_LuyenBangChuCai_Main.this.getApplicationContext(),ActivityHocBangChuCaiHiragana.class);
                        startActivity(in);
                    }
                });
            }
        });
        kata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(Activity_LuyenBangChuCai_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent in = new Intent(Activity_LuyenBangChuCai_Main.this.getApplicationContext(),ActivityHocBangChuCaiKatakana.class);
                        startActivity(in);
                    }
                });
            }
        });

        luyen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(Activity_LuyenBangChuCai_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        // Opens ActivityLuyenTapBangChuCai, the timed letter drill, after the ad
                        // is dismissed.
                        Intent in = new Intent(Activity_LuyenBangChuCai_Main.this.getApplicationContext(),ActivityLuyenTapBangChuCai.class);
                        startActivity(in);
                    }
                });
            }
        });

        so.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(Activity_LuyenBangChuCai_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent in = new Intent(Activity_LuyenBangChuCai_Main.this.getApplicationContext(),ActivityNguyenTacSoDem.class);
                        startActivity(in);
                    }
                });
            }
        });
    }

    // Phương thức đc caoll khi ngta nhấn vào button trên thanh actionbar
    // thì nó sẽ kích hoạt sự kiện onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes directly, skipping the interstitial that the back button shows.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
