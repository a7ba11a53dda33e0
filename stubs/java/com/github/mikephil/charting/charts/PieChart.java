// Stand-in for MPAndroidChart 2.x (not served from Maven Central): only the members the app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws its slices clockwise from the top, each with its value (or its percentage of the total)
 * and its label, and the description below; a tap on a slice reports that slice's Entry.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private String description = "";
    private float phase = 1f;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Sweeps the slices in over the longer of the two durations. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float total() {
        float total = 0;
        for (Entry entry : data.getEntries()) {
            total += entry.getVal();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data, nothing is drawn here; MPAndroidChart shows its no-data text instead.
        if (data == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        List<Entry> entries = data.getEntries();
        float total = total();
        float start = -90f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(data.valueTypeface);
        paint.setTextSize(data.valueTextSize * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getVal();
            float sweep = total == 0 ? 0 : 360f * value / total * phase;
            paint.setColor(data.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (sweep > 0) {
                double middle = Math.toRadians(start + sweep / 2);
                float x = cx + (float) Math.cos(middle) * radius * 0.6f;
                float y = cy + (float) Math.sin(middle) * radius * 0.6f;
                float shown = usePercentValues ? value / total * 100f : value;
                paint.setColor(data.valueTextColor);
                canvas.drawText(data.valueFormatter != null ? data.valueFormatter.getFormattedValue(shown) : String.valueOf(shown), x, y, paint);
                canvas.drawText(data.xVals.get(entries.get(i).getXIndex()), x, y + paint.getTextSize(), paint);
            }
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
        paint.setColor(Color.DKGRAY);
        // The description is centred under the pie here, whereas MPAndroidChart draws it in the
        // bottom-right corner of the view; no legend is drawn either.
        canvas.drawText(description, cx, cy + radius + paint.getTextSize() * 1.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return data != null;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || listener == null) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        if (dx * dx + dy * dy > radius * radius) {
            listener.onNothingSelected();
            return true;
        }
        // Clockwise angle from the top, as the slices are drawn.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        List<Entry> entries = data.getEntries();
        float total = total();
        float end = 0;
        for (int i = 0; i < entries.size(); i++) {
            end += 360f * entries.get(i).getVal() / total;
            if (angle < end) {
                // The slice is only reported, not drawn highlighted as MPAndroidChart does.
                listener.onValueSelected(entries.get(i), 0, new Highlight(entries.get(i).getXIndex(), 0));
                return true;
            }
        }
        return true;
    }
}
