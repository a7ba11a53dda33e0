// Stand-in for MPAndroidChart 2.x (not served from Maven Central): only the members the app calls.
package com.github.mikephil.charting.highlight;

/** Which value of which data set was picked. */
public class Highlight {
    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }
}
