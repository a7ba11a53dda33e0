/*
 * Runs one round of a listening quiz: it plays a word's audio clip from app storage, shows up to
 * four word-and-meaning options, and judges the tap against the word that was heard. The round
 * number and the running count of correct answers arrive as intent extras. Each answer leads,
 * after a pause and an interstitial ad, either to a fresh instance of this same screen with
 * updated extras or, once round 30 is reached, to the result screen with the final count. A banner
 * ad loads into its own container, and two media players kept in fields are freed when the screen
 * is destroyed.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.LanleLix.TiengNhatCanBan.ads.Question;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Each instance shows exactly one question and never reuses its views for the next one; moving on
 * starts a new instance with new extras and finishes this one, so all per-round state is set once
 * in onCreate and read by the listeners through captured locals.
 */
public class ActivityPlayGameNgheVaDoan extends AppCompatActivity {
    /**
     * Speaker image that starts the clip on tap; it is made non-clickable while the clip plays and
     * clickable again when playback completes, so a tap cannot restart a clip that is already
     * running.
     */
    ImageView soundImage;
    Button backButton;
    /**
     * audioPlayer plays the question clip from a file path; feedbackPlayer plays the right or
     * wrong sound and is assigned anew on each answer tap. Both are freed in onDestroy.
     */
    MediaPlayer audioPlayer, feedbackPlayer;

    /* cac text view */
    TextView answerA1Text, answerA2Text, answerB1Text, answerB2Text, answerC1Text, answerC2Text,
            answerD1Text, answerD2Text, resultText, questionLabel, questionContent;
    /* cac button tra loi */
    LinearLayout answerALayout, answerBLayout, answerCLayout, answerDLayout;

    /**
     * Filled from the database helper in onCreate; its first element, taken before the shuffle, is
     * the question, and after the shuffle its first four elements fill the four option slots.
     */
    ArrayList<Question> questions = new ArrayList<>();

