/*
 * Shows one letter from category "3" at a time, picked by the "id" extra, with its pronunciation,
 * a banner ad and an mp3 clip from app storage. onCreate builds the list, shows the entry at
 * currentIndex and starts its clip. The volume button replays the clip and keeps all three buttons
 * unclickable until it completes. Next and back start a new instance of this activity with the
 * neighbouring id and finish the current one. onPause and onStop release the shared MediaPlayer,
 * and the volume handler creates a new player when the field is null.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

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

import java.io.IOException;
import java.util.ArrayList;

public class ActivityChuCaiChiTietKatakana extends AppCompatActivity {
    /**
     * The volume handler, its completion listener and onPause all toggle these buttons'
     * clickability.
     */
    Button nextButton, backButton, volumeButton;
    /**
     * Rebuilt in onCreate of every instance: an empty placeholder at index 0, then the category
     * "3" letters.
     */
    ArrayList<Question> characters = new ArrayList<>();
    /**
     * Comes from the "id" extra and must stay within 0..characters.size() - 1, or the list lookup
     * in onCreate throws.
     */
    int currentIndex;
    @Override
    public void onBackPressed() {
        // Closing waits on the ad manager, because finish sits inside the callback handed to
        // showAd.
        InterstitialAdManager.getInstance().showAd(this, () -> {
            finish();
        });
    }
    /**
     * The same player is used by onCreate, the volume handler and both lifecycle methods, and it
     * is set to null when released.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Resolves the clip base folder: the primary app-specific external files directory if external
     * storage is mounted, else internal app storage.
     */
    public static String getStoragePath(Context mContext) {
        mContext = mContext.getApplicationContext();

        // External storage mounted
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Element 0 of getExternalFilesDirs is the primary external volume.
            return ContextCompat.getExternalFilesDirs(mContext, null)[0].getAbsolutePath();
        }

        // Not Mounted
        else return mContext.getFilesDir().getAbsolutePath();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_cai_chi_tiet);
        TextView tvLetter = findViewById(R.id.tieng);
        TextView tvPronunciation = findViewById(R.id.phienam);
        nextButton = findViewById(R.id.button_next);
        volumeButton = findViewById(R.id.button_volume);
        backButton = findViewById(R.id.button_back);
        LinearLayout layoutQuangCao = findViewById(R.id.layoutquangcaomain);
        // The banner is requested right after this call, without waiting for the empty completion
        // listener.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        BaseAdView adviewM = new AdView(this);
        adviewM.setAdUnitId(getString(R.string.Banner));
        adviewM.setAdSize(AdSize.BANNER);
        layoutQuangCao.addView(adviewM);
        AdRequest adRequest = new AdRequest.Builder().build();
        adviewM.loadAd(adRequest);
        // The container only becomes visible once a banner has loaded.
        adviewM.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layoutQuangCao.setVisibility(View.VISIBLE);
            }
        });
        Intent in = getIntent();
        // A missing "id" extra gives 0, which shows the blank placeholder entry.
        currentIndex = in.getIntExtra("id", 0);
        // index 0 is an empty placeholder so that letter ids start at 1
        characters.add(new Question(0, "", "", "", "", ""));
        characters.addAll(AssetDatabaseHelper.getInstance(getApplicationContext()).getLettersByCategory("3"));
        // Since the placeholder occupies index 0, id 1 maps to the first letter from
        // getLettersByCategory("3").
        tvLetter.setText(characters.get(currentIndex).getLetter());
        tvPronunciation.setText(characters.get(currentIndex).getPronunciation());
        // A freshly created player is idle and not playing, so stop is skipped and reset leaves it
        // ready for setDataSource.
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // For example, an audio name "abc" gives <storage path>/HCDV_LanleLixPro/abc.mp3. If
        // the file is missing, setDataSource throws and the exception is only printed, so the
        // letter shows without sound.
        String nameFile = getStoragePath(getApplicationContext()) + "/HCDV_LanleLixPro/" + characters.get(currentIndex).getAudioName() + ".mp3";
        try {
            mediaPlayer.setDataSource(nameFile);
            // prepareAsync does not block; the prepared listener below starts playback once
            // preparation finishes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });


        // The player may have been released and nulled by onPause or onStop, so the handler
        // creates a new one when needed.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                String nameFile = getStoragePath(getApplicationContext()) + "/HCDV_LanleLixPro/" + characters.get(currentIndex).getAudioName() + ".mp3";
                try {
                    mediaPlayer.setDataSource(nameFile);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // No clip, so no completion: the buttons are left enabled.
                    return;
                }
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
                // The buttons are locked only after setDataSource succeeded; completion or onPause
                // unlocks them.
                volumeButton.setClickable(false);
                nextButton.setClickable(false);
                backButton.setClickable(false);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
                // With 46 loaded letters the size is 47, so next moves up to index 46, and there
                // it only shows the toast.
                if (currentIndex < characters.size() - 1) {
                    // Moving is done by launching a new instance with id + 1 and finishing this
                    // one, with zero-duration transitions.
                    Intent chuong = new Intent(getApplicationContext(), ActivityChuCaiChiTietKatakana.class);
                    chuong.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Because setFlags overwrites, only FLAG_ACTIVITY_CLEAR_TOP remains on the
                    // intent.
                    chuong.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    chuong.putExtra("id", currentIndex + 1);
                    overridePendingTransition(0, 0);
                    startActivity(chuong);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    // The toast says the last letter has been reached.
                    Toast.makeText(ActivityChuCaiChiTietKatakana.this, "Bạn đã tới chữ cái cuối cùng", Toast.LENGTH_SHORT).show();

                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index above 1 is required, so back stops at the first real letter and never
                // reaches the placeholder.
                if (currentIndex > 1) {
                    Intent chuong = new Intent(getApplicationContext(), ActivityChuCaiChiTietKatakana.class);
                    chuong.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    chuong.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    overridePendingTransition(0, 0);
                    chuong.putExtra("id", currentIndex - 1);
                    startActivity(chuong);
                    overridePendingTransition(0, 0);
                    finish();
                } else

                    Toast.makeText(ActivityChuCaiChiTietKatakana.this, "Bạn đã tới chữ cái đầu tiên", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        // Next and back finish this activity, so moving between letters also passes through this
        // release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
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
        // Releases the player again only if it is still present when the activity stops.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onStop();
    }
}
