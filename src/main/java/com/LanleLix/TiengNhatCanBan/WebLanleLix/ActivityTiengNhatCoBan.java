/*
 * Makes sure the lesson pages are on disk before showing them. If the extracted index page is
 * missing, it downloads a zip with PRDownloader, or reuses one already saved, then unpacks it into
 * the app storage folder and opens the viewer activity. If the page already exists, it opens the
 * viewer at once. onCreate picks one of these paths from which files exist, the download callbacks
 * drive the progress bar and text, and extractZip does the unpacking and the hand-off. The view,
 * intent and file fields are all set in onCreate and must be set before any callback or extractZip
 * runs.
 */
package com.LanleLix.TiengNhatCanBan.WebLanleLix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.FileSizeFormatter;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ActivityTiengNhatCoBan extends AppCompatActivity {
    TextView progressText;
    ProgressBar progressBar;
    Intent nextIntent;

    File zipFile, storageDir;
    private static String storageDirPath;
    int downloadId;

    /**
     * Returns the first app-specific external files folder when external storage is mounted, and
     * the internal files folder otherwise. The viewer activity resolves its file URL with the same
     * rule, so the zip, the extracted pages and the loaded page agree as long as the storage state
     * is the same each time.
     */
    public static String getStoragePath(Context context) {

        boolean mExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        Context appContext = context.getApplicationContext();

        return (mExternalStorageAvailable ? ContextCompat.getExternalFilesDirs(appContext, null)[0] : appContext.getFilesDir()).getAbsolutePath();
    }

    /**
     * Writes every entry of the zip under toDir, then opens nextIntent with no transition and
     * finishes this screen. Any IOException propagates before the hand-off, so the viewer opens
     * only after a complete extraction.
     */
    public void extractZip(File f, File toDir) throws IOException {
        ZipEntry ze;
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(f)));

        try {
            byte[] buffer = new byte[80192];
            // The trailing separator keeps a sibling folder from passing the prefix test: with
            // toDir ".../files", an entry resolving to ".../files2/a" does not start with
            // ".../files/" and is skipped, while "TiengNhatCoBan/index.html" resolves to
            // ".../files/TiengNhatCoBan/index.html" and passes.
            String targetDirPath = toDir.getCanonicalPath() + File.separator;
            while ((ze = zipInputStream.getNextEntry()) != null) {
                File file = new File(toDir, ze.getName());
                // Skip entries whose path would escape the target directory
                if (!file.getCanonicalPath().startsWith(targetDirPath)) {
                    continue;
                }
                // A directory entry creates itself and a file entry creates its parent, because a
                // zip need not list a folder before the files inside it.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                // When mkdirs returns false and the folder is still absent, extraction stops and
                // the caller's catch deletes the zip.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }
                int count;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // read returns -1 at the end of the current entry, not of the whole archive;
                    // getNextEntry then moves on to the next entry.
                    while ((count = zipInputStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    // Runs after every file entry, whether or not the write succeeded, so the
                    // progress widgets are hidden and the output stream is closed even when a
                    // write throws.
                    progressBar.setVisibility(View.INVISIBLE);
                    progressText.setVisibility(View.INVISIBLE);
                    fout.close();
                }
            }
        } finally {
            // Closes the archive on every path, including an exception thrown from inside the
            // loop.
            progressBar.setVisibility(View.INVISIBLE);
            zipInputStream.close();
        }
        // Reached only when every entry was handled. Calling finish removes this screen, so going
        // back from the viewer does not land here.
        overridePendingTransition(0, 0);
        startActivity(nextIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The screen closes only in the dismissal callback, so it stays open until
        // InterstitialAdManager calls onDismissed.
        InterstitialAdManager.getInstance().showAd(ActivityTiengNhatCoBan.this, new InterstitialAdManager.OnDismissedListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tieng_nhat_co_ban);

        Toolbar toolbar = findViewById(R.id.toolba);
        toolbar.setTitle("Tiếng Nhật Cơ Bản");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        progressText = findViewById(R.id.textViewProgressOne);
        progressBar = findViewById(R.id.progressBarOne);
        // nextIntent is built once here and is used both by the direct hand-off and by extractZip.
        nextIntent = new Intent(getApplicationContext(), ActivityTiengNhatCoBanND.class);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        storageDir = new File(getStoragePath(getApplicationContext()));
        storageDirPath = storageDir.getPath();
        // The zip is saved straight into the storage folder under the same name the download
        // request uses, so a finished download is exactly the file that extractZip reads.
        zipFile = new File(getStoragePath(getApplicationContext()) + "/TiengNhatCoBan.zip");
        // The extracted index page marks a finished install. A zip with no page means the download
        // finished but extraction did not.
        final File page = new File(getStoragePath(getApplicationContext()) + "/TiengNhatCoBan/index.html");

        if (!page.exists()) {
            if (!zipFile.exists()) {
                // Queries PRDownloader for downloadId: a running request is paused, a paused one
                // is resumed, and any other status builds and starts a new request.
                if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                    PRDownloader.pause(downloadId);
                } else {
                    if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                        PRDownloader.resume(downloadId);
                    } else {
                        DownloadRequest downloadRequest = PRDownloader.download(
                                "https://downloads.example/A_Data/A_DuLieuUngDung_Online/TiengNhatCoBan.zip", storageDirPath, "TiengNhatCoBan.zip")
                                .build();

                        downloadRequest.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                                // Switches the bar to determinate once bytes start arriving, so it
                                // can show a percentage.
                                progressBar.setIndeterminate(false);
                            }
                        });

                        downloadRequest.setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {
                            }
                        });

                        downloadRequest.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        });

                        downloadRequest.setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                // Percentage in long arithmetic, for example 3,000,000 of
                                // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. The result
                                // lies in 0..100, so the cast to int is exact.
                                long currentProgress = (progress.currentBytes * 100 / progress.totalBytes);
                                progressBar.setProgress((int) currentProgress);
                                progressText.setText("Đang Tải: " + FileSizeFormatter.formatUsage(progress.currentBytes, progress.totalBytes));
                                progressBar.setIndeterminate(false);
                            }
                        });
                        // start returns the request id, which is kept for the status checks above.
                        downloadId = downloadRequest.start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // extractZip reports no progress per entry, so the bar becomes an
                                // indeterminate blue spinner while it runs.
                                progressBar.setIndeterminate(true);
                                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
                                progressText.setText("Đang giải nén...");
                                // Extraction starts two seconds after the download completes, on
                                // the Handler's thread.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            extractZip(zipFile, storageDir);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // The zip is dropped, so the next visit downloads it again.
                                            zipFile.delete();
                                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, 2000L);
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Resets the text, the bar and downloadId. Nothing retries here,
                                // so a new download starts only when this screen is created again.
                                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                                progressText.setText("");
                                progressBar.setProgress(0);
                                downloadId = 0;
                                progressBar.setIndeterminate(false);


                            }
                        });
                    }
                }

            } else {
                // The zip is already present but not unpacked, so the download is skipped and
                // extraction is scheduled the same way as after a completed download.
                progressBar.setIndeterminate(true);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
                progressText.setText("Đang giải nén...");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            extractZip(zipFile, storageDir);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The zip is dropped, so the next visit downloads it again.
                            zipFile.delete();
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000L);
            }

        } else {
            // The page already exists, so the viewer opens immediately with no transition, and
            // this screen finishes.
            overridePendingTransition(0, 0);
            startActivity(nextIntent);
            overridePendingTransition(0, 0);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the screen without the interstitial
        // ad that a back press shows.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
