/*
 * Copies a chosen ColorSpace into a BitmapFactory.Options so that bitmaps decoded with those
 * options prefer that color space.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapOptions {

    public static void setColorSpace(BitmapFactory.Options inPreferredColorSpace, ColorSpace colorSpace) {
        inPreferredColorSpace.inPreferredColorSpace = colorSpace;
    }
}
