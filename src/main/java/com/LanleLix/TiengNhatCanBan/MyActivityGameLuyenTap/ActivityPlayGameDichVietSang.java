/*
 * Runs one round of a 30-question quiz. It loads a random list of Question records and shows the
 * first record's meaning as the prompt. It then shuffles the list into four answer slots, A to D,
 * each showing a word and its reading, and judges a tap by comparing the prompt's word with the
 * tapped slot's word. Each round is a new instance of this activity: the question number and the
 * correct count pass from one instance to the next through the "cauhoithu" and "socaudung" intent
 * extras, and after question 30 the count goes to ActivityKetQuaGame. A right answer plays an
 * effect sound, then the prompt's voice file, and moves on only after that voice ends. A wrong
 * answer plays a different effect and moves on after one second, and every move goes through
 * InterstitialAdManager.showAd first.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.LanleLix.TiengNhatCanBan.ads.Question;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The views and players are fields so that the click listeners created in onCreate can reach them
 * after onCreate returns, and so that onDestroy can release both players.
 */
public class ActivityPlayGameDichVietSang extends AppCompatActivity {

    Button backButton;
    TextView answerText;
    /**
     * In each answer pair, the "1" view holds the option's word, which is what the answer check
     * compares, and the "2" view holds its reading, which is only displayed.
     */
    TextView optionA1Text, optionA2Text;
    TextView optionB1Text, optionB2Text;
    TextView optionC1Text, optionC2Text;
    TextView optionD1Text, optionD2Text;
    TextView questionLabel;
    TextView questionContent;
    /**
     * These four layouts are the tap targets. Each one gets a listener in onCreate, and all four
     * are made unclickable by the first tap.
     */
    LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    ImageView soundImage;
    /**
     * voicePlayer plays the prompt's audio file and is prepared in onCreate. effectPlayer is
     * created on a tap to play the right or wrong sound. Only one tap per screen reaches it,
     * because the slots are disabled right after.
     */
    MediaPlayer voicePlayer, effectPlayer;

    /**
     * The list is replaced in onCreate by the helper's result. Its entry at index 0, read before
     * the shuffle, becomes the prompt, and after the shuffle its first four entries fill slots A
     * to D.
     */
    ArrayList<Question> questions = new ArrayList<>();

