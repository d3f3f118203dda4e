/*
 * Creates one ChartStyle filled with fixed defaults and hands it out through getStyle.
 */
package unnamed;

import android.graphics.Color;

public class ChartStyleHolder {
    public ChartStyle style;

    public ChartStyleHolder() {
        this.style = new ChartStyle();
        this.style.size = 80;
        this.style.startAngle = 0;
        this.style.radius = 60f;

        this.style.strokeWidth = 4;
        this.style.textColor = Color.BLACK;
        this.style.backgroundColor = Color.WHITE;
        this.style.textSize = 13;
        this.style.digits = 3;
        this.style.labelSize = 16f;
        this.style.labelMargin = 16;
        this.style.valueMargin = 12f;
        this.style.subLabelSize = 12;
    }


    /**
     * Returns the same mutable instance on every call, so a change made by one caller is seen by
     * every other user of this holder.
     */
    public ChartStyle getStyle() {
        return style;
    }

    public static class ChartStyle {
        public int size;
        public float radius;

        /**
         * padding is the only field the constructor leaves at its default of 0.
         */
        public float padding;
        public float strokeWidth;
        public float startAngle;
        public int textColor;
        public int backgroundColor;
        public float textSize;
        public float labelSize;
        public float subLabelSize;
        public float labelMargin;
        public float valueMargin;
        public int digits;
    }
}
