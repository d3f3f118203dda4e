/*
 * Builds an Android FontVariationAxis from an axis tag and its value through a single static call.
 */
package unnamed;

import android.graphics.fonts.FontVariationAxis;

public final class FontAxisFactory {

    public static FontVariationAxis create(String tag, float style) {
        return new FontVariationAxis(tag, style);
    }

}
