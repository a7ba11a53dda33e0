/*
 * Shows one vocabulary word of a topic (word, pronunciation and meaning), plays its audio clip,
 * and lets the user step to the next or previous word. The activity reads the topic code and word
 * position from its intent, loads that topic's words from AssetDatabaseHelper behind an empty
 * placeholder at index 0, and fills the three text views from the word at that position. Moving to
 * another word starts a fresh instance of this activity with the new position and finishes the
 * current one, so each screen handles a single word. The shared MediaPlayer field is created in
 * onCreate, recreated on demand by the volume button, and released in onPause and onStop.
 */
package com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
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

public class ActivityOnTapNoiDungChiTiet extends AppCompatActivity {
    /**
     * position indexes words, where index 0 is the empty placeholder, so real words run from 1 to
     * words.size()-1; topicCode is passed along unchanged when moving between words.
     */
    int position, topicCode;
    Button volumeButton, backButton, nextButton;
    /**
     * Set to null after release in onPause or onStop; the volume button checks for null and builds
     * a new player.
     */
    MediaPlayer mediaPlayer;
    ArrayList<Question> words = new ArrayList<>();

    /**
     * Returns the root directory for the audio files: the first app-specific external files
     * directory when external storage is mounted, otherwise the app's internal files directory.
     */
    public static String getStoragePath(final Context mContext) {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }
        Context mAppContext = mContext.getApplicationContext();
        // getExternalFilesDirs returns one entry per storage volume, and index 0 is the primary
        // volume.
        File dir = mExternalStorageAvailable ? ContextCompat.getExternalFilesDirs(mAppContext, null)[0] : mAppContext.getFilesDir();
        return dir.getAbsolutePath();

    }
    @Override
    public void onBackPressed() {
        // Finishing waits for the interstitial manager's dismissal callback, so the screen closes
        // only once onDismissed is invoked, not on the back press itself.
        InterstitialAdManager.getInstance().showAd(this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                ActivityOnTapNoiDungChiTiet.this.finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_tap_noi_dung_chi_tiet);
        TextView tvTieng = findViewById(R.id.tieng);
        TextView tvNghiaTV = findViewById(R.id.nghiatv);
        TextView tvPhienAm = findViewById(R.id.phienam);
        nextButton = findViewById(R.id.button_next);
        volumeButton = findViewById(R.id.button_volume);
        backButton = findViewById(R.id.button_back);

        // The banner is added to this container at once, but the container is made visible only in
        // onAdLoaded, after a banner has loaded.
        final LinearLayout adContainer=findViewById(R.id.layoutquangcaomain);
        // The initialization callback is empty, and the ad request below is built without waiting
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        // Both extras default to 0 when absent; position 0 selects the empty placeholder, and
        // topic 0 is queried as the string "0".
        Intent i = getIntent();
        position = i.getIntExtra("id", 0);
        topicCode = i.getIntExtra("code", 0);
        // The placeholder at index 0 shifts the topic's words to start at index 1, so a topic with
        // 10 words gives a list of size 11 with valid positions 1 to 10.
        words.add(new Question(0, "", "", "", "", ""));
        AssetDatabaseHelper assetDatabaseHelper = AssetDatabaseHelper.getInstance(getApplicationContext());
        words.addAll(assetDatabaseHelper.getWordsByTopic("" + topicCode));

        // The position must be below words.size(); nothing here checks it.
        tvTieng.setText(words.get(position).getWord());
        tvPhienAm.setText(words.get(position).getPronunciation());
        tvNghiaTV.setText(words.get(position).getMeaning());

        mediaPlayer=new MediaPlayer();
        if(this.mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Audio lives at <storage>/HCDV_LanleLixPro/<audioName>_f.ogg, so an audio name "abc"
        // gives ".../HCDV_LanleLixPro/abc_f.ogg". If opening it throws IOException, the stack
        // trace is printed and the word is shown without sound.
        String audioPath=getStoragePath(getApplicationContext())+"/HCDV_LanleLixPro/" +words.get(position).getAudioName()+"_f.ogg";
        try {
            mediaPlayer.setDataSource(audioPath);
            // Playback starts automatically in the prepared listener below; unlike the volume
            // button, this automatic start does not disable the buttons.
            mediaPlayer.prepareAsync();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();

            }
        });

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the player is released in onPause/onStop
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Stopping and resetting returns a reused player to the idle state, which
                // setDataSource requires.
                if(mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                String audioPath=getStoragePath(getApplicationContext())+"/HCDV_LanleLixPro/"+words.get(position).getAudioName()+"_f.ogg";
                try {
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepareAsync();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // No clip, so no completion: the buttons are left enabled.
                    return;
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();

                    }
                });
                // All three buttons stay disabled until the clip ends. The completion listener
                // below, or onPause, turns them back on.
                volumeButton.setClickable(false);
                nextButton.setClickable(false);
                backButton.setClickable(false);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        nextButton.setClickable(true);
                        backButton.setClickable(true);
                        volumeButton.setClickable(true);
                    }
                });

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is allowed while the position is below the last index; with 10 words (size
                // 11), the last reachable position is 10.
                if(position<words.size()-1)
                {
                    Intent intent = new Intent(getApplicationContext(), ActivityOnTapNoiDungChiTiet.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", position+1);
                    intent.putExtra("code", topicCode);
                    // Called both before and after startActivity with zero animations, so the
                    // switch to the new instance shows no transition.
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    // Finishing the current word's screen keeps stepping through words from piling
                    // screens up.
                    finish();
                }
                else{
                    Toast.makeText(ActivityOnTapNoiDungChiTiet.this,"Bạn đã tới chữ cái cuối cùng", Toast.LENGTH_SHORT).show();
                }


            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back stops at position 1, the first real word, because index 0 is the
                // placeholder.
                if(position>1)
                {
                    Intent intent = new Intent(getApplicationContext(), ActivityOnTapNoiDungChiTiet.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(0, 0);
                    intent.putExtra("code", topicCode);
                    intent.putExtra("id", position-1);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
                else{
                    Toast.makeText(ActivityOnTapNoiDungChiTiet.this,"Bạn đã tới chữ cái đầu tiên", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    @Override
    protected void onPause() {
        // TẮT ĐIỀU HÒA ÂM THANH KHI CHUYỂN TAT
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            // Reset and release free the player, and nulling the field makes the volume button
            // build a new one on return.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // A clip cut short never completes, so its buttons are turned back on here.
            nextButton.setClickable(true);
            backButton.setClickable(true);
            volumeButton.setClickable(true);
        }
        super.onPause();

    }
    @Override
    protected void onStop() {
        // TẮT ĐIỀU HÒA ÂM THANH KHI CHUYỂN TAT
        if (mediaPlayer != null) {
            // onPause runs before onStop and nulls the field, so this branch acts only if a player
            // was created in between.
            if(mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onStop();

    }
}
