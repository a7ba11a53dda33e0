/*
 * Runs one question of a multiple-choice quiz in which a text prompt is shown and the player picks
 * one of four answer boxes, each question being a fresh instance of this activity. onCreate loads
 * a word list, takes its first entry as the question, shuffles the list into the boxes and reads
 * the question number and running score from the launching intent. A tap disables every box and
 * plays a feedback clip. A match then plays the question's audio file. After a one-second delay an
 * interstitial is shown, and its dismissal starts the next instance (question number plus one,
 * score carried forward) or, after question 30, the results screen. Both media players belong to
 * the activity and are released in onDestroy.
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

// Màn hình game (dịch từ tiếng Nhật sang tiếng Việt)
public class ActivityPlayGameDichSangViet extends AppCompatActivity {
    /**
     * audioPlayer holds the question audio. feedbackPlayer holds the clip created on a tap, either
     * R.raw.dung or R.raw.sai. At most one clip is made per screen because the first tap disables
     * all choices.
     */
    MediaPlayer audioPlayer, feedbackPlayer;// Thư viện phát âm thanh j đó!
    /**
     * Hidden in onCreate, so this screen never shows the sound icon.
     */
    ImageView soundImage;
    /**
     * Each answer box has two text views: the ...1Text view receives getAnswerText() and the
     * ...2Text view getAnswerDetail(). Only the ...1Text value is compared when a box is tapped.
     */
    TextView questionContent, questionLabel, answerLabel, answerA1Text, answerB1Text, answerC1Text, answerD1Text,
            answerA2Text, answerB2Text, answerC2Text, answerD2Text;// Box câu trả lời
    /**
     * These containers, not the text views, carry the click listeners, and all four are made
     * unclickable together on the first tap.
     */
    LinearLayout answerAContainer, answerBContainer, answerCContainer, answerDContainer;// Chứa các câu trả lời
    Button backButton;
    /**
     * The initial empty list is replaced in onCreate by the helper's result, which is then
     * shuffled in place and used for both the question and the four options.
     */
    ArrayList<Question> questions = new ArrayList<Question>();

    /**
     * Returns the first app-specific external files directory when the external storage state is
     * "mounted". Otherwise it returns the internal files directory. The question audio is read
     * from <this dir>/HCDV_LanleLixPro/<audioName>_f.ogg.
     */
    public static String getStorageDirectoryPath(Context context) {
        // The external directory is used only when the storage state string equals MEDIA_MOUNTED.
        // Any other state, such as removed or read-only, falls back to internal storage.
        final boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        final Context contextApp = context.getApplicationContext();
        // The array is fetched only in the mounted case, so files is null exactly when the next
        // line takes getFilesDir() instead.
        final File[] files = mounted ? ContextCompat.getExternalFilesDirs(contextApp, null) : null;
        final File file = mounted ? files[0] : contextApp.getFilesDir();
        return file.getAbsolutePath();
    }

    /**
     * Replaces the system back behaviour without calling super. The activity closes only when the
     * interstitial manager calls onDismissed, so back waits on that callback.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                // Finishing here, rather than in onBackPressed itself, keeps this screen alive
                // until the ad is dismissed.
                finish();
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below comes from this layout, so it must be set before any
        // findViewById call.
        setContentView(R.layout.activity_play_game);
        final LinearLayout adContainer = findViewById(R.id.unitquangcao);
        // The completion listener is empty, and the banner below is created and loaded straight
        // away without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner is built in code with the unit id from R.string.Banner and the fixed BANNER
        // size, then added as a child of the container found above.
        final BaseAdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner));
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        // The request carries no targeting, because the builder is built with no options set.
        adView.loadAd(adRequest);
        // adContainer is made visible only from this listener's onAdLoaded callback, so the banner
        // area stays as the layout defines it until then.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        // Each lookup below must match an id in activity_play_game; a missing id leaves its field
        // null and fails at the first use.
        soundImage = findViewById(R.id.img_amthanh);
        backButton = findViewById(R.id.button_back);
        answerLabel = findViewById(R.id.dapan);
        answerA1Text = findViewById(R.id.bt_traloi_a1);
        answerA2Text = findViewById(R.id.bt_traloi_a2);
        answerB1Text = findViewById(R.id.bt_traloi_b1);
        answerB2Text = findViewById(R.id.bt_traloi_b2);
        answerC1Text = findViewById(R.id.bt_traloi_c1);
        answerC2Text = findViewById(R.id.bt_traloi_c2);
        answerD1Text = findViewById(R.id.bt_traloi_d1);
        answerD2Text = findViewById(R.id.bt_traloi_d2);

        answerAContainer = findViewById(R.id.bt_traloi_a);
        answerBContainer = findViewById(R.id.bt_traloi_b);
        answerCContainer = findViewById(R.id.bt_traloi_c);
        answerDContainer = findViewById(R.id.bt_traloi_d);

        questionLabel = findViewById(R.id.tv_cauhoi);
        questionContent = findViewById(R.id.tv_noidungcauhoi);
        // Clearing the field's starting list has no effect on what follows, because the next line
        // assigns a new list.
        questions.clear();
        // The rest of onCreate needs at least one entry, and up to four entries become visible
        // options.
        questions = AssetDatabaseHelper.getInstance(getApplicationContext()).getRandomWords();// Lấy danh sách câu hỏi
        Intent getintent = getIntent();
        // Defaults apply when the extras are absent, so a fresh launch starts at question 1 with 0
        // correct. Both values are final because the anonymous listeners below capture them.
        final int questionNumber = getintent.getIntExtra("cauhoithu", 1);// Lấn 1 này đặt câu 1
        final int correctCount = getintent.getIntExtra("socaudung", 0);// Đếm số câu đúng

        // Taken before the shuffle, so the question is whatever entry the helper returned first.
        // The same object stays in the list as one of the options, and its answer text marks the
        // right box. An empty list throws IndexOutOfBoundsException here.
        final Question question = questions.get(0);// Chọn ra 1 câu hỏi
        // For example, a questionNumber of 7 shows "Câu 7".
        questionLabel.setText("Câu " + questionNumber);// Đặt tên là cầu + STT câu

        // The ripple view and the sound icon are both hidden while the text prompt is shown, so
        // this screen is in text mode only.
        final RippleBackground content = findViewById(R.id.content);// Ảnh con trỏ âm thanh
        questionContent.setVisibility(View.VISIBLE);
        soundImage.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        questionContent.setText(question.getQuestionText());// Lấy nội dung câu hỏi!

        // A new player is made for every question screen, because each question starts a new
        // activity instance.
        audioPlayer = new MediaPlayer();// Khởi tạo âm thanh cho câu hỏi
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        // reset returns the player to the idle state, which setDataSource requires.
        audioPlayer.reset();
        // The question audio uses the music stream, so the media volume controls it.
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // For example, an audio name "abc" gives <storage dir>/HCDV_LanleLixPro/abc_f.ogg. The
        // file must already exist there; nothing here copies or downloads it.
        String resourcePath = getStorageDirectoryPath(getApplicationContext()) + "/HCDV_LanleLixPro/" + question.getAudioName() + "_f.ogg";// Đường dẫn file âm thanh
        try {
            audioPlayer.setDataSource(resourcePath);
            // Preparation is asynchronous, so the player is not started here. It is started later
            // from the feedback player's completion callback.
            audioPlayer.prepareAsync();
        } catch (IOException e) {
            // On IOException only the stack trace is printed, and the screen still loads and takes
            // answers.
            e.printStackTrace();
        }

        // Animation cho nội dung câu hỏi
        final ViewPropertyAnimatorCompat fadeIn = ViewCompat.animate(questionContent);
        // Only scaleX and scaleY are animated toward 1.0, over 1000 ms after a 100 ms delay. Alpha
        // is never changed, so the visible effect depends on the scale the layout starts with.
        fadeIn.scaleY(1.0F);
        fadeIn.scaleX(1.0F);
        fadeIn.setStartDelay(100L);
        fadeIn.setDuration(1000L);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // The animation runs without blocking, so the options below are filled while it plays.
        fadeIn.start();

        // The shuffle reorders the same objects, so the question reference taken earlier is still
        // found among them. For example, [Q, X, Y, Z] shuffled to [Y, Q, Z, X] puts Q's answer in
        // box B.
        Collections.shuffle(questions);//Xáo trộn câu trả lời

        // Only indexes 0 to 3 have a case, so entries past the fourth are ignored. With fewer than
        // four entries, the boxes left over keep their layout text.
        for (int i = 0; i < questions.size(); i++) {
            Question option;
            switch (i) {
                case 0:
                    option = questions.get(i);
                    answerA1Text.setText(option.getAnswerText());
                    answerA2Text.setText(option.getAnswerDetail());
                    break;
                case 1:
                    option = questions.get(i);
                    answerB1Text.setText(option.getAnswerText());
                    answerB2Text.setText(option.getAnswerDetail());
                    break;
                case 2:
                    option = questions.get(i);
                    answerC1Text.setText(option.getAnswerText());
                    answerC2Text.setText(option.getAnswerDetail());
                    break;
                case 3:
                    option = questions.get(i);
                    answerD1Text.setText(option.getAnswerText());
                    answerD2Text.setText(option.getAnswerDetail());
                    break;
            }
        }

        // A tap counts as a match when the question's answer text has exactly the same characters
        // as box A's first text view (contentEquals, case-sensitive). If two entries share the
        // same answer text, either box matches.
        answerAContainer.setOnClickListener(new View.OnClickListener() {//Sự kiện A
            @Override
            public void onClick(View view) {
                if (question.getAnswerText().contentEquals(answerA1Text.getText())) {
                    // Match branch: the R.raw.dung clip plays, then the question audio, then a
                    // one-second delay, then the ad and the move to the next screen.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    // The completion listener is attached right after start. The question audio
                    // therefore begins only when this clip ends, and by then the asynchronous
                    // prepare has had that time to finish.
                    feedbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioPlayer.start();
                        }
                    });
                    // The chosen box's text turns black only on a match; the wrong branch changes
                    // no colours.
                    answerA1Text.setTextColor(Color.BLACK);
                    answerA2Text.setTextColor(Color.BLACK);
                    // Disabling all four boxes on the first tap stops a second tap from creating
                    // another feedback player and scheduling a second move to the next screen.
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    // Moving on is tied to the end of the question audio. The total wait after a
                    // correct tap is the clip length, plus the audio length, plus 1000 ms.
                    audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // A Handler built without a looper uses the current thread's looper;
                            // here that is the main thread, where this callback runs.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A screen the player has left does not move on.
                                    if (isFinishing()) return;
                                    // Questions 1 to 29 lead to another question screen. For
                                    // example, question 29 leads to question 30, and finishing
                                    // question 30 leads to the results screen.
                                    if (questionNumber < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
                                            public void onDismissed() {
                                                // Launches a new instance of this same activity,
                                                // which reloads and reshuffles its own word list.
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                                intent.putExtra("cauhoithu", questionNumber + 1);
                                                // The score goes up by one only in the match branch,
                                                // so 3 correct going into question 5 becomes 4 going
                                                // into question 6.
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                // Finishing after startActivity keeps question
                                                // screens from stacking, so back from the next
                                                // question does not return here.
                                                finish();
                                            }
                                        });
                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
                                            public void onDismissed() {
                                                // The results screen receives only the final score,
                                                // not the question number.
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
                    // Wrong branch: the R.raw.sai clip plays, with no highlight and no question
                    // audio. The completion listener of audioPlayer is never set on this path.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    // The 1000 ms delay starts at the tap and does not wait for the clip to end.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipping when finishing means a screen closed during the delay shows
                            // no ad and starts no further screen.
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        // The score passes on unchanged, so a wrong answer only
                                        // moves the question number forward.
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityKetQuaGame.class);
                                        // Score passed on as it arrived, without the one-point
                                        // increase of the match branch.
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }, 1000);// 1 giây nhảy câu mới
                }
            }
        });
        // Box B follows the same rules as box A, but compares against answerB1Text and highlights
        // B's two text views on a match.
        answerBContainer.setOnClickListener(new View.OnClickListener() {//Sự kiện B
            @Override
            public void onClick(View view) {
                // A match here means the shuffle put the question entry, or one with the same
                // answer text, at index 1.
                if (question.getAnswerText().contentEquals(answerB1Text.getText())) {
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    feedbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioPlayer.start();
                        }
                    });
                    answerB1Text.setTextColor(Color.BLACK);
                    answerB2Text.setTextColor(Color.BLACK);
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    // All four boxes are disabled, not only B, so no other box can start a second
                    // round of audio or navigation.
                    answerDContainer.setClickable(false);
                    audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // This delay starts only after the question audio ends, unlike the
                            // wrong branch, whose delay starts at the tap.
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) return;
                                    // Same limit of 30 as box A. Changing the quiz length means
                                    // changing this number in all eight places it appears.
                                    if (questionNumber < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                                intent.putExtra("cauhoithu", questionNumber + 1);
                                                // Plus one because this is the match branch.
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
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
                    // A wrong tap on B plays the R.raw.sai clip and leaves every colour unchanged.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    // Fixed one-second wait from the tap, the same as the other wrong branches.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        // The running score is forwarded unchanged.
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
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
        // Box C follows the same rules, comparing against answerC1Text, which was filled from
        // shuffled index 2.
        answerCContainer.setOnClickListener(new View.OnClickListener() {//Sự kiện C
            @Override
            public void onClick(View view) {
                if (question.getAnswerText().contentEquals(answerC1Text.getText())) {
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    feedbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Starts the question audio only once the R.raw.dung clip has
                            // finished, so the two never overlap.
                            audioPlayer.start();
                        }
                    });
                    // Highlights box C's answer and detail text on a match.
                    answerC1Text.setTextColor(Color.BLACK);
                    answerC2Text.setTextColor(Color.BLACK);
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    // Replaces any earlier completion listener on audioPlayer. Only one tap per
                    // screen gets here, because all boxes are disabled first.
                    audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A screen already finishing, such as one closed with the back
                                    // button during the delay, neither shows an ad nor moves on.
                                    if (isFinishing()) return;
                                    if (questionNumber < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                                intent.putExtra("cauhoithu", questionNumber + 1);
                                                // Match on C: score plus one.
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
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
                    // A wrong tap on C plays R.raw.sai and disables all boxes, with no audio chain
                    // after it.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        // Score unchanged for a wrong answer.
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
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
        // Box D follows the same rules, comparing against answerD1Text, which was filled from
        // shuffled index 3. With fewer than four entries, D keeps its layout text and counts as a
        // match only if that text equals the answer.
        answerDContainer.setOnClickListener(new View.OnClickListener() {//Sự kiện D
            @Override
            public void onClick(View view) {
                if (question.getAnswerText().contentEquals(answerD1Text.getText())) {
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dung);
                    feedbackPlayer.start();
                    feedbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The question audio plays after the R.raw.dung clip, so on a match
                            // the player hears the audio before moving on.
                            audioPlayer.start();
                        }
                    });
                    // Only D's two text views change colour.
                    answerD1Text.setTextColor(Color.BLACK);
                    answerD2Text.setTextColor(Color.BLACK);
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    // The move to the next screen waits for this completion callback.
                    audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) return;
                                    // Same limit of 30: from question 30 the results screen
                                    // follows instead of another question.
                                    if (questionNumber < 30) {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
                                            public void onDismissed() {
                                                Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                                intent.putExtra("cauhoithu", questionNumber + 1);
                                                // Match on D: score plus one.
                                                intent.putExtra("socaudung", correctCount + 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                            @Override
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
                    // A wrong tap on D plays R.raw.sai and locks every box.
                    feedbackPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sai);
                    feedbackPlayer.start();
                    answerAContainer.setClickable(false);
                    answerBContainer.setClickable(false);
                    answerCContainer.setClickable(false);
                    answerDContainer.setClickable(false);
                    // The delay starts at the tap, not at the end of the clip.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            if (questionNumber < 30) {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
                                    public void onDismissed() {
                                        Intent intent = new Intent(getApplicationContext(), ActivityPlayGameDichSangViet.class);
                                        intent.putExtra("cauhoithu", questionNumber + 1);
                                        // Score carried forward unchanged.
                                        intent.putExtra("socaudung", correctCount);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                InterstitialAdManager.getInstance().showAd(ActivityPlayGameDichSangViet.this, new InterstitialAdManager.OnDismissedListener() {
                                    @Override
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

        // Unlike system back, this button finishes at once without showing an interstitial.
        backButton.setOnClickListener(new View.OnClickListener() {// Nút back
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Both players are released here, when the screen is destroyed, and set to null. Each is
     * stopped only if it is playing; reset and release run in either case.
     */
    @Override
    protected void onDestroy() {
        // audioPlayer exists from onCreate onwards, so this block runs whenever onCreate got that
        // far.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            // reset then release frees the player's resources, and the field is set to null
            // afterwards.
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
        }
        // feedbackPlayer is null unless a box was tapped, so this block runs only after a tap.
        if (feedbackPlayer != null) {
            if (feedbackPlayer.isPlaying()) {
                feedbackPlayer.stop();
            }
            feedbackPlayer.reset();
            feedbackPlayer.release();
            feedbackPlayer = null;
        }

        // The superclass teardown runs after both players are released.
        super.onDestroy();
    }

}
