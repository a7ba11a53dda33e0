// Stand-in for MPAndroidChart 2.x (not served from Maven Central): only the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/** A pie chart's slices with their labels, and how their values are written. */
public class PieData {
    public final List<String> xVals;
    public final PieDataSet dataSet;
    public PercentFormatter valueFormatter;
    public float valueTextSize = 13f;
    public int valueTextColor = Color.BLACK;
    public Typeface valueTypeface = Typeface.DEFAULT;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<Entry> getEntries() {
        return dataSet.entries;
    }

    public int getColor(int index) {
        return dataSet.colors[index % dataSet.colors.length];
    }

    /**
     * Accepts only a PercentFormatter here; MPAndroidChart takes any ValueFormatter.
     */
    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }
}
