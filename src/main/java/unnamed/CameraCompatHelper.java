/*
 * Capability checks on a CameraInfo: every method returns false whatever it is given, so callers
 * always take the unsupported path.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.ExperimentalZeroShutterLag;
import androidx.camera.core.FocusMeteringAction;

public final class CameraCompatHelper {
    /**
     * Callers must opt in to CameraX's experimental zero-shutter-lag API to use this check.
     */
    @ExperimentalZeroShutterLag
    public static boolean isZeroShutterLagSupported(CameraInfo cameraInfo) {
        return false;
    }

    public static boolean isFocusMeteringSupported(CameraInfo cameraInfo, @NonNull FocusMeteringAction focusMeteringAction) {
        return false;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean isLibraryGroupSupported(CameraInfo cameraInfo) {
        return false;
    }
}