    /**
     * Returns the first app-specific external files directory when external storage is mounted,
     * and the internal files directory otherwise. Both are reached through the application
     * context, so the result is the same whichever activity context is passed.
     */
    public static String getStoragePath(Context context) {
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File[] dirs = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null);
            path = dirs[0].getAbsolutePath();
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        return path;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        // The banner is added to this container, and the container is set to VISIBLE only when
        // onAdLoaded fires. If no ad loads, the container keeps whatever visibility the layout
        // gives it.
        final LinearLayout adContainerGame = findViewById(R.id.unitquangcao);
        // The completion callback is empty, so the rest of onCreate does not wait for
        // initialization and the banner request is sent right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner view is built in code, with its ad unit id taken from the Banner string
        // resource and the fixed BANNER size, and then loaded into the container.
        final BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adContainerGame.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adContainerGame.setVisibility(View.VISIBLE);

            }
        });

        soundImage = findViewById(R.id.img_amthanh);
        backButton = findViewById(R.id.button_back);
        answerText = findViewById(R.id.dapan);
        optionA1Text = findViewById(R.id.bt_traloi_a1);
        optionA2Text = findViewById(R.id.bt_traloi_a2);
        optionB1Text = findViewById(R.id.bt_traloi_b1);
        optionB2Text = findViewById(R.id.bt_traloi_b2);
        optionC1Text = findViewById(R.id.bt_traloi_c1);
        optionC2Text = findViewById(R.id.bt_traloi_c2);
        optionD1Text = findViewById(R.id.bt_traloi_d1);
        optionD2Text = findViewById(R.id.bt_traloi_d2);
        optionALayout = findViewById(R.id.bt_traloi_a);
        optionBLayout = findViewById(R.id.bt_traloi_b);
        optionCLayout = findViewById(R.id.bt_traloi_c);
        optionDLayout = findViewById(R.id.bt_traloi_d);
        questionLabel = findViewById(R.id.tv_cauhoi);
        questionContent = findViewById(R.id.tv_noidungcauhoi);

        questions.clear();
        // Each screen draws its own random set, so the options and the prompt change with every
        // round.
        questions = AssetDatabaseHelper.getInstance(getApplicationContext()).getRandomWords();

        Intent intent = getIntent();
        // With no extra present, as on the first launch, the round counts as question 1. Later
        // rounds receive the previous number plus one.
        int currentQuestion = intent.getIntExtra("cauhoithu", 1);
        // Declared final because every click listener and delayed task below captures it to build
        // the next screen's extras. The default is 0 when the game starts.
        final int correctCount = intent.getIntExtra("socaudung", 0);

        final Question question = questions.get(0);

        questionLabel.setText("Câu " + currentQuestion);

        final RelativeLayout relative = findViewById(R.id.content);

        // This mode shows the prompt as text: the meaning is visible, while the sound icon and the
        // content layout are hidden.
        questionContent.setVisibility(View.VISIBLE);
        soundImage.setVisibility(View.GONE);
        relative.setVisibility(View.GONE);
        questionContent.setText(question.getMeaning());
        // A new player is built for each screen. reset() and the music stream are set before
        // setDataSource, which MediaPlayer requires to run in that order.
        voicePlayer = new MediaPlayer();
        if (voicePlayer != null && voicePlayer.isPlaying()) {
            voicePlayer.stop();
        }
        voicePlayer.reset();
        voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Worked example: with base "/x" and sound name "abc", the path is
        // "/x/HCDV_LanleLixPro/abc_f.ogg".
        String path = getStoragePath(getApplicationContext()) + File.separator + "HCDV_LanleLixPro" + File.separator + question.getSoundName() + "_f.ogg";
        // prepareAsync keeps file loading off the UI thread. The voice is not started here, only
        // later from the correct-answer effect's completion callback. If setDataSource throws, the
        // trace is printed and the screen goes on without the voice.
        try {
            voicePlayer.setDataSource(path);
            voicePlayer.prepareAsync();

        } catch (IOException exception) {
            exception.printStackTrace();
        }

        // Animates the prompt's scale to 1.0 on both axes over 1000 ms, after a 100 ms delay,
        // slowing as it ends.
        ViewPropertyAnimatorCompat anim = ViewCompat.animate(questionContent);
        anim.scaleY(1.0F);
        anim.scaleX(1.0F);
        anim.setStartDelay(100L);
        anim.setDuration(1000L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        // Shuffling after the prompt is captured places the prompt's record in a random slot.
        // Example: if the helper returns [P, X, Y, Z], P is the prompt; a shuffle to [Y, P, Z, X]
        // puts the right answer in slot B.
        Collections.shuffle(questions);

        // Indexes 0 to 3 fill slots A to D. Entries past index 3 match no case and are never
        // shown, and a list shorter than four leaves the later slots with their layout text.
        for (int i = 0; i < questions.size(); i++) {
            Question option;
            switch (i) {
                case 0:
                    option = questions.get(i);
                    optionA1Text.setText(option.getWord());
                    optionA2Text.setText(option.getReading());
                    break;
                case 1:
                    option = questions.get(i);
                    optionB1Text.setText(option.getWord());
                    optionB2Text.setText(option.getReading());
                    break;
                case 2:
                    option = questions.get(i);
                    optionC1Text.setText(option.getWord());
                    optionC2Text.setText(option.getReading());
                    break;
                case 3:
                    option = questions.get(i);
                    optionD1Text.setText(option.getWord());
                    optionD2Text.setText(option.getReading());
                    break;
            }

        }


        // Each of the four slot listeners follows the same pattern. On a right answer, the effect
        // sound plays, then the voice, then a one-second wait, then the ad, and then the next
        // screen opens with the count raised by one. On a wrong answer, the effect sound plays,
        // then a one-second wait, then the ad, and then the next screen opens with the count
        // unchanged.
        optionALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the tapped slot's word with the prompt's word by content. If two
                // records shared a word, tapping either one would count as right.
                if (question.getWord().contentEquals(optionA1Text.getText())) {
                    // The voice is started only after this effect finishes, so the two sounds play
                    // one after the other and never overlap.
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voicePlayer.start();
                        }
                    });

                    // Only the chosen slot's two texts turn black, marking the right answer.
                    optionA1Text.setTextColor(Color.BLACK);
                    optionA2Text.setTextColor(Color.BLACK);

                    // Disabling every slot after the first tap stops a second tap from creating
                    // another effect player or starting a second chain of ad and next-screen
                    // calls.
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    // Moving on is chained to the voice's completion, so on a right answer the
                    // next screen waits for the whole voice clip, plus one second, plus the ad.
                    voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            //delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // A screen the player has left does not move on.
                                    if (isFinishing()) return;

                                    // Below 30, the next question opens. Example: at question 12
                                    // with 5 correct, a right tap sends cauhoithu 13 and socaudung
                                    // 6. At question 30, the results screen gets socaudung 6 and
                                    // no question number.
                                    if (currentQuestion < 30) {
                                        // The next activity starts from the dismissal callback, so
                                        // it opens only after the manager reports the ad closed.
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                                intent.putExtra("cauhoithu", currentQuestion + 1);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                // Finishing after startActivity removes the answered
                                                // round from the back stack. It also leads to
                                                // onDestroy, which releases both players.
                                                finish();
                                            }
                                        });


                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {

                                                Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }

                                        });
                                    }


                                }
                            }, 1000);
                        }
                    });

                } else {
                    // A wrong answer plays the other effect and does not play the voice, and no
                    // slot is recolored, so the right answer is not revealed.
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    effectPlayer.start();
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);


                    //delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // This repeats the guard from the right-answer path, so a screen
                            // already closed by the back button does not open another one.
                            if (isFinishing()) return;
                            if (currentQuestion < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                        intent.putExtra("cauhoithu", currentQuestion + 1);
                                        // On a wrong answer, the count is passed on unchanged, so
                                        // only right answers raise it.
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        // The results screen receives only the correct count. With
                                        // the last question at 30, that count is out of 30 when
                                        // the game started at question 1.
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            }
                        }
                    }, 1000);

                }
            }
        });

        // This works like slot A's listener but checks and highlights slot B's texts.
        optionBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(optionB1Text.getText())) {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voicePlayer.start();
                        }
                    });
                    optionB1Text.setTextColor(Color.BLACK);
                    optionB2Text.setTextColor(Color.BLACK);
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (isFinishing()) return;
                                    if (currentQuestion < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                                intent.putExtra("cauhoithu", currentQuestion + 1);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                    }
                                }
                            }, 1000);
                        }
                    });
                } else {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    effectPlayer.start();
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    //delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (isFinishing()) return;
                            if (currentQuestion < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                        intent.putExtra("cauhoithu", currentQuestion + 1);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);

                }

            }
        });

        // This works like slot A's listener but checks and highlights slot C's texts.
        optionCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(optionC1Text.getText())) {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voicePlayer.start();
                        }
                    });

                    optionC1Text.setTextColor(Color.BLACK);
                    optionC2Text.setTextColor(Color.BLACK);
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (isFinishing()) return;
                                    if (currentQuestion < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                                intent.putExtra("cauhoithu", currentQuestion + 1);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                    }
                                }
                            }, 1000);
                        }
                    });
                } else {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    effectPlayer.start();
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    //delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (isFinishing()) return;
                            if (currentQuestion < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                        intent.putExtra("cauhoithu", currentQuestion + 1);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            }
                        }
                    }, 1000);
                }
            }
        });

        // This works like slot A's listener but checks and highlights slot D's texts.
        optionDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getWord().contentEquals(optionD1Text.getText())) {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    effectPlayer.start();
                    effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            voicePlayer.start();
                        }
                    });

                    optionD1Text.setTextColor(Color.BLACK);
                    optionD2Text.setTextColor(Color.BLACK);
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            //delay
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (isFinishing()) return;

                                    if (currentQuestion < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                                intent.putExtra("cauhoithu", currentQuestion + 1);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });

                                    }
                                }
                            }, 1000);
                        }
                    });
                } else {
                    effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    effectPlayer.start();
                    optionALayout.setClickable(false);
                    optionBLayout.setClickable(false);
                    optionCLayout.setClickable(false);
                    optionDLayout.setClickable(false);

                    //delay
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (isFinishing()) return;

                            if (currentQuestion < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichVietSang.class);
                                        intent.putExtra("cauhoithu", currentQuestion + 1);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichVietSang.this, new InterstitialAdManager.OnDismissedListener() {
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
            }
        });

        // The on-screen back button closes the round at once and shows no interstitial, unlike the
        // system back action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The system back action shows an interstitial first, and the screen closes only in the
     * dismissal callback.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }


    /**
     * Both players are released when the screen is destroyed. This includes when the next question
     * or the results screen takes over, since finish() follows startActivity().
     */
    @Override
    protected void onDestroy() {
        if (voicePlayer != null) {
            // stop() is called only while the player is playing. The reset() and release() calls
            // that follow free the player in any state.
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }
            voicePlayer.reset();
            voicePlayer.release();
            // Setting the field to null keeps a later call from touching a released player.
            voicePlayer = null;
        }
        // There is at most one effect player per screen, and it is null if no slot was tapped, so
        // this null check skips the release in that case.
        if (effectPlayer != null) {
            if (effectPlayer.isPlaying()) {
                effectPlayer.stop();
            }
            effectPlayer.reset();
            effectPlayer.release();
            effectPlayer = null;
        }
        // The superclass is called last, after both players have been released.
        super.onDestroy();
    }


}
