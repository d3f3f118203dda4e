package unnamed;

import android.graphics.Color;

/**
 * Chart data shared by all chart kinds: the bottom and left axes and how value labels look.
 * update/finish drive the data animation.
 */
public abstract class BaseAnimation {
    public AxisConfig axisXBottom;
    public AxisConfig axisYLeft;
    public boolean valueLabelsEnabled = true;
    public int valueLabelTextColor = Color.WHITE;
    public int valueLabelTextSize = 12;
    public int valueLabelMargin = 4;
    public boolean valueLabelBackgroundEnabled = true;
    public boolean valueLabelBackgroundAuto = true;
    public int valueLabelBackgroundColor = ChartDefaults.DEFAULT_COLOR;
    public boolean valueLabelRoundCorner;
    public int valueLabelCornerRadius;

    public abstract void update(float scale);

    public abstract void finish();

    public AxisConfig getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(AxisConfig axisX) {
        this.axisXBottom = axisX;
    }

    public AxisConfig getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(AxisConfig axisY) {
        this.axisYLeft = axisY;
    }

    public boolean isValueLabelsEnabled() {
        return valueLabelsEnabled;
    }

    public void setValueLabelsEnabled(boolean enabled) {
        this.valueLabelsEnabled = enabled;
    }

    public int getValueLabelsTextColor() {
        return valueLabelTextColor;
    }

    public void setValueLabelsTextColor(int color) {
        this.valueLabelTextColor = color;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    /** In sp. */
    public void setValueLabelTextSize(int size) {
        this.valueLabelTextSize = size;
    }

    public int getValueLabelMargin() {
        return valueLabelMargin;
    }

    /** In dp, between a point and its label. */
    public void setValueLabelMargin(int margin) {
        this.valueLabelMargin = margin;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        this.valueLabelBackgroundEnabled = enabled;
    }

    public boolean isValueLabelBackgroundAuto() {
        return valueLabelBackgroundAuto;
    }

    /** Auto: the label background takes the line's colour instead of valueLabelBackgroundColor. */
    public void setValueLabelBackgroundAuto(boolean auto) {
        this.valueLabelBackgroundAuto = auto;
    }

    public int getValueLabelBackgroundColor() {
        return valueLabelBackgroundColor;
    }

    public void setValueLabelBackgroundColor(int color) {
        this.valueLabelBackgroundColor = color;
    }

    public void setValueLabelRoundCorner(boolean roundCorner) {
        this.valueLabelRoundCorner = roundCorner;
    }

    /** In dp; used when the round corner is on. */
    public void setValueLabelCornerRadius(int radius) {
        this.valueLabelCornerRadius = radius;
    }
}
