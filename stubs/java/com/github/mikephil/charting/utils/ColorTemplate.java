// Stand-in for MPAndroidChart 2.x (not served from Maven Central): only the members the app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Green, red, then more colours for further slices. */
    public static final int[] COLORFUL_COLORS = {0xFF2E7D32, 0xFFC62828, 0xFF1565C0, 0xFFEF6C00, 0xFF6A1B9A};
}
