/*
 * Builds a pronunciation-practice menu screen with a toolbar up arrow, a banner ad strip, an
 * auto-flipping image slideshow and eighteen topic buttons. onCreate wires all of it once. The
 * slideshow's ImageViews are made from imageResIds, and a CountDownTimer that restarts itself
 * reshuffles two lists of shared Animation objects so the flipper's enter and exit effects vary.
 * Every topic button goes through InterstitialAdManager.showAd and opens ActivityOnTapTheoChuDe
 * only from the dismissal callback, passing a numeric code and a topic title. Back press also goes
 * through the ad manager before finishing, while the toolbar up arrow finishes at once.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm;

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

public class ActivityOnTapLuyenPhatAm_Main extends AppCompatActivity {

    /**
     * Slideshow images. Array order becomes the ViewFlipper child order, so index i here is child
     * i. The array length also bounds the random starting child, so adding or removing a drawable
     * needs no other change in onCreate.
     */
    int[] imageResIds = new int[]{R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7, R.drawable.v8, R.drawable.v9};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById below, because those lookups search this layout
        // and find nothing until it is set.
        setContentView(R.layout.activity_on_tap);
        // Ánh xạ
        Button chon1 = findViewById(R.id.btn_choice1);
        Button chon2 = findViewById(R.id.btn_choice2);
        Button chon3 = findViewById(R.id.btn_choice3);
        Button chon4 = findViewById(R.id.btn_choice4);
        Button chon5 = findViewById(R.id.btn_choice5);
        Button chon6 = findViewById(R.id.btn_choice6);
        Button chon7 = findViewById(R.id.btn_choice7);
        Button chon8 = findViewById(R.id.btn_choice8);
        Button chon9 = findViewById(R.id.btn_choice9);
        Button chon10 = findViewById(R.id.btn_choice10);
        Button chon11 = findViewById(R.id.btn_choice11);
        Button chon12 = findViewById(R.id.btn_choice12);
        Button chon13 = findViewById(R.id.btn_choice13);
        Button chon14 = findViewById(R.id.btn_choice14);
        Button chon15 = findViewById(R.id.btn_choice15);
        Button chon16 = findViewById(R.id.btn_choice16);
        Button chon17 = findViewById(R.id.btn_choice17);
        Button chon18 = findViewById(R.id.btn_choice18);

        Toolbar toolbar = findViewById(R.id.toolbarch);
        toolbar.setTitle("Luyện Tập Phát Âm");
        // setSupportActionBar has to run before getSupportActionBar on the next line. Otherwise
        // there is no action bar and requireNonNull throws NullPointerException. The up arrow
        // enabled there is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        final LinearLayout unitqc = findViewById(R.id.unitquangcao);
        // The completion listener is empty, and the banner below is built and loaded straight
        // after this call without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The AdView is created in code rather than taken from the layout, so its unit id and size
        // are set here before loadAd. It lives inside unitqc, the container found above.
        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        unitqc.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // unitqc is switched to VISIBLE only inside onAdLoaded, and nothing else in this class
        // changes its visibility.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                unitqc.setVisibility(View.VISIBLE);
            }
        });

        // The nine animations are loaded once, and the same instances are reused for the whole
        // life of the screen. The timer only changes which of them the flipper currently holds.
        ViewFlipper vf = findViewById(R.id.flipper);
        Animation rightFadeRotateIn, rightFadeRotateOut, leftFadeRotateIn, leftFadeRotateOut, rightFadeIn, rightFadeOut, leftFadeIn, leftFadeOut, fadeOut;
        rightFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfaderotatein);
        rightFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfaderotateuot);
        leftFadeRotateIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfaderotatein);
        leftFadeRotateOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translatelefttfaderotateuot);
        rightFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslaterightfadein);
        rightFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_translaterightfadeuot);
        leftFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadein);
        leftFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_traslateleftfadeout);
        fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vf_fadeout);
        // The four in-animations and the five out-animations are kept in separate lists, so a
        // shuffle never hands an exit animation to setInAnimation.
        ArrayList<Animation> inAnimations = new ArrayList<>();
        ArrayList<Animation> outAnimations = new ArrayList<>();
        outAnimations.add(rightFadeOut);
        outAnimations.add(leftFadeOut);
        outAnimations.add(fadeOut);
        outAnimations.add(rightFadeRotateOut);
        outAnimations.add(leftFadeRotateOut);
        // inAnimations ends up with four entries and outAnimations with five. Insertion order
        // matters only for the first pair: index 0 (rightFadeIn, rightFadeOut) is what the flipper
        // gets before any shuffle runs.
        inAnimations.add(rightFadeIn);
        inAnimations.add(leftFadeIn);
        inAnimations.add(rightFadeRotateIn);
        inAnimations.add(leftFadeRotateIn);
        // Thêm ảnh vào
        for (int image : imageResIds) {
            // One ImageView per drawable, so the flipper ends up with imageResIds.length children,
            // here nine. CENTER_CROP fills the flipper's area and trims whatever overflows.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(image);
            // After the loop the flipper has nine children. The start index that follows comes
            // from nextInt(imageResIds.length), which is 0 to 8 inclusive and so always a valid
            // child; a draw of 4 shows v5 first. With auto start, flips then happen every 5000 ms
            // once the flipper is attached to its window.
            vf.addView(imageView);
        }
        // Ảnh bắt đầu hiển thị
        vf.setDisplayedChild(new Random().nextInt(imageResIds.length));
        // Thời gian chuyển slide
        vf.setFlipInterval(5000);
        // Tự đông init
        vf.setAutoStart(true);
        // Animation khi vào
        vf.setInAnimation(inAnimations.get(0));
        // Animation khi ra
        vf.setOutAnimation(outAnimations.get(0));
        // Reshuffle the in/out animations every 10 seconds; the timer restarts itself when it finishes.
        new CountDownTimer(90000, 10000) {

            // The timer is constructed on the main thread in onCreate, so its callbacks arrive
            // there and may touch vf directly.
            @Override
            public void onTick(long millisUntilFinished) {
                // Shuffling each list and taking element 0 gives a random in-animation (1 of 4)
                // and a random out-animation (1 of 5), chosen independently. The same pair can
                // come up on consecutive ticks.
                Collections.shuffle(inAnimations);
                Collections.shuffle(outAnimations);

                // Set animation shift
                vf.setInAnimation(inAnimations.get(0));
                // The pair set here applies to every flip until the next tick. With flips every 5
                // s and ticks every 10 s, about two flips share each pair.
                vf.setOutAnimation(outAnimations.get(0));

            }

            // Restarting from onFinish makes the 90 s countdown repeat while the screen exists. The
            // reshuffle therefore keeps going after the first nine ticks.
            @Override
            public void onFinish() {
                // isDestroyed guards the restart. Once the activity is destroyed, the current 90 s
                // run is the last and the timer is not started again.
                if (!isDestroyed()) start();
            }

        }.start();
        // Each button from chon1 to chon18 has the same shape: a click shows the interstitial, and
        // only the dismissal callback builds and starts the Intent. Button n sends code n, from 1
        // for chon1 to 18 for chon18, with no gaps.
        chon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation lives entirely inside onDismissed, so if the ad manager never calls
                // it, the click opens nothing. ActivityOnTapLuyenPhatAm_Main.this is passed
                // because a plain this inside the anonymous listener would be the OnClickListener.
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        // The application context is enough for the Intent to resolve its target
                        // class. The launch itself goes through this activity's startActivity.
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        // The two extras travel together: the int under "code" is the button's
                        // number and the String under "chude" is the topic title for that code.
                        // Their key names must stay in step with whatever ActivityOnTapTheoChuDe
                        // reads.
                        intent.putExtra("code", 1);
                        intent.putExtra("chude", "Chào Hỏi");
                        startActivity(intent);
                    }
                });
            }
        });
        // From chon2 onward the wiring repeats chon1's, and only the two extra values differ. A
        // change to this click flow therefore has to be made in all eighteen copies.
        chon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 2);
                        intent.putExtra("chude", "Hội Thoại Thường Dùng");
                        startActivity(intent);
                    }
                });
            }
        });
        chon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 3);
                        intent.putExtra("chude", "Số Đếm");
                        startActivity(intent);
                    }
                });
            }
        });
        chon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 4);
                        intent.putExtra("chude", "Ngày Giờ");
                        startActivity(intent);
                    }
                });
            }
        });
        chon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 5);
                        intent.putExtra("chude", "Phương Hướng Và Địa Điểm");
                        startActivity(intent);
                    }
                });
            }
        });
        chon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 6);
                        intent.putExtra("chude", "Phương Tiện Đi Lại");
                        startActivity(intent);
                    }
                });
            }
        });
        chon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 7);
                        intent.putExtra("chude", "Địa Điểm Nghỉ Ngơi");
                        startActivity(intent);
                    }
                });
            }
        });
        chon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 8);
                        intent.putExtra("chude", "Ăn Uống");
                        startActivity(intent);
                    }
                });
            }
        });
        chon9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 9);
                        intent.putExtra("chude", "Mua Sắm");
                        startActivity(intent);
                    }
                });
            }
        });
        chon10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 10);
                        intent.putExtra("chude", "Màu Sắc");
                        startActivity(intent);
                    }
                });
            }
        });
        chon11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 11);
                        intent.putExtra("chude", "Thành Phố Và Tỉnh");
                        startActivity(intent);
                    }
                });
            }
        });
        chon12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 12);
                        intent.putExtra("chude", "Quốc Gia");
                        startActivity(intent);
                    }
                });
            }
        });

        // Codes 13 to 18 continue the same sequence with the same ad-then-navigate flow.
        chon13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 13);
                        intent.putExtra("chude", "Danh Lam Thắng Cảnh");
                        startActivity(intent);
                    }
                });
            }
        });

        chon14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 14);
                        intent.putExtra("chude", "Gia Đình");
                        startActivity(intent);
                    }
                });
            }
        });
        chon15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 15);
                        intent.putExtra("chude", "Hẹn Hò");
                        startActivity(intent);
                    }
                });
            }
        });
        chon16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 16);
                        intent.putExtra("chude", "Khẩn Cấp");
                        startActivity(intent);
                    }
                });
            }
        });
        chon17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 17);
                        intent.putExtra("chude", "Đau Ốm");
                        startActivity(intent);
                    }
                });
            }
        });
        // chon18 sends the highest code, 18. A new topic button would take code 19 and would also
        // need its own findViewById line near the top, matching a btn_choice id in the layout.
        chon18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityOnTapTheoChuDe.class);
                        intent.putExtra("code", 18);
                        intent.putExtra("chude", "Câu Đồng Âm Khác Nghĩa");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's up arrow reports, enabled by
        // setDisplayHomeAsUpEnabled in onCreate. This path finishes straight away, without the
        // interstitial that onBackPressed shows.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back press does not close the screen by
        // itself. The activity finishes only when the ad manager invokes onDismissed.
        InterstitialAdManager.getInstance().showAd(ActivityOnTapLuyenPhatAm_Main.this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }
}
