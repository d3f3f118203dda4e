package unnamed;

import android.content.res.Configuration;

/**
 * Device form checks.
 */
public final class DeviceUtils {

    /** A tablet is a device whose screen is of the large size class or above. */
    public static boolean isTablet() {
        int size = BaseApplication.application.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
