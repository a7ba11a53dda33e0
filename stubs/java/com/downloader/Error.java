// Stand-in for PRDownloader (not served from Maven Central): only the members the app calls.
package com.downloader;

/** Handed to OnDownloadListener.onError when a download fails. */
public class Error {
}
