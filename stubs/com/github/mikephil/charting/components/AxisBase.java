// Small replacement for the chart library's axis base, which no registry here serves.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The formatter that names each bar's x position, or null for the plain number. */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** BarChart here labels each bar at its own x position only, which is a step of one already. */
    public void setGranularity(float granularity) {
    }
}
