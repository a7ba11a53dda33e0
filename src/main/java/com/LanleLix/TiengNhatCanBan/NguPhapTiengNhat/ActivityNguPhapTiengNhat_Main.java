/*
 * Entry screen of this section, with a toolbar carrying an up arrow, a ViewFlipper slideshow of
 * nine drawables, a banner ad and two buttons. The buttons open ActivityNguPhapTiengNhatTongHop
 * and ActivityNguPhapTiengNhatCapDo. The slideshow starts at a random image and flips every five
 * seconds. A CountDownTimer periodically reshuffles which enter and exit animations the flipper
 * uses. The up arrow finishes the activity directly, whereas back finishes only from the
 * interstitial manager's dismissal callback.
 */
package com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat;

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

public class ActivityNguPhapTiengNhat_Main extends AppCompatActivity {

    /**
     * This order sets the flipper's child order, and the length, 9, bounds the random starting
     * index.
     */
    int[] images = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7, R.drawable.v8, R.drawable.v9};

    /**
     * Show interstitial ad when user presses back
     */
    @Override
    public void onBackPressed() {
        // finish() waits for the interstitial manager's dismissal callback.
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
        setContentView(R.layout.activity_ngu_phap_tieng_nhat);
        final Button btntonghop = findViewById(R.id.nguphaptiengnhattonghop);
        final Button btntheocapdo = findViewById(R.id.nguphaptiengnhattheocapdo);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbarch);
        toolbar.setTitle("Học Ngữ Pháp Tiếng Nhật");
        setSupportActionBar(toolbar);
        // requireNonNull throws right away in onCreate if getSupportActionBar() returns null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        ////View Flipper
        final ViewFlipper vf = findViewById(R.id.flipper);
        final Animation rightFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfaderotatein);
        final Animation rightFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfaderotateuot);
        final Animation leftFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfaderotatein);
        final Animation leftFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translatelefttfaderotateuot);
        final Animation rightFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfadein);
        final Animation rightFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfadeuot);
        final Animation leftFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadein);
        final Animation leftFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadeout);
        // Goes only into the out list; there is no plain fade-in, so this fade can be paired with
        // any of the four slide-ins.
        final Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_fadeout);
        // The timer shuffles both lists in place, and the flipper always gets index 0 of each.
        // inAnimations holds 4 entries and outAnimations 5.
        final ArrayList<Animation> inAnimations = new ArrayList<>();
        final ArrayList<Animation> outAnimations = new ArrayList<>();

        outAnimations.add(rightFadeOut);
        outAnimations.add(leftFadeOut);
        outAnimations.add(fadeOut);
        outAnimations.add(rightFadeRotateOut);
        outAnimations.add(leftFadeRotateOut);

        inAnimations.add(rightFadeIn);
        inAnimations.add(leftFadeIn);
        inAnimations.add(rightFadeRotateIn);
        inAnimations.add(leftFadeRotateIn);

        // Each drawable gets a new ImageView; CENTER_CROP scales it to fill the flipper's bounds
        // and crops the overflow rather than leaving empty bands.
        for (int image : images) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(image);
            vf.addView(imageView);
        }

        // nextInt(9) yields 0 to 8, so any of the nine images can come first, and flipping
        // continues in order from that child.
        vf.setDisplayedChild(new Random().nextInt(images.length));
        // 5000 ms between flips. setAutoStart makes the flipper begin on its own once it is
        // attached to the window, without a startFlipping call.
        vf.setFlipInterval(5000);
        vf.setAutoStart(true);
        // Until the first timer tick the flipper uses rightFadeIn and rightFadeOut, the first
        // entries added to each list.
        vf.setInAnimation(inAnimations.get(0));
        vf.setOutAnimation(outAnimations.get(0));

        // Runs for 90 s with a 10 s interval. onTick fires about every 10 s, so each chosen pair
        // usually serves about two 5 s flips before it is replaced.
        CountDownTimer countDownTimer = new CountDownTimer(90000, 10000) {
            @Override
            public void onTick(long l) {
                // Shuffling and then taking index 0 picks one of the 4 in and one of the 5 out
                // animations at random on each tick, independently of each other.
                Collections.shuffle(inAnimations);
                Collections.shuffle(outAnimations);
                vf.setInAnimation(inAnimations.get(0));
                vf.setOutAnimation(outAnimations.get(0));
            }

            @Override
            public void onFinish() {
                // Restarting from onFinish makes the reshuffle repeat while the screen exists.
                if (!isDestroyed()) start();
            }
        };
        countDownTimer.start();
        ////ViewFlipper


        final LinearLayout adLayout = findViewById(R.id.quangcaobn);

        // The empty completion callback means the banner request below is not held back until
        // initialization finishes.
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

        // The container is made visible only after a banner loads; a failed request leaves it as
        // the layout set it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }

        });

        // Neither button finishes this activity, so it stays on the back stack and returning from
        // the opened screen lands here again.
        btntonghop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityNguPhapTiengNhatTongHop.class);
                startActivity(intent);
            }
        });

        btntheocapdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ActivityNguPhapTiengNhatCapDo.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home comes from the up arrow enabled in onCreate. It finishes at once,
        // skipping the interstitial step that onBackPressed goes through.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
