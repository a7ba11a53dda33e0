// Stand-in for MPAndroidChart 2.x (not served from Maven Central): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie chart, each drawn in the colour at its index (the colours repeat). */
public class PieDataSet {
    final List<Entry> entries;
    int[] colors = {0xFF888888};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
