// Stand-in for PRDownloader (not served from Maven Central): only the members the app calls.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
