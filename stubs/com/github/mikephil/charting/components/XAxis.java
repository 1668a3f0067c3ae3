// Small replacement for the chart library's x axis, which no registry here serves.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
