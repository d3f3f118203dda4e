/*
 * Builds CameraX selectors that pick out one particular camera, either through a CameraInfoFilter
 * or by matching camera ids directly.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.core.util.Preconditions;

import java.util.Collections;
import java.util.List;

public final class CameraSelectors {

    @NonNull
    public static CameraSelector createCameraSelector(CameraInfoInternal cameraInfo) {
        return new CameraSelector.Builder().addCameraFilter(new CameraInfoFilter(cameraInfo)).build();
    }

    /**
     * Returns a one-element list holding the first candidate whose id equals the target's id. Each
     * candidate is checked to be a CameraInfoInternal when it is reached, and no match throws
     * IllegalStateException.
     */
    public static List<CameraInfo> findMatchingCamera(CameraInfoInternal targetCameraInfo, List<CameraInfo> cameraCandidates) {
        String targetCameraId = targetCameraInfo.getCameraId();
        for (CameraInfo cameraInfo : cameraCandidates) {
            Preconditions.checkArgument(cameraInfo instanceof CameraInfoInternal);
            CameraInfoInternal cameraInfoInternal = (CameraInfoInternal) cameraInfo;
            if (cameraInfoInternal.getCameraId().equals(targetCameraId)) {
                return Collections.singletonList(cameraInfo);
            }
        }
        throw new IllegalStateException("Unable to find camera with id "
                + targetCameraId
                + " from list of available cameras.");
    }
}
