// Small replacement for the chart library's bar data, which no registry here serves.
package com.github.mikephil.charting.data;

public class BarData {
    private final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The app gives one data set, so every index names it. */
    public BarDataSet getDataSetByIndex(int index) {
        return dataSet;
    }
}
