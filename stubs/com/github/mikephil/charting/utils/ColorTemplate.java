// Small replacement for the chart library's colour sets, which no registry here serves.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Bar colours, used in turn: teal, amber, red, indigo. */
    public static final int[] MATERIAL_COLORS = {0xFF009688, 0xFFFFC107, 0xFFF44336, 0xFF3F51B5};
}
