package unnamed;

import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * One chart axis: its labels (value position + text) and how they are drawn. margin is the label
 * width in characters reserved when autoWidth is off; offset is the gap in pixels between the
 * labels and the chart; padding is extra pixels kept free beyond the labels.
 */
public class AxisConfig {
    public List<CharArrayFloatPair> values = new ArrayList<>();
    public int textColor = ChartDefaults.DEFAULT_TEXT_COLOR;
    public int axisColor = ChartDefaults.DEFAULT_TEXT_COLOR;
    public int textSize = 12;
    public int margin = 4;
    public int offset;
    public int padding;
    public boolean labelsOutside = true;
    public boolean labelsInside;
    public boolean autoWidth = true;
    public boolean autoHide;
    public boolean stacked;
    /** The effect of the axis line a stacked axis draws (a dash, for example); null draws it solid. */
    public PathEffect pathEffect;

    public AxisConfig() {
    }

    public AxisConfig(List<CharArrayFloatPair> values) {
        setValues(values);
    }

    public List<CharArrayFloatPair> getValues() {
        return values;
    }

    public void setValues(List<CharArrayFloatPair> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getAxisColor() {
        return axisColor;
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public boolean isLabelsOutside() {
        return labelsOutside;
    }

    public void setLabelsOutside(boolean labelsOutside) {
        this.labelsOutside = labelsOutside;
    }

    public boolean isLabelsInside() {
        return labelsInside;
    }

    public void setLabelsInside(boolean labelsInside) {
        this.labelsInside = labelsInside;
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public boolean isStacked() {
        return stacked;
    }

    /** A stacked axis draws its line along the chart's edge. */
    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }
}
