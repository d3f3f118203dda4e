/*
 * Sets how a window lays itself out around the display cutout by writing the given mode into its
 * layout params.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowCutoutHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
