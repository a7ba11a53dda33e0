// Stand-in for AVLoadingIndicatorView (not served from Maven Central): a view that shows a page is loading.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Shows the platform's indeterminate progress bar, unlike the library's own animated indicator
 * view.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
