/*
 * Runs a pronunciation drill: it loads the words of topics 1 to 18 from the asset database into a
 * shared list, then a Handler loop picks a random word every 6 seconds, shows its word,
 * pronunciation and meaning, and plays its audio file. Tapping start rebuilds the list from only
 * the checked topic boxes and restarts the same loop. Each round releases the previous MediaPlayer
 * before making a new one, and onStop releases the player and cancels pending rounds. A banner ad
 * is made visible once it loads, and back press goes through an interstitial before finishing.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class ActivityGameLuyenPhatAm extends AppCompatActivity {
    /**
     * The single player shared by both loops and onStop; each round releases the old instance
     * before assigning a new one, and onStop sets it to null.
     */
    MediaPlayer player;
    /**
     * Index into questions of the word on screen, rewritten by every round.
     */
    int currentIndex;
    /**
     * Created in onCreate; every round is posted through it, so removeCallbacksAndMessages(null)
     * cancels whichever loop is pending.
     */
    Handler handler;
    /**
     * Word pool the rounds draw from; onCreate fills it with all 18 topics, the start button with
     * the checked topics only.
     */
    ArrayList<Question> questions = new ArrayList<>();

    /**
     * Returns the base directory for audio files: the first app-specific external files directory
     * when external storage is mounted, otherwise the internal files directory.
     */
    public static String getAudioDirectory(final Context context) {
        final boolean externalStorageAvailable = Environment
                .MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        final Context appContext = context.getApplicationContext();
        final File mediaDir = externalStorageAvailable
                ? ContextCompat.getExternalFilesDirs(appContext, null)[0]
                : appContext.getFilesDir();
        return mediaDir.getAbsolutePath();
    }

    /**
     * Back does not finish at once; finish runs only from the dismissed callback handed to
     * InterstitialAdManager.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_luyen_phat_am);

        final LinearLayout containerQuangCao = findViewById(R.id.quangcaobn);
        // The completion callback is empty, and the banner load below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
            }
        });

        final BaseAdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner));
        adView.setAdSize(AdSize.BANNER);
        containerQuangCao.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The container is only made visible from onAdLoaded, so the banner area appears after an
        // ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                containerQuangCao.setVisibility(View.VISIBLE);
            }
        });


        final TextView wordText = findViewById(R.id.tieng);
        final TextView pronunciationText = findViewById(R.id.phienam);
        final TextView meaningText = findViewById(R.id.nghiatv);
        final CheckBox checkBox1 = findViewById(R.id.checkbox1);
        final CheckBox checkBox2 = findViewById(R.id.checkbox2);
        final CheckBox checkBox3 = findViewById(R.id.checkbox3);
        final CheckBox checkBox4 = findViewById(R.id.checkbox4);
        final CheckBox checkBox5 = findViewById(R.id.checkbox5);
        final CheckBox checkBox6 = findViewById(R.id.checkbox6);
        final CheckBox checkBox7 = findViewById(R.id.checkbox7);
        final CheckBox checkBox8 = findViewById(R.id.checkbox8);
        final CheckBox checkBox9 = findViewById(R.id.checkbox9);
        final CheckBox checkBox10 = findViewById(R.id.checkbox10);
        final CheckBox checkBox11 = findViewById(R.id.checkbox11);
        final CheckBox checkBox12 = findViewById(R.id.checkbox12);
        final CheckBox checkBox13 = findViewById(R.id.checkbox13);
        final CheckBox checkBox14 = findViewById(R.id.checkbox14);
        final CheckBox checkBox15 = findViewById(R.id.checkbox15);
        final CheckBox checkBox16 = findViewById(R.id.checkbox16);
        final CheckBox checkBox17 = findViewById(R.id.checkbox17);
        final CheckBox checkBox18 = findViewById(R.id.checkbox18);
        final ImageView btnStart = findViewById(R.id.startt);
        // The default pool is every topic, so the drill starts before any box is checked; topic
        // ids are passed as the strings "1" to "18".
        questions.clear();
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("1"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("2"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("3"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("4"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("5"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("6"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("7"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("8"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("9"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("10"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("11"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("12"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("13"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("14"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("15"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("16"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("17"));
        questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("18"));
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so rounds can update the TextViews directly.
        handler = new Handler();
        // Shows a random word and plays its audio, repeating every 6 seconds
        Runnable r = new Runnable() {
            public void run() {
                Random rand = new Random();
                // nextInt gives 0..size-1; with 250 words the index falls in 0..249.
                currentIndex = rand.nextInt(questions.size());
                wordText.setText(questions.get(currentIndex).getWord());
                pronunciationText.setText(questions.get(currentIndex).getPronunciation());
                meaningText.setText(questions.get(currentIndex).getMeaning());
                // Stopping and releasing the previous player first keeps only one clip playing and
                // frees the old instance before the field is overwritten.
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                }
                player = new MediaPlayer();
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The directory is looked up again each round, so it follows the current storage
                // state.
                String direc = getAudioDirectory(getApplicationContext());
                // Example: if the directory is "/data/files" and getAudioName() is "x", the path
                // is "/data/files/HCDV_LanleLixPro/x_f.ogg".
                String audioPath = direc + "/HCDV_LanleLixPro/" + questions.get(currentIndex).getAudioName() + "_f.ogg";
                // An IOException is only printed; the round still shows the word and still
                // reschedules, it just plays nothing.
                try {
                    player.setDataSource(audioPath);
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Playback starts only when asynchronous preparation finishes, so the 6-second
                // timer runs independently of clip length.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Reposting this same runnable 6000 ms later keeps the loop going until the
                // handler's callbacks are removed.
                handler.postDelayed(this, 6000);
            }
        };
        // The first round runs 500 ms after onCreate.
        handler.postDelayed(r, 500);
        btnStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling before the list is rebuilt means that if no box is checked, the loop
                // stays stopped rather than drawing from an empty list.
                handler.removeCallbacksAndMessages(null);
                questions.clear();
                // Checkbox N adds topic "N"; checking boxes 2 and 5, for example, gives a pool of
                // exactly topics 2 and 5.
                if (checkBox1.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("1"));
                }
                if (checkBox2.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("2"));
                }
                if (checkBox3.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("3"));
                }
                if (checkBox4.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("4"));
                }
                if (checkBox5.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("5"));
                }
                if (checkBox6.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("6"));
                }
                if (checkBox7.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("7"));
                }
                if (checkBox8.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("8"));
                }
                if (checkBox9.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("9"));
                }
                if (checkBox10.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("10"));
                }
                if (checkBox11.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("11"));
                }
                if (checkBox12.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("12"));
                }
                if (checkBox13.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("13"));
                }
                if (checkBox14.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("14"));
                }
                if (checkBox15.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("15"));
                }
                if (checkBox16.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("16"));
                }
                if (checkBox17.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("17"));
                }
                if (checkBox18.isChecked()) {
                    questions.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getWordsByTopic("18"));
                }
                // With nothing selected only the toast appears; no loop is restarted, and the
                // current player is left as it is.
                if (questions.size() == 0) {
                    Toast.makeText(ActivityGameLuyenPhatAm.this, "Bạn cần chọn một chủ đề bất kỳ...", Toast.LENGTH_SHORT).show();
                } else {
                    handler.removeCallbacksAndMessages(null);
                    // Same round logic as the onCreate runnable, reading the rebuilt pool through
                    // the shared questions field.
                    Runnable r = new Runnable() {
                        public void run() {
                            Random rand = new Random();
                            currentIndex = rand.nextInt(questions.size());
                            wordText.setText(questions.get(currentIndex).getWord());
                            pronunciationText.setText(questions.get(currentIndex).getPronunciation());
                            meaningText.setText(questions.get(currentIndex).getMeaning());
                            if (player != null) {
                                if (player.isPlaying()) {
                                    player.stop();
                                }
                                player.release();
                            }
                            player = new MediaPlayer();
                            player.reset();
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            String direc = getAudioDirectory(getApplicationContext());
                            String audioPath = direc + "/HCDV_LanleLixPro/" + questions.get(currentIndex).getAudioName() + "_f.ogg";
                            try {
                                player.setDataSource(audioPath);
                                player.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            handler.postDelayed(this, 6000);
                        }
                    };
                    // The restarted loop shows its first word 500 ms after the tap.
                    handler.postDelayed(r, 500);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops playback if running, then resets and releases the player and nulls the field, so
        // the next round's null check skips the release.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
        // Removes every pending round, ending whichever loop is running while the screen is
        // stopped.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

}
