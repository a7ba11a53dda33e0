// Stand-in for the Google Mobile Ads SDK (not served from Maven Central): only the members the app calls.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
