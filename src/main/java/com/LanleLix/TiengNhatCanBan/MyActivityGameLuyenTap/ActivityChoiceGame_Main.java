/*
 * Shows the practice-game menu: a toolbar with an up arrow, a ViewFlipper slideshow of nine
 * drawables, a banner ad, and four buttons that each open a different game activity. onCreate
 * builds all of this in order, then a repeating CountDownTimer keeps reshuffling the flipper's
 * enter and exit animations. Leaving with the back key and launching any game both go through
 * InterstitialAdManager's showAd, with the follow-up action placed in its OnDismissedListener. The
 * toolbar's up arrow finishes directly without an ad.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ActivityChoiceGame_Main extends AppCompatActivity {
    Button ngheVaDoanButton, dichSangVietButton, dichVietSangButton , luyenPhatAmButton;
    Toolbar toolbar;

    /**
     * Slides for the flipper; the loop in onCreate adds them in this order, so each array index is
     * also a child index in the ViewFlipper.
     */
    int[] imgs = new int[]{
            R.drawable.v1,
            R.drawable.v2,
            R.drawable.v3,
            R.drawable.v4,
            R.drawable.v5,
            R.drawable.v6,
            R.drawable.v7,
            R.drawable.v8,
            R.drawable.v9,

    };


    @Override
    public void onBackPressed() {
        // finish runs only inside onDismissed, so the activity closes when InterstitialAdManager
        // calls back, not when the key is pressed; super.onBackPressed is not called.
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
        setContentView(R.layout.activity_chon_game);
        ngheVaDoanButton = findViewById(R.id.hira);
        dichSangVietButton = findViewById(R.id.kata);
        dichVietSangButton = findViewById(R.id.luyentap);
        luyenPhatAmButton = findViewById(R.id.luyenphatam);
        toolbar = findViewById(R.id.toolbarch);
        toolbar.setTitle("Game Luyện Tập Giao Tiếp");
        setSupportActionBar(toolbar);

        // requireNonNull throws if there is no action bar; setSupportActionBar on the line above
        // supplies one, so this line must stay after it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


        ViewFlipper vf;

        vf =  findViewById(R.id.flipper);

        final Animation rightFadeRotateIn,rightFadeRotateOut,
                leftFadeRotateIn,leftFadeRotateOut,
                rightFadeIn,rightFadeOut,
                leftFadeIn,leftFadeOut,
                fadeOut;
        rightFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfaderotatein);
        rightFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vf_translaterightfaderotateuot);
        leftFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vf_traslateleftfaderotatein);
        leftFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.vf_translatelefttfaderotateuot);
        rightFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfadein);
        rightFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfadeuot);
        leftFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadein);
        leftFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadeout);
        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_fadeout);

        // Four enter and five exit animations; the lists are final because the timer's anonymous
        // class captures them.
        final List<Animation> inAnimations = new ArrayList<>();
        final List<Animation> outAnimations = new ArrayList<>();
        outAnimations.add(rightFadeOut);
        outAnimations.add(leftFadeOut);
        outAnimations.add(fadeOut);
        outAnimations.add(rightFadeRotateOut);
        outAnimations.add(leftFadeRotateOut);


        inAnimations.add(rightFadeIn);
        inAnimations.add(leftFadeIn);
        inAnimations.add(rightFadeRotateIn);
        inAnimations.add(leftFadeRotateIn);


        // One CENTER_CROP ImageView per drawable, so the flipper ends up with imgs.length
        // children, nine here.
        for(int i = 0; i < imgs.length; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(imgs[i]);
            vf.addView(imageView);
        }
        // nextInt(imgs.length) gives 0 to 8 for nine images, always a valid child index, so the
        // slideshow starts on a random slide.
        int first = new Random().nextInt(imgs.length);
        vf.setDisplayedChild(first);
        // The interval is in milliseconds, so a new slide appears every 5 seconds; autoStart
        // begins flipping once the flipper is attached to the window.
        vf.setFlipInterval(5000);
        vf.setAutoStart(true);
        // These starting animations are replaced almost at once, because the timer started below
        // calls onTick right after start.
        vf.setInAnimation(inAnimations.get(0));
        vf.setOutAnimation(outAnimations.get(0));

        // Pick new random flip animations every 10 seconds, restarting the timer endlessly
        CountDownTimer count = new CountDownTimer(90000,10000) {
            public void onTick(long millisUntilFinished) {

                // Each list is shuffled on its own, so after a tick any of the four enter
                // animations can pair with any of the five exit ones.
                Collections.shuffle(inAnimations);
                Collections.shuffle(outAnimations);
                vf.setInAnimation(inAnimations.get(0));
                vf.setOutAnimation(outAnimations.get(0));
            }

            public void onFinish() {
                // isDestroyed ends the cycle once the activity is destroyed; without it the timer
                // would restart forever and keep a reference to the flipper.
                if (!isDestroyed()) start();
            }
        }.start();



        final LinearLayout adContainer ;
        final BaseAdView adView ;


        adContainer = findViewById(R.id.quangcaobn);

        // The initialization callback is empty, and loadAd below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adView = new AdView(this);

        // The unit id comes from a string resource, and BANNER is the standard fixed banner size.
        adView.setAdUnitId(getString(R.string.Banner));
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // This is the only place in the code that makes the container visible.
                adContainer.setVisibility(View.VISIBLE);

            }
        });



        ngheVaDoanButton.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View view) {

                // The game activity starts only inside onDismissed, so navigation waits for
                // InterstitialAdManager to call back; the other three buttons repeat this pattern
                // with their own target activity.
                InterstitialAdManager.getInstance().showAd(ActivityChoiceGame_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        // The application context only supplies the package for the component
                        // name; startActivity is the activity's own method, so the game opens in
                        // this activity's task.
                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                        startActivity(intent);
                    }
                });

            }
        });

        dichSangVietButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdManager.getInstance().showAd(ActivityChoiceGame_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                        startActivity(intent);
                    }
                });

            }
        });
        dichVietSangButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdManager.getInstance().showAd(ActivityChoiceGame_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                        startActivity(intent);
                    }
                });

            }
        });
        luyenPhatAmButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdManager.getInstance().showAd(ActivityChoiceGame_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityGameLuyenPhatAm.class);
                        startActivity(intent);
                    }
                });

            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home; it closes the screen at once, skipping
        // the interstitial that the back key shows.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
