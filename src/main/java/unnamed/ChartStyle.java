/*
 * Holds the display settings and point list for one chart series, mostly set through chainable
 * setters that return this. Two pairs of flags exclude each other: turning on filled clears
 * outlined and the reverse, and turning on hasLabels clears hasOutline and the reverse. A
 * customColor of 0 means no override, so setColor then also derives textColor, and
 * getResolvedColor falls back to color. update and resetValues forward to every PointValue in
 * values.
 */
package unnamed;

import android.graphics.PathEffect;

import androidx.annotation.DrawableRes;

import com.beltezo.widget.chart.model.ValueShape;

import java.util.ArrayList;
import java.util.List;

public class ChartStyle {
    public int spacing;

    public boolean smooth;
    public boolean animated;
    public boolean interactive;
    public boolean outlined;
    public boolean filled;
    public boolean hasLabels;
    public boolean hasOutline;

    public int color;
    /**
     * Override colour; 0 means unset, which is why setColor derives textColor and getResolvedColor
     * returns color only while this stays 0.
     */
    public int customColor;
    public int textColor;
    public int labelColor;

    /**
     * Defaults to 64; nothing in this class checks values against it.
     */
    public int maxValues;

    public boolean dividers;
    public ValueShape shape;
    public int radius;
    public boolean lineVisible;
    public CharArrayHandler formatter;
    /**
     * Stored and returned as given; nothing here reads it to inherit settings.
     */
    public ChartStyle parent;

    @DrawableRes
    public int iconResId;

    public List<PointValue> values;

    public PathEffect pathEffect;

    /**
     * Calls this() first so every default is in place before the list is attached.
     */
    public ChartStyle(List<PointValue> values) {
        this();
        setValues(values);
    }

    public ChartStyle() {
        this.color = ChartDefaults.DEFAULT_COLOR;
        this.customColor = 0;
        this.textColor = ChartDefaults.DEFAULT_TEXT_COLOR;
        this.maxValues = 64;
        this.radius = 3;
        this.spacing = 6;
        this.animated = false;
        this.smooth = true;
        this.interactive = true;
        this.filled = false;
        this.outlined = false;
        this.hasLabels = false;
        this.hasOutline = false;
        this.dividers = false;
        this.lineVisible = false;
        this.labelColor = ChartDefaults.DEFAULT_COLOR;
        this.shape = ValueShape.CIRCLE;
        this.formatter = new DefaultValueFormatter();
        this.values = new ArrayList();
    }

    /**
     * Recomputes textColor only when no customColor is set; with a nonzero customColor, textColor
     * keeps its earlier value.
     */
    public ChartStyle setColor(int color) {
        this.color = color;
        if (this.customColor == 0) {
            this.textColor = ChartDefaults.deriveTextColor(color);
        }
        return this;
    }

    public ChartStyle setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    /**
     * Enabling fill clears outlined, but disabling it leaves outlined as it was, so both can end
     * up false.
     */
    public ChartStyle setFilled(boolean filled) {
        this.filled = filled;
        if (filled) {
            this.outlined = false;
        }
        return this;
    }

    public ChartStyle setOutlined(boolean outlined) {
        this.outlined = outlined;
        if (outlined) {
            this.filled = false;
        }
        return this;
    }

    /**
     * Same exclusion as setFilled: true clears hasOutline, false changes nothing else.
     */
    public ChartStyle setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        if (hasLabels) {
            this.hasOutline = false;
        }
        return this;
    }

    public ChartStyle setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
        if (hasOutline) {
            this.hasLabels = false;
        }
        return this;
    }

    public ChartStyle setDividers(boolean dividers) {
        this.dividers = dividers;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public int getSpacing() {
        return spacing;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public ChartStyle setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Unlike the chainable setters, this returns void.
     */
    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public int getRadius() {
        return radius;
    }

    public CharArrayHandler getFormatter() {
        return formatter;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public ValueShape getShape() {
        return shape;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getMaxValues() {
        return maxValues;
    }

    public boolean isHasLabels() {
        return hasLabels;
    }

    public boolean isDividers() {
        return dividers;
    }

    public ChartStyle setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public ChartStyle setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public boolean isHasOutline() {
        return this.hasOutline;
    }

    public ChartStyle getParent() {
        return this.parent;
    }

    public void setParent(ChartStyle style) {
        this.parent = style;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public void setIconResId(@DrawableRes int i) {
        this.iconResId = i;
    }

    /**
     * Passes the same scale to each point in list order; an empty list does nothing.
     */
    public void update(float scale) {
        for (PointValue pointValue : this.values) {
            pointValue.update(scale);
        }
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    /**
     * Example: customColor 0 with color 5 gives 5; customColor 9 gives 9 whatever color holds.
     */
    public int getResolvedColor() {
        int i = this.customColor;
        return i == 0 ? this.color : i;
    }

    /**
     * Null becomes a fresh empty list so the loops in update and resetValues never meet null; a
     * non-null list is kept by reference, so later edits by the caller show here.
     */
    public void setValues(List<PointValue> values) {
        if (values == null) {
            this.values = new ArrayList();
        } else {
            this.values = values;
        }
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    /**
     * Calls step() on every point; unlike update it takes no scale.
     */
    public void resetValues() {
        for (PointValue pointValue : this.values) {
            pointValue.step();
        }
    }
}