    /**
     * Picks the folder the audio clips are read from: the primary app-specific external files
     * folder when external storage is mounted, otherwise the app's internal files folder, as an
     * absolute path string.
     */
    public static String getStorageDirectory(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDirs returns one entry per storage volume, and index 0 is the
            // primary volume, which is the only one this method uses.
            File[] files = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null);
            return files[0].getAbsolutePath();
        } else {
            // Fallback when external storage is not mounted, so a path is still returned and the
            // clip lookup simply targets internal storage.
            return context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
    }
    /**
     * super.onBackPressed() is not called, so the back key alone never closes the screen; it
     * closes only through finish() once the ad manager reports the ad dismissed.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish(); // Thoát game sau khi quảng cáo bị đóng
            }
        });
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        // Holds the banner; it is made visible only from onAdLoaded below, so a failed load leaves
        // the container as the layout defines it.
        LinearLayout adContainer = findViewById(R.id.unitquangcao);
        // The completion callback is empty, so nothing in this screen waits for initialization
        // before requesting the banner.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        /***hiển thị quảng cáo***/
        final BaseAdView mAdView = new AdView(ActivityPlayGameNgheVaDoan.this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is attached right after loadAd; when a load succeeds it reveals the
        // container that holds the banner.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        // View lookups; each option has a word text (the 1 view) and a meaning text (the 2 view)
        // inside one tappable layout.
        soundImage = findViewById(R.id.img_amthanh);
        backButton = findViewById(R.id.button_back);
        resultText = findViewById(R.id.dapan);
        answerA1Text = findViewById(R.id.bt_traloi_a1);
        answerA2Text = findViewById(R.id.bt_traloi_a2);
        answerB1Text = findViewById(R.id.bt_traloi_b1);
        answerB2Text = findViewById(R.id.bt_traloi_b2);
        answerC1Text = findViewById(R.id.bt_traloi_c1);
        answerC2Text = findViewById(R.id.bt_traloi_c2);
        answerD1Text = findViewById(R.id.bt_traloi_d1);
        answerD2Text = findViewById(R.id.bt_traloi_d2);
        answerALayout = findViewById(R.id.bt_traloi_a);
        answerBLayout = findViewById(R.id.bt_traloi_b);
        answerCLayout = findViewById(R.id.bt_traloi_c);
        answerDLayout = findViewById(R.id.bt_traloi_d);
        questionLabel = findViewById(R.id.tv_cauhoi);
        questionContent = findViewById(R.id.tv_noidungcauhoi);
        // Clears the empty list created with the field; the next line replaces the reference with
        // the helper's list anyway.
        questions.clear();
        // The helper returns a fresh random set of words; the first of them becomes the question
        // and the rest serve as wrong options.
        questions = AssetDatabaseHelper.getInstance(ActivityPlayGameNgheVaDoan.this.getApplicationContext()).getRandomWords();
        Intent intent = this.getIntent();
        // Defaults apply on the first launch, which carries no extras: round 1 with 0 correct
        // answers. Later rounds receive both values from the previous instance.
        int questionNumber = intent.getIntExtra("cauhoithu", 1);
        int correctCount = intent.getIntExtra("socaudung", 0);
        // Taken before the shuffle, so the question stays fixed while the option order changes; an
        // empty list would make this get(0) throw IndexOutOfBoundsException.
        Question question = questions.get(0);

        /* dat gia tri cua cac Text View */
        questionLabel.setText("Câu " + questionNumber);
        RippleBackground rippleBackground = findViewById(R.id.content);
        // The written word is hidden so the player has to recognise it by ear; the speaker image
        // and ripple are shown in its place.
        questionContent.setVisibility(View.GONE);
        soundImage.setVisibility(View.VISIBLE);
        rippleBackground.setVisibility(View.VISIBLE);
        // The hidden text still holds the question word, so it is set even though the view is
        // GONE.
        questionContent.setText(question.getWord());
        /***thiết lập âm thanh***/
        audioPlayer = new MediaPlayer();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        // reset puts the player into its idle state, which setDataSource requires.
        audioPlayer.reset();
        // Routes the clip through the music stream, so the media volume controls it.
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The clip path is built from the storage root plus a fixed folder and the audio name with
        // an "_f.ogg" suffix. For example, audio name "abc" gives
        // "<dir>/HCDV_LanleLixPro/abc_f.ogg".
        String audioPath = getStorageDirectory(ActivityPlayGameNgheVaDoan.this.getApplicationContext())
                + "/HCDV_LanleLixPro/" + question.getAudioName() + "_f.ogg";
        try {
            // On IOException, for example when no file exists at the built path, the stack trace
            // is printed and onCreate carries on with the rest of the setup.
            audioPlayer.setDataSource(audioPath);
            // prepareAsync returns at once and prepares in the background; playback is requested
            // separately by the delayed task below.
            audioPlayer.prepareAsync();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The handler is created on the main thread in onCreate, so the posted task runs on the UI
        // thread one second after this point, starting the clip and the ripple and locking the
        // speaker image.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // the player is released in onDestroy
                if (audioPlayer == null) return;
                soundImage.setClickable(false);
                audioPlayer.start();
                rippleBackground.startRippleAnimation();
            }
        }, 1000);
        // Replays the clip on tap; the speaker image stays unclickable until the completion
        // listener below runs.
        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer == null) return;
                soundImage.setClickable(false);
                audioPlayer.start();
                rippleBackground.startRippleAnimation();
            }
        });
        // Counterpart of both start paths: when the clip ends, the speaker image can be tapped
        // again and the ripple stops.
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                soundImage.setClickable(true);
                rippleBackground.stopRippleAnimation();
            }
        });
        /* thiet lap hieu ung cho cau hoi */
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(soundImage);
        viewPropertyAnimatorCompat.scaleY(1.0f);
        viewPropertyAnimatorCompat.scaleX(1.0f);
        viewPropertyAnimatorCompat.setStartDelay(100);
        viewPropertyAnimatorCompat.setDuration(1000);
        viewPropertyAnimatorCompat.setInterpolator(new DecelerateInterpolator());
        viewPropertyAnimatorCompat.start();
        // Same animation for the question text, which is GONE at this point, so it has no visible
        // effect until that view is shown.
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat1 = ViewCompat.animate(questionContent);
        viewPropertyAnimatorCompat1.scaleY(1.0f);
        viewPropertyAnimatorCompat1.scaleX(1.0f);
        viewPropertyAnimatorCompat1.setStartDelay(100);
        viewPropertyAnimatorCompat1.setDuration(1000);
        viewPropertyAnimatorCompat1.setInterpolator(new DecelerateInterpolator());
        viewPropertyAnimatorCompat1.start();
        // Shuffling moves the correct word to a random slot while the captured question is
        // unchanged. For example, [w0, w1, w2, w3] shuffled to [w2, w0, w3, w1] puts the answer w0
        // in option B.
        Collections.shuffle(questions); // dao choi thu tu cac cau tra loi
        // Only indices 0 to 3 map to options A to D; any further entries fall to the default
        // branch and are ignored, and with fewer than four entries the remaining options keep
        // whatever text the layout gives them.
        for (int i = 0; i < questions.size(); i++) {
            Question option;
            switch (i) {
                case 0:
                    option = questions.get(i);
                    answerA1Text.setText(option.getWord());
                    answerA2Text.setText(option.getMeaning());
                    break;
                case 1:
                    option = questions.get(i);
                    answerB1Text.setText(option.getWord());
                    answerB2Text.setText(option.getMeaning());
                    break;
                case 2:
                    option = questions.get(i);
                    answerC1Text.setText(option.getWord());
                    answerC2Text.setText(option.getMeaning());
                    break;
                case 3:
                    option = questions.get(i);
                    answerD1Text.setText(option.getWord());
                    answerD2Text.setText(option.getMeaning());
                    break;
                default:
                    break;
            }
        }
        // Option A. The answer is judged by comparing the question word with the text in option
        // A's word view through contentEquals, which compares character content. A correct tap
        // reveals the phonetic, plays the right sound, darkens option A and waits 3 s; a wrong tap
        // plays the wrong sound and waits 1 s without revealing anything.
        answerALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(answerA1Text.getText())) {
                    resultText.setVisibility(View.VISIBLE);
                    // The phonetic is shown only on a correct answer, and the longer 3 s delay
                    // below leaves time to read it.
                    resultText.setText("Phiên Âm: " + question.getPhonetic());
                    // A new player is created from the raw resource and started at once; the field
                    // keeps it so onDestroy can free it.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    answerA1Text.setTextColor(Color.BLACK);
                    answerA2Text.setTextColor(Color.BLACK);
                    // All four options are disabled so the screen takes a single answer and only
                    // one transition is scheduled.
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    // Schedules the move to the next screen; a correct answer waits 3000 ms, a
                    // wrong one 1000 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen the player has left does not move on.
                            if (isFinishing()) return;
                            // Rounds below 30 continue, round 30 or above ends the game. For
                            // example, a correct answer in round 29 with 10 correct opens round 30
                            // with 11; a correct answer in round 30 with 11 correct opens the
                            // result screen with 12.
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        // Starts a new instance of this screen with the round
                                        // number and the count both advanced, then finishes this
                                        // one, so the back stack does not grow by one screen per
                                        // round.
                                        Intent i = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        i.putExtra("cauhoithu", questionNumber + 1);
                                        i.putExtra("socaudung", correctCount + 1);
                                        startActivity(i);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        // The result screen receives only the final correct count,
                                        // not the round number.
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent2.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 3000);
                } else {
                    // Wrong answer: the same flow as the correct branch, but the count is passed
                    // on unchanged and the phonetic stays hidden.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same guard as the correct branch: a screen that is already finishing
                            // starts no ad and no new screen.
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent i = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        i.putExtra("cauhoithu", questionNumber + 1);
                                        // Count passed unchanged, so a wrong answer in round 5
                                        // with 3 correct opens round 6 still with 3.
                                        i.putExtra("socaudung", correctCount);
                                        startActivity(i);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        // Final count without the increment, since the last answer
                                        // was wrong.
                                        intent2.putExtra("socaudung", correctCount);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
            }
        });
        // Option B; same logic as option A, but the check reads option B's word text and a correct
        // tap darkens option B's texts.
        answerBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(answerB1Text.getText())) {
                    resultText.setText("Phiên Âm: " + question.getPhonetic());
                    resultText.setVisibility(View.VISIBLE);
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    answerB1Text.setTextColor(Color.BLACK);
                    answerB2Text.setTextColor(Color.BLACK);
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent3 = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        intent3.putExtra("cauhoithu", questionNumber + 1);
                                        intent3.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent3);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent2.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 3000);
                } else {
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent i = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        i.putExtra("cauhoithu", questionNumber + 1);
                                        i.putExtra("socaudung", correctCount);
                                        startActivity(i);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent2.putExtra("socaudung", correctCount);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
            }
        });
        // Option C; same logic as option A, with the check and the darkened texts taken from
        // option C.
        answerCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(answerC1Text.getText())) {
                    resultText.setText("Phiên Âm: " + question.getPhonetic());
                    resultText.setVisibility(View.VISIBLE);
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    answerC1Text.setTextColor(Color.BLACK);
                    answerC2Text.setTextColor(Color.BLACK);
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent3 = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        intent3.putExtra("cauhoithu", questionNumber + 1);
                                        intent3.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent3);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent2.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 3000);
                } else {
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent4 = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        intent4.putExtra("cauhoithu", questionNumber + 1);
                                        intent4.putExtra("socaudung", correctCount);
                                        startActivity(intent4);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent2.putExtra("socaudung", correctCount);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
            }
        });
        // Option D; same logic as option A, with the check and the darkened texts taken from
        // option D.
        answerDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(answerD1Text.getText())) {
                    resultText.setText("Phiên Âm: " + question.getPhonetic());
                    resultText.setVisibility(View.VISIBLE);
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    answerD1Text.setTextColor(Color.BLACK);
                    answerD2Text.setTextColor(Color.BLACK);
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent5 = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        intent5.putExtra("cauhoithu", questionNumber + 1);
                                        intent5.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent5);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent2 = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent2.putExtra("socaudung", correctCount + 1);
                                        startActivity(intent2);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 3000);
                } else {
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerALayout.setClickable(false);
                    answerBLayout.setClickable(false);
                    answerCLayout.setClickable(false);
                    answerDLayout.setClickable(false);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent6 = new Intent(getApplicationContext(), ActivityPlayGameNgheVaDoan.class);
                                        intent6.putExtra("cauhoithu", questionNumber + 1);
                                        intent6.putExtra("socaudung", correctCount);
                                        startActivity(intent6);
                                        finish(); // qua cau hoi tiep theo
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameNgheVaDoan.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent i = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        i.putExtra("socaudung", correctCount);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
            }
        });
        // The on-screen back button closes the screen at once, without the interstitial that the
        // system back key goes through.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Both players are released here and their fields set to null. The delayed start and the
        // image click check for null, so they do nothing once the screen is destroyed.
        if (audioPlayer != null) {
            // stop is called only while playing; reset and release then free the player, and
            // setting the field to null marks it as gone.
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        // feedbackPlayer is still null if no answer was tapped, so the check skips it in that
        // case.
        if (feedbackPlayer != null) {
            if (feedbackPlayer.isPlaying()) {
                feedbackPlayer.stop();
            }
            feedbackPlayer.reset();
            feedbackPlayer.release();
            feedbackPlayer = null;
        }
        // The players are released before the superclass call, so no audio keeps playing once the
        // activity is destroyed.
        super.onDestroy();
    }
}
