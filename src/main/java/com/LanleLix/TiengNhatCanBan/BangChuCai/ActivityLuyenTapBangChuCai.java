/*
 * Runs a timed flash-card drill for Japanese letters. A Handler loop repeatedly draws a random
 * letter from AssetDatabaseHelper, shows its glyph and pronunciation, and plays its MP3 from app
 * storage through the shared player field. onCreate starts a drill over all letters 500 ms after
 * the screen opens, at the default 5-second pace. The start button replaces it with a loop limited
 * to the ticked tables, at the typed number of seconds. Each loop re-posts itself using the
 * interval field, so only one loop should be queued at a time; that is why every restart first
 * clears the handler. onStop tears down the player and the queued loop.
 */
package com.LanleLix.TiengNhatCanBan.BangChuCai;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.util.Objects;

public class ActivityLuyenTapBangChuCai extends AppCompatActivity {

    /**
     * Shared by every loop: each tick releases the previous instance and stores a new one, and
     * onStop releases whatever is left, so at most one player is held at a time.
     */
    MediaPlayer player;
    /**
     * Handler that carries the repeating letter loop; every loop posts to it, so
     * removeCallbacksAndMessages(null) stops whichever one is running.
     */
    Handler handler;
    /**
     * Delay in milliseconds between letters, read each time a loop re-posts itself; the start
     * button sets it to the typed seconds times 1000, so "3" gives 3000.
     */
    int interval = 5000;

    /**
     * Picks the base folder for the sound files: the first app-specific external files folder when
     * external storage is mounted, otherwise the app's internal files folder. The result is an
     * absolute path, which the callers extend with "/HCDV_LanleLixPro/" and the sound name.
     */
    public static String getStorageDir(Context context) {
        String storageDir;
        //Kiểm tra xem có thẻ SD gắn kèm không
        String extState = Environment.getExternalStorageState();
        Context appContext = context.getApplicationContext();
        if (Environment.MEDIA_MOUNTED.equals(extState)) {
            //Thẻ SD gắn kèm, chu2ng ta lưu vào thẻ SD
            storageDir = ContextCompat.getExternalFilesDirs(appContext, null)[0].getAbsolutePath();
        } else {
            //Không có thẻ SD, chúng ta lưu dữ liệu vào bộ nhớ trong
            storageDir = appContext.getFilesDir().getAbsolutePath();
        }
        return storageDir;
    }


