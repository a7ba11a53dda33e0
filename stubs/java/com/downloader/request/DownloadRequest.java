// Stand-in for PRDownloader (not served from Maven Central): only the members the app calls.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads over HTTP on a worker thread into dirPath/fileName + ".temp", renamed to fileName once
 * whole; every listener is called on the main thread. A paused download resumes with a Range
 * request where the server takes one, else from the start.
 */
public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> ACTIVE = new ConcurrentHashMap<>();

    private final String url;
    private final File file;
    private final File tempFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Status status = Status.QUEUED;
    private int downloadId;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.tempFile = new File(dirPath, fileName + ".temp");
    }

    public static DownloadRequest find(int downloadId) {
        return ACTIVE.get(downloadId);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    /** Kept for the app's calls; nothing here cancels a download. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        // Ids here just count up from 1 on each start, so a restarted download gets a new id;
        // PRDownloader derives the id from url, dirPath and fileName.
        downloadId = NEXT_ID.getAndIncrement();
        ACTIVE.put(downloadId, this);
        run();
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void pause() {
        if (status == Status.RUNNING) {
            status = Status.PAUSED;
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            run();
        }
    }

    private void run() {
        status = Status.RUNNING;
        post(() -> {
            if (onStartOrResumeListener != null) {
                onStartOrResumeListener.onStartOrResume();
            }
        });
        // Each run starts its own thread, with no queue or limit, unlike PRDownloader, which runs
        // downloads on an executor.
        new Thread(this::download, "PRDownloader-" + downloadId).start();
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            long done = tempFile.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail();
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long total = done + connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (status == Status.PAUSED) {
                        post(() -> {
                            if (onPauseListener != null) {
                                onPauseListener.onPause();
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final Progress progress = new Progress(done, total);
                    post(() -> {
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("Cannot rename " + tempFile);
            }
            status = Status.COMPLETED;
            ACTIVE.remove(downloadId);
            post(() -> onDownloadListener.onDownloadComplete());
        } catch (IOException e) {
            fail();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail() {
        status = Status.UNKNOWN;
        ACTIVE.remove(downloadId);
        tempFile.delete();
        post(() -> onDownloadListener.onError(new Error()));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
