/*
 * Shows a download-and-extract screen for the daily kanji lesson and then opens
 * ActivityHocKanjiMoiNgayND on the extracted pages. onCreate decides by files in the storage
 * directory. If HocKanjiMoiNgay/index.html exists, the viewer opens immediately; if
 * HocKanjiMoiNgay.zip exists without it, the zip is extracted after two seconds; otherwise
 * PRDownloader downloads the zip, and its completion callback posts the same extraction. unzip
 * relies on progressBar, progressText, baseDir and webIntent set earlier in onCreate, and on
 * success launches the viewer and finishes. Failed extraction removes the zip so the next visit
 * downloads it again.
 */
package com.LanleLix.TiengNhatCanBan.WebLanleLix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.LanleLix.TiengNhatCanBan.R;
import com.LanleLix.TiengNhatCanBan.ads.FileSizeFormatter;
import com.LanleLix.TiengNhatCanBan.ads.InterstitialAdManager;

import com.downloader.Error;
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

public class ActivityHocKanjiMoiNgay extends AppCompatActivity {
    /**
     * Determinate while downloading, indeterminate and tinted blue while extraction is pending,
     * hidden by unzip.
     */
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Static directory handed to PRDownloader; it equals baseDir's path, so the download is saved
     * where zipFile expects it.
     */
    private static String dirPath;
    /**
     * Downloaded archive; its presence selects the extract-only branch and it is deleted if
     * extraction throws.
     */
    File zipFile;
    /**
     * Extraction root; the archive is expected to create HocKanjiMoiNgay/index.html inside it.
     */
    File baseDir;
    /**
     * Shared by the successful-unzip path and the already-extracted path.
     */
    Intent webIntent;

