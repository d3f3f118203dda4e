package unnamed;

import android.graphics.Color;

public class ColorTween {

    public int startColor;
    public int endColor;

    public float scale;
    public float offset;

    public int width;
    public int height;

    public int lastIndex = 0;

    /**
     * Interpolates each ARGB channel linearly: weight 0 yields colorA and 1 yields colorB. The int
     * cast truncates, so red going from 0 to 255 at weight 0.5 gives 127.
     */
    public static int interpolateColor(float weight, int colorA, int colorB) {
        int alpha = (int) ((Color.alpha(colorB) - Color.alpha(colorA)) * weight + Color.alpha(colorA));
        int red = (int) ((Color.red(colorB) - Color.red(colorA)) * weight + Color.red(colorA));
        int green = (int) ((Color.green(colorB) - Color.green(colorA)) * weight + Color.green(colorA));
        int blue = (int) ((Color.blue(colorB) - Color.blue(colorA)) * weight + Color.blue(colorA));
        return Color.argb(alpha, red, green, blue);
    }

}
