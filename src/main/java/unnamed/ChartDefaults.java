package unnamed;

import android.graphics.Color;

/**
 * Default colours of a chart series, and the darker shade its value text takes.
 */
public final class ChartDefaults {
    public static final int DEFAULT_COLOR = Color.parseColor("#DFDFDF");
    public static final int DEFAULT_TEXT_COLOR = deriveTextColor(DEFAULT_COLOR);

    private ChartDefaults() {
    }

    /** Same hue and alpha, brightness lowered by a tenth and saturation raised a little. */
    public static int deriveTextColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = Math.min(hsv[1] * 1.1f, 1f);
        hsv[2] = hsv[2] * 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
