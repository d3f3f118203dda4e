/*
 * CameraX filter that narrows a list of cameras to whatever CameraSelectors.findMatchingCamera
 * returns for the one CameraInfoInternal it holds.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.Identifier;

import java.util.List;

public final class CameraInfoFilter implements CameraFilter {

    public final CameraInfoInternal cameraInfo;

    public CameraInfoFilter(CameraInfoInternal cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @Override
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        return CameraSelectors.findMatchingCamera(cameraInfo, cameraInfos);
    }

    @Override
    public Identifier getIdentifier() {
        // The identifier wraps this filter object itself, and the class does not override equals.
        return Identifier.create(this);
    }
}
