// Stand-in for MPAndroidChart 2.x (not served from Maven Central): only the members the app calls.
package com.github.mikephil.charting.data;

/** One value of a chart and the index of its label in the data's x values. */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
