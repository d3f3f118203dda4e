package unnamed;

import android.os.Build;

/**
 * Platform checks of the album picker: view property animations (API 14) for AlbumSpinnerPopup's label fade,
 * the storage access framework's DocumentsContract (API 19) for UriPathResolver.
 */
public final class PickerPlatform {
    private PickerPlatform() {
    }

    public static boolean canAnimate() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasDocumentsSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
