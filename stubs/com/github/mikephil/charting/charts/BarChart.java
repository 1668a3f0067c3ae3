// Small replacement for the chart library's bar chart, which no registry here serves. It draws one
// bar per entry at its x position, heights scaled to the largest value, in the data set's colours,
// with the value over each bar when drawValues is on and the x axis' label under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Shows the bars at their full height at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        BarDataSet set = data.getDataSetByIndex(0);
        List<BarEntry> entries = set.getValues();
        float max = 0, maxX = 0;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getY());
            maxX = Math.max(maxX, entry.getX());
        }
        float text = paint.getTextSize();
        float slot = getWidth() / (maxX + 1);
        float base = getHeight() - 2 * text;
        float top = 2 * text;
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float centre = (entry.getX() + 0.5f) * slot;
            float barTop = max > 0 ? base - (base - top) * entry.getY() / max : base;
            paint.setColor(set.getColor(i));
            canvas.drawRect(centre - slot * 0.35f, barTop, centre + slot * 0.35f, base, paint);
            paint.setColor(0xFF212121);
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(String.valueOf(entry.getY()), centre, barTop - text / 2, paint);
            }
            String label = xAxis.getValueFormatter() == null ? String.valueOf(entry.getX())
                    : xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);
            canvas.drawText(label, centre, base + 1.5f * text, paint);
        }
    }
}
