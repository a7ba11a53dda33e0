/*
 * Exposes showToast to page script through @JavascriptInterface, showing the given text as a short
 * toast on the stored context.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class ToastBridge {
    Context context;

    public ToastBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String duLieu) {
        Toast.makeText(context, duLieu, Toast.LENGTH_SHORT).show();
    }

}
