/*
 * Sets up the launcher screen in a fixed order. onCreate readies the shared database helper and
 * the interstitial manager, then starts the audio-pack download in the background without waiting
 * for it. It then binds the six section buttons. When a download completes, its listener hands the
 * zip to unzip, which writes every file entry under the storage folder. Each button's listener
 * asks the interstitial manager for an ad. The hub is started only inside the dismissal callback,
 * so no section opens until the manager reports the ad as dismissed.
 */
package com.LanleLix.TiengNhatCanBan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.LanleLix.TiengNhatCanBan.BangChuCai.Activity_LuyenBangChuCai_Main;
import com.LanleLix.TiengNhatCanBan.LanleLixQuaVideo.Activity_VideoLanleLixThatDe;
import com.LanleLix.TiengNhatCanBan.MyActivityGameLuyenTap.ActivityChoiceGame_Main;
import com.LanleLix.TiengNhatCanBan.MyActivityOnTapPhatAm.ActivityOnTapLuyenPhatAm_Main;
import com.LanleLix.TiengNhatCanBan.NguPhapTiengNhat.ActivityNguPhapTiengNhat_Main;
import com.LanleLix.TiengNhatCanBan.WebLanleLix.ActivityLuyenTapTiengNhat_Main;
import com.LanleLix.TiengNhatCanBan.ads.AssetDatabaseHelper;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Launcher: prepares the asset database and the interstitial manager, fetches the audio pack
 * (letter and phrase clips) while it is not on storage yet, then opens each section hub after the
 * interstitial.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Serves as both the downloaded file's name and the marker that fetchAudioPack checks, so
     * renaming it makes every install download the pack again.
     */
    static final String AUDIO_PACK = "HCDV_LanleLixPro.zip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbarch);
        toolbar.setTitle("Tiếng Nhật Căn Bản");
        setSupportActionBar(toolbar);

        // The helper is one shared instance: screens such as the grammar list call getInstance
        // again and query it directly.
        AssetDatabaseHelper.getInstance(getApplicationContext()).prepareDatabase();
        // Initialised before the buttons are bound, because every button listener and the grammar
        // screen's back handling call showAd on this same instance.
        InterstitialAdManager.getInstance().init(getApplicationContext());

        // Returns at once; onCreate goes on and the buttons work while the download runs, and
        // clips appear only after onDownloadComplete has unpacked them.
        fetchAudioPack();

        open(R.id.bangchucai, Activity_LuyenBangChuCai_Main.class);
        open(R.id.luyentiengnhat, ActivityLuyenTapTiengNhat_Main.class);
        open(R.id.nguphap, ActivityNguPhapTiengNhat_Main.class);
        open(R.id.ontap, ActivityOnTapLuyenPhatAm_Main.class);
        open(R.id.game, ActivityChoiceGame_Main.class);
        open(R.id.video, Activity_VideoLanleLixThatDe.class);
    }

    /**
     * Downloads the pack into the storage folder and unzips it there, which puts the clips into
     * HCDV_LanleLixPro/ beside the database. The kept zip marks the pack as fetched.
     */
    private void fetchAudioPack() {
        final File storage = new File(AssetDatabaseHelper.getStoragePath(getApplicationContext()));
        final File pack = new File(storage, AUDIO_PACK);
        // Only the zip's presence is tested, not the extracted folder.
        if (pack.exists()) {
            return;
        }
        // The target directory and file name match storage and AUDIO_PACK, so on completion the
        // downloaded file sits exactly at pack.
        PRDownloader.download("https://content.example/A_Data/A_DuLieuUngDung_Online/" + AUDIO_PACK, storage.getPath(), AUDIO_PACK)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // An IOException is only logged, and the zip stays in place, so later
                        // starts skip both the download and the unzip.
                        try {
                            unzip(pack, storage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        // Only a toast is shown and nothing is retried here; the next onCreate
                        // downloads again as long as no file was left at the pack path.
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies each file entry to targetDir plus its relative name, creating parents on demand.
     * Directory entries need no handling because each file makes its own parents. The root gets a
     * trailing separator so that a sibling folder cannot pass the prefix test: with root
     * "/files/", the path "/files2/x" does not start with "/files/" and is skipped.
     */
    static void unzip(File zipFile, File targetDir) throws IOException {
        String root = targetDir.getCanonicalPath() + File.separator;
        // One 8 KB buffer is reused for every entry.
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(targetDir, entry.getName());
                // Skip entries that would be written outside the target directory
                if (entry.isDirectory() || !target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                // getParentFile is never null here because target is built under targetDir; if
                // mkdirs fails, the FileOutputStream below throws instead.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry before getNextEntry moves on.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    private void open(int buttonId, final Class<?> hub) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showAd(MainActivity.this, new InterstitialAdManager.OnDismissedListener() {
                    @Override
                    public void onDismissed() {
                        // This is the activity's own startActivity, so no new-task flag is needed
                        // even though the Intent is built on the application context.
                        startActivity(new Intent(getApplicationContext(), hub));
                    }
                });
            }
        });
    }
}
