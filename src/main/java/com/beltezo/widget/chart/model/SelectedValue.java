package com.beltezo.widget.chart.model;

/**
 * Which value of a chart is selected: the line (firstIndex) and the point on it (secondIndex).
 */
public class SelectedValue {
    public int firstIndex;
    public int secondIndex;
    public SelectedValueType type;

    public SelectedValue(int firstIndex, int secondIndex, SelectedValueType type) {
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.type = type;
    }

    public enum SelectedValueType {
        NONE, LINE, COLUMN
    }
}
