// Stand-in for PRDownloader (not served from Maven Central): only the members the app calls.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, UNKNOWN
}
