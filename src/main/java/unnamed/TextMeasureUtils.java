/*
 * Static text-size helpers built on Paint measurements.
 */
package unnamed;

import android.graphics.Paint;

public class TextMeasureUtils {
    public static float getFontHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return -(fm.ascent + fm.descent);
    }

    public static int calculateLayoutWidth(Paint textPaint, float density, String labelText, int prevLineWidth) {
        // Ceiling division of the measured width by prevLineWidth: a width of 250 over 100 gives 1
        // + 249 / 100 = 3 lines. A zero width still gives 1 line, and a prevLineWidth of 0 throws
        // ArithmeticException.
        int lines = 1 + (Math.round(textPaint.measureText(labelText)) - 1) / prevLineWidth;
        float scale = density / 48.0f;
        // With density 96 (scale 2) and 3 lines, the base is (129 + 22 + 28) × 2 = 358.
        // Subtracting (int) 1.5 × (int) 2.25 = 1 × 2 gives 356.
        int layoutWidth = (int) (
            ( lines * 43 + 22 + ( lines - 1 ) * 14 ) * scale
        ) - (int) (scale * 0.75f) * (int) (lines * 0.75f);
        return layoutWidth;
    }

    public static float measureTextWidth(String text, Paint textPaint) {
        float width = textPaint.measureText(text);
        return width;
    }
}
