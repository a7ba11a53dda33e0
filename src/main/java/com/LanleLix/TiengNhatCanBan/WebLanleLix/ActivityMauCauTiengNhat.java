/*
 * Makes sure the sentence-pattern HTML content is on the device, then hands off to
 * ActivityMauCauTiengNhatND to show it. onCreate looks for the extracted giaotiep.html under the
 * storage root. If the page is missing, it either extracts an existing MauCauTiengNhat.zip or
 * downloads the zip with PRDownloader while showing byte progress. Extraction is posted to a
 * Handler, and unzip, once every entry is written, starts the viewer intent and finishes this
 * activity. The progress views, zipFile, extractDir and intent are all set in onCreate and read
 * later by the callbacks and by unzip.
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

public class ActivityMauCauTiengNhat extends AppCompatActivity {
  /**
   * Static copy of the storage root path, set in onCreate and passed to PRDownloader as the target
   * directory.
   */
  private static String downloadDirPath;
  ProgressBar progressBar;
  File zipFile;
  File extractDir;
  TextView progressText;
  /**
   * Id returned by request.start; it is 0 until a download starts and is set back to 0 in onError.
   */
  int downloadId;
  Intent intent;
  /**
   * Returns the first app-specific external files directory when external storage is mounted,
   * otherwise the internal files directory. ActivityMauCauTiengNhatND has the same method, so both
   * resolve the same root for the zip, the extracted folder and the page the viewer loads.
   */
  public static String getStoragePath(Context context) {
    String state = Environment.getExternalStorageState();
    File file;
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      file = ContextCompat.getExternalFilesDirs(context.getApplicationContext(), null)[0];
    }
    else {
      file = context.getApplicationContext().getFilesDir();
    }
    return file.getAbsolutePath();
  }

  /**
   * Writes each entry relative to targetDirectory, creating folders as needed. On success it then
   * launches the viewer and finishes, so callers must not navigate themselves. An IOException
   * skips that navigation and reaches the caller's catch.
   */
  public void unzip(File sourceFile, File targetDirectory) throws IOException {
    ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)));
    try {
      ZipEntry ze;
      int count;
      byte[] buffer = new byte[80192];
      while ((ze = zip.getNextEntry()) != null) {
        File file = new File(targetDirectory, ze.getName());
        // skip entries that would be written outside the target directory
        if (!file.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator))
          continue;
        // For a directory entry, the entry itself is the folder to create; for a file entry it is
        // the file's parent. Files listed before their folder entries therefore still land in
        // place.
        File dir = ze.isDirectory() ? file : file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs())
          throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
        // Directory entries carry no data, so once the folder exists the loop moves on to the next
        // entry.
        if (ze.isDirectory())
          continue;
        FileOutputStream fout = new FileOutputStream(file);
        try {
          // zip.read returns bytes of the current entry only and -1 at its end, so each file
          // receives exactly its own data.
          while ((count = zip.read(buffer)) != -1)
            fout.write(buffer, 0, count);
        }
        finally {
          // This finally block and the outer one hide the progress views after every entry and
          // again at the end, whether or not writing succeeded.
          progressBar.setVisibility(View.INVISIBLE);
          progressText.setVisibility(View.INVISIBLE);
          fout.close();
        }
      }
    }
    finally {
      progressBar.setVisibility(View.INVISIBLE);
      zip.close();
    }
    // Zero transition animations around startActivity and finish make the hop to the viewer look
    // like a single screen.
    ActivityMauCauTiengNhat.this.overridePendingTransition(0, 0);
    startActivity(intent);
    ActivityMauCauTiengNhat.this.overridePendingTransition(0, 0);
    finish();
  }
  @Override
  public void onBackPressed() {
    InterstitialAdManager.getInstance().showAd(ActivityMauCauTiengNhat.this, new InterstitialAdManager.OnDismissedListener() {
      @Override
      public void onDismissed() {
        finish();
      }
    });
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mau_cau_tieng_nhat);
    Toolbar toolbar = findViewById(R.id.toolba);
    toolbar.setTitle("Mẫu Câu Tiếng Nhật");
    setSupportActionBar(toolbar);
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

    progressText = findViewById(R.id.textViewProgressOne);
    progressBar = findViewById(R.id.progressBarOne);


    intent = new Intent(getApplicationContext(), ActivityMauCauTiengNhatND.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);




    // The storage root is both the download directory and the extraction target. The check below
    // looks for MauCauTiengNhat/giaotiep.html under that same root, so that is where the extracted
    // content is expected.
    extractDir = new File(getStoragePath(getApplicationContext()));
    downloadDirPath = extractDir.getPath();

    zipFile = new File( getStoragePath(getApplicationContext()) + "/MauCauTiengNhat.zip");
    File file = new File( getStoragePath(getApplicationContext()) + "/MauCauTiengNhat/giaotiep.html");

    // Three outcomes: an already extracted page goes straight to the viewer; a zip present but not
    // extracted goes to extraction; with neither present, the download branch runs.
    if (!file.exists()) {
      if (!zipFile.exists()) {
        // A running download for downloadId is paused and onCreate returns with nothing else
        // started. A paused download is resumed. Any other status starts a new request.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
          PRDownloader.pause(downloadId);
          return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
          PRDownloader.resume(downloadId);

        }
        else {
          DownloadRequest request = PRDownloader.download("https://downloads.example/A_Data/A_DuLieuUngDung_Online/MauCauTiengNhat.zip", downloadDirPath, "MauCauTiengNhat.zip").build();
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
              final long totalBytes = progress.totalBytes;
              long currentBytes = progress.currentBytes;
              // update progress here
              long percent = ((currentBytes * 100) / totalBytes) ;

              progressBar.setProgress((int) percent);
              progressText.setText("Đang Tải: "+FileSizeFormatter.formatUsage(currentBytes, totalBytes));

              progressBar.setIndeterminate(false);

            }
          });

          downloadId = request.start(new OnDownloadListener() {
            @Override

            public void onDownloadComplete() {
              // Switches the bar to a blue-tinted indeterminate spinner while extraction runs,
              // since unzip reports no per-entry progress.
              progressBar.setIndeterminate(true);
              progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
              progressText.setText("Đang giải nén...");
              // Extraction is posted with a 2000 ms delay on a Handler bound to the current
              // thread's looper, so the new text and spinner can be drawn before unzip runs. On
              // failure the zip is deleted, so the next visit downloads it again instead of
              // reusing the same archive.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  try {
                    unzip(zipFile,extractDir);
                  }catch (IOException e){e.printStackTrace(); zipFile.delete(); Toast.makeText(getApplicationContext(),"Error", Toast.LENGTH_SHORT).show();}
                }
              }, 2000);

            }
            @Override
            public void onError(Error error) {
              // Clears the progress display and sets downloadId back to 0.
              Toast.makeText(getApplicationContext(),"Error", Toast.LENGTH_SHORT).show();
              progressText.setText("");
              progressBar.setProgress(0);
              downloadId=0;
              progressBar.setIndeterminate(false);
            }
          });
        }
      }
      else {
        // The zip already exists from an earlier download, so extraction runs directly, with the
        // same delay and delete-on-failure handling as after a download.
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        progressText.setText("Đang giải nén...");
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
              unzip(zipFile,extractDir);
            }catch (IOException e){e.printStackTrace(); zipFile.delete(); Toast.makeText(getApplicationContext(),"Error", Toast.LENGTH_SHORT).show();}
          }
        }, 2000);
      }

    }
    else {
      // Content is already extracted, so the activity goes to the viewer without animations and
      // finishes; back from the viewer then does not return here.
      ActivityMauCauTiengNhat.this.overridePendingTransition(0, 0);

      startActivity(intent);
      ActivityMauCauTiengNhat.this.overridePendingTransition(0, 0);
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow finishes without the interstitial that the back key shows.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
