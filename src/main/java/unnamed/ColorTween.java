package unnamed;

import android.graphics.Color;

public class ColorTween {

    /**
     * Header scroll colours (BaseToolBarActivity.setHeaderModeAndStyle): between startOffset and
     * endOffset of scroll the toolbar background and icon colours move from the start to the end
     * colour. statusBarMode 0 switches the status bar style with the scroll, 1 keeps it light, 2
     * keeps it transparent.
     */
    public int statusBarMode;
    public float startOffset;
    public float endOffset;
    public int startBackgroundColor;
    public int endBackgroundColor;
    public int startIconColor;
    public int endIconColor;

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
