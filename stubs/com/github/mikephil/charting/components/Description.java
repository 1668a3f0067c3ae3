// Small replacement for the chart library's description text, which no registry here serves.
package com.github.mikephil.charting.components;

public class Description {
    /** This chart draws no description text, so there is nothing to turn on or off. */
    public void setEnabled(boolean enabled) {
    }
}