    /**
     * Uses the primary app-specific external files directory when external storage is mounted and
     * the internal files directory otherwise. ActivityHocKanjiMoiNgayND has the same copy, and the
     * two must agree for the viewer's file URL to find the extracted page.
     */
    public static String getStorageDir(Context context) {
        // Xem xét mounted store, nếu không có thì sử dụng internal store
        final String status = Environment.getExternalStorageState();
        final boolean mounted = Environment.MEDIA_MOUNTED.equals(status);
        final Context appContext = context.getApplicationContext();
        final File dir = mounted ? ContextCompat.getExternalFilesDirs(appContext, null)[0] : appContext.getFilesDir();
        return dir.getAbsolutePath();
    }
    /**
     * Id from request.start, used for status, pause and resume; onError sets it back to 0.
     */
    int downloadId;
    /**
     * Copies each archive entry into targetDir, then starts the viewer with webIntent and
     * finishes. Any IOException stops extraction and reaches the caller before the viewer is
     * launched, whether from a path escaping targetDir, a failed mkdirs, or a read or write error.
     */
    public void unzip(File sourceFile, File targetDir) throws IOException {
        ZipEntry ze;
        int count;
        // The buffer is shared across entries; a read copies at most its length.
        byte[] buffer = new byte[80192];
        String path;

        File target;
        // Entries are consumed in archive order; read stops at the end of the current entry.
        ZipInputStream nStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
        try {
            while ((ze = nStream.getNextEntry()) != null) {
                // Need to create directories if not exists, or
                // it will generate an Exception...
                path = ze.getName();
                target = new File(targetDir, path);
                // Reject entries that would be written outside the target directory
                String targetPath = target.getCanonicalPath();
                String rootPath = targetDir.getCanonicalPath();
                // Both paths are canonical, so ".." segments and links are resolved first. For
                // example, with rootPath /data/files, "a/../../b" resolves to /data/b and is
                // rejected, while "a/b.html" gives /data/files/a/b.html and passes; the trailing
                // separator stops /data/files2 from counting as inside.
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + path);
                }
                // For a directory entry the entry itself is created; for a file, its parent.
                File dir = ze.isDirectory() ? target : target.getParentFile();
                // mkdirs runs only when the directory is missing, since it returns false for an
                // existing one.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
                if (ze.isDirectory()) continue;
                FileOutputStream fout = new FileOutputStream(target);
                try {
                    // Loops until -1, which marks the end of this entry only.
                    while ((count = nStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    // Executes once per file entry, even when the copy throws, and closes that
                    // entry's output stream.
                    progressBar.setVisibility(View.INVISIBLE);
                    progressText.setVisibility(View.INVISIBLE);
                    fout.close();
                }
            }
        } finally {
            progressBar.setVisibility(View.INVISIBLE);
            // Closing the zip stream releases the wrapped buffered and file streams as well.
            nStream.close();
        }
        // Only reached after all entries were extracted without an exception; the viewer opens
        // without animation and this screen is removed.
        overridePendingTransition(0, 0);
        startActivity(webIntent);
        overridePendingTransition(0, 0);
        finish();
    }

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
        setContentView(R.layout.activity_hoc_kanji_moi_ngay);
        Toolbar toolbar = findViewById(R.id.toolba);
        toolbar.setTitle("Học Chữ Kanji Mỗi Ngày");
        setSupportActionBar(toolbar);
        // setSupportActionBar above guarantees the action bar that requireNonNull checks.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        progressText = findViewById(R.id.textViewProgressOne);
        progressBar = findViewById(R.id.progressBarOne);
        webIntent = new Intent(getApplicationContext(), ActivityHocKanjiMoiNgayND.class);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseDir = new File(getStorageDir(getApplicationContext()));
        dirPath = baseDir.getPath();
        zipFile = new File(getStorageDir(getApplicationContext()) + "/HocKanjiMoiNgay.zip");
        // This file's existence alone decides whether the content counts as ready.
        final File html = new File(getStorageDir(getApplicationContext()) + "/HocKanjiMoiNgay/index.html");
        if (!html.exists()) {
            {
                // No extracted page and no zip means a download is needed; an existing download is
                // paused or resumed instead of duplicated.
                if (!zipFile.exists()) {
                    // Toggle an existing download instead of starting a new one
                    if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                        PRDownloader.pause(downloadId);
                        return;
                    }

                    if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                        PRDownloader.resume(downloadId);
                        return;
                    }

                    // The saved name and dirPath match zipFile, so a completed download is picked
                    // up by the extract-only branch later.
                    DownloadRequest request = PRDownloader.download("https://content.example/A_Data/A_DuLieuUngDung_Online/HocKanjiMoiNgay.zip", dirPath, "HocKanjiMoiNgay.zip")
                            .build();

                    // Switches back to determinate mode so onProgress percentages are visible.
                    request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            progressBar.setIndeterminate(false);
                        }
                    });

                    request.setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    });

                    request.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    });

                    request.setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            long totalBytes = progress.totalBytes;
                            // Computed in long, multiplied before dividing. For example, 3,000,000
                            // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                            long percent = progress.currentBytes * 100 / totalBytes;
                            progressBar.setProgress((int) percent);
                            progressText.setText("Đang Tải: " + FileSizeFormatter.formatUsage(progress.currentBytes, progress.totalBytes));
                            progressBar.setIndeterminate(false);
                        }
                    });

                    downloadId = request.start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Indeterminate blue bar with the extracting text spans the two-second
                            // delay and the unzip.
                            progressBar.setIndeterminate(true);
                            progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, android.graphics.PorterDuff.Mode.SRC_IN);
                            progressText.setText("Đang giải nén...");
                            // The posted Runnable runs on the looper of the thread that called
                            // onDownloadComplete, 2000 ms later, and unzip touches the views from
                            // there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        unzip(zipFile, baseDir);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // The zip is dropped, so the next visit downloads it again.
                                        zipFile.delete();
                                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, 2000);
                        }

                        @Override
                        public void onError(Error error) {
                            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                            progressText.setText("");
                            progressBar.setProgress(0);
                            downloadId = 0;
                            progressBar.setIndeterminate(false);
                        }

                    });
                } else {
                    // The zip exists but the page doesn't: extraction is posted directly with the
                    // same delay and error handling.
                    progressBar.setIndeterminate(true);
                    progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, android.graphics.PorterDuff.Mode.SRC_IN);
                    progressText.setText("Đang giải nén...");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                unzip(zipFile, baseDir);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The zip is dropped, so the next visit downloads it again.
                                zipFile.delete();
                                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 2000);
                }
            }
        } else {
            // Already extracted: open the viewer immediately and finish this screen.
            overridePendingTransition(0, 0);
            startActivity(webIntent);
            overridePendingTransition(0, 0);
            finish();
        }

}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation finishes directly, without the interstitial used by back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
