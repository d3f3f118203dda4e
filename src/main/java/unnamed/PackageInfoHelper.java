/*
 * Writes the given value into the baseRevisionCode field of a PackageInfo.
 */
package unnamed;

import android.content.pm.PackageInfo;

public final class PackageInfoHelper {

    public static void setBaseRevisionCode(PackageInfo pkg, int baseRevisionCOde) {
        pkg.baseRevisionCode = baseRevisionCOde;
    }

}