    /**
     * Back goes through the interstitial manager, and finish runs from its dismissal callback, so
     * the screen closes only once the manager reports the ad dismissed.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showAd(ActivityLuyenTapBangChuCai.this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyen_tap_bang_chu_cai);
        Toolbar toolbar = findViewById(R.id.toolba);
        toolbar.setTitle("Luyện Tập Bảng Chữ Cái");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        final LinearLayout ads = findViewById(R.id.quangcaobn);

        // The completion callback is empty; the banner below is requested without waiting for it.
        MobileAds.initialize(ActivityLuyenTapBangChuCai.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }

        });

        final BaseAdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.Banner));
        mAdView.setAdSize(AdSize.BANNER);

        ads.addView(mAdView);

        // Build the ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load the ad.
        mAdView.loadAd(adRequest);

        // The container is made visible only from onAdLoaded, so if no ad loads it keeps whatever
        // visibility the layout gives it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ads.setVisibility(View.VISIBLE);
            }
        });

        // Created on the main thread in onCreate, so the runnables posted to it run there and may
        // update the views directly.
        handler = new Handler();

        final TextView tieng = findViewById(R.id.tieng);
        final EditText editText = findViewById(R.id.thoigian);
        final CheckBox hira = findViewById(R.id.checboxhira);
        final CheckBox kata = findViewById(R.id.checboxkata);
        final ImageView start = findViewById(R.id.startt);
        final TextView phienam = findViewById(R.id.phienam);

        // Default loop started with the screen; each run draws from getRandomLetterAny, updates
        // both text views, plays the sound, and re-posts itself after interval, which is 5000 ms
        // until the start button changes it.
        final Runnable runnableany = new Runnable() {
            @Override
            public void run() {
                final Question question = AssetDatabaseHelper.getInstance(getApplicationContext()).getRandomLetterAny();
                tieng.setText(question.getLetter());
                phienam.setText(question.getPronunciation());
                // The last letter's player is released before the next one is made.
                if (player != null) player.release();
                player = new MediaPlayer();
                if (player != null && player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Sound path is <storage dir>/HCDV_LanleLixPro/<sound name>.mp3. The file must
                // already exist there.
                String filename = getStorageDir(ActivityLuyenTapBangChuCai.this.getApplicationContext())+"/HCDV_LanleLixPro/" + question.getSoundName() +".mp3";
                try {
                    player.setDataSource(filename);
                    // Preparation is asynchronous, so the sound starts from the prepared listener
                    // below rather than here; the letter text is already set by then.
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                // Re-posting this same runnable is what makes the loop repeat; the delay is
                // whatever interval holds at this moment.
                handler.postDelayed(this, interval);
            }
        };
        // The first letter appears half a second after onCreate, not after a full interval.
        handler.postDelayed(runnableany, 500);



        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field or zero seconds is rejected here, before parseInt runs. A table
                // checkbox must also be ticked.
                if (editText.getText().toString().matches("0*")){
                    Toast.makeText(ActivityLuyenTapBangChuCai.this,"Bạn cần nhập thời gian số giây..",Toast.LENGTH_SHORT).show();
                }else if (hira.isChecked()||kata.isChecked()){
                    // When both boxes are ticked, the last branch draws from both tables.
                    if (hira.isChecked() && !kata.isChecked()){
                        // Clears the running loop, including the default one from onCreate, before
                        // posting a new one; without it two runnables would each keep re-posting
                        // and letters would change twice per interval.
                        handler.removeCallbacksAndMessages(null);
                        // Parsed only after the "0*" check above, so the text holds at least one
                        // non-zero character; typing "05" gives 5000 ms.
                        interval=Integer.parseInt(String.valueOf(editText.getText()))*1000;
                        Runnable runnablehira = new Runnable() {
                            @Override
                            public void run() {
                                // Same steps as the default loop, but letters come from
                                // getRandomLetterCategory2 only.
                                final Question question = AssetDatabaseHelper.getInstance(getApplicationContext()).getRandomLetterCategory2();
                                tieng.setText(question.getLetter());
                                phienam.setText(question.getPronunciation());
                                if (player != null) player.release();
                                player = new MediaPlayer();
                                if (player != null && player.isPlaying()) {
                                    player.stop();
                                }
                                player.reset();
                                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                String filename = getStorageDir(ActivityLuyenTapBangChuCai.this.getApplicationContext())+"/HCDV_LanleLixPro/" + question.getSoundName() +".mp3";
                                try {
                                    player.setDataSource(filename);
                                    player.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                    }
                                });
                                handler.postDelayed(this, interval);
                            }
                        };
                        // As with the default loop, the first new letter comes 500 ms after the
                        // tap, then one every interval.
                        handler.postDelayed(runnablehira, 500);
                    }else if (kata.isChecked() && !hira.isChecked()){
                        handler.removeCallbacksAndMessages(null);
                        interval=Integer.parseInt(String.valueOf(editText.getText()))*1000;
                        Runnable runnablekata = new Runnable() {
                            @Override
                            public void run() {
                                // This branch draws katakana, category 3.
                                final Question question = AssetDatabaseHelper.getInstance(getApplicationContext()).getRandomLetterCategory3();
                                tieng.setText(question.getLetter());
                                phienam.setText(question.getPronunciation());
                                if (player != null) player.release();
                                player = new MediaPlayer();
                                if (player != null && player.isPlaying()) {
                                    player.stop();
                                }
                                player.reset();
                                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                String filename = getStorageDir(ActivityLuyenTapBangChuCai.this.getApplicationContext())+"/HCDV_LanleLixPro/" + question.getSoundName() +".mp3";
                                try {
                                    player.setDataSource(filename);
                                    player.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                    }
                                });
                                handler.postDelayed(this, interval);
                            }
                        };
                        handler.postDelayed(runnablekata, 500);    
                    }
                    else{
                        // Reached only when both boxes are ticked, since the outer test already
                        // requires at least one.
                        handler.removeCallbacksAndMessages(null);
                        interval=Integer.parseInt(String.valueOf(editText.getText()))*1000;
                        Runnable runnablehiraandkata = new Runnable() {
                            @Override
                            public void run() {
                                // Both tables ticked uses the same getRandomLetterAny draw as the
                                // loop started in onCreate.
                                final Question question = AssetDatabaseHelper.getInstance(getApplicationContext()).getRandomLetterAny();
                                tieng.setText(question.getLetter());
                                phienam.setText(question.getPronunciation());
                                if (player != null) player.release();
                                player = new MediaPlayer();
                                if (player != null && player.isPlaying()) {
                                    player.stop();
                                }
                                player.reset();
                                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                String filename = getStorageDir(ActivityLuyenTapBangChuCai.this.getApplicationContext())+"/HCDV_LanleLixPro/" + question.getSoundName() +".mp3";
                                try {
                                    player.setDataSource(filename);
                                    player.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mediaPlayer.start();
                                    }
                                });
                                handler.postDelayed(this, interval);
                            }
                        };
                        handler.postDelayed(runnablehiraandkata, 500);
                    }
                }else{
                    Toast.makeText(ActivityLuyenTapBangChuCai.this,"Bạn cần chọn bảng chữ cái..",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }



    // Phương thức đc caoll khi ngta nhấn vào button trên thanh actionbar
    // thì nó sẽ kích hoạt sự kiện onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes directly, without the interstitial that the back button
        // shows.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        // Stops playback and releases the player, then nulls the field so the next tick's null
        // check skips the release.
        if (player != null){
            if (player.isPlaying()) player.stop();
            player.reset();
            player.release();
            player = null;
        }
        // Drops the queued loop so nothing posts while the screen is stopped; nothing in this
        // class posts a loop again on restart, so a new drill needs a tap on start.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
