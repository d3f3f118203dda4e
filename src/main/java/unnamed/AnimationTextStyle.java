/*
 * Text style contract exposing a typeface, four AxisConfig paints, bold, italic, alpha, color,
 * letter spacing and stroke width, plus update(float) and finish() calls.
 */
package unnamed;

import android.graphics.Typeface;

public interface AnimationTextStyle {
    Typeface getTypeface();

    AxisConfig getFillPaint();

    AxisConfig getStrokePaint();

    AxisConfig getShadowPaint();

    AxisConfig getOutlinePaint();

    boolean isBold();

    boolean isItalic();

    int getAlpha();

    int getColor();

    int getLetterSpacing();

    int getStrokeWidth();

    void update(float i);

    void finish();
}
