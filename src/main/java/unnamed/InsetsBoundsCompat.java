/*
 * Builds WindowInsetsAnimation.Bounds from lower and upper insets; that class exists only from
 * Android API level 30.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class InsetsBoundsCompat {

    public static WindowInsetsAnimation.Bounds createBounds(final Insets lowerBound, final Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

}
