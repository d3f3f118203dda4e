/*
 * Camera filter that hands the candidate camera list to CameraFilters and takes its identifier
 * from CameraIdentifiers for this instance.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraFilters;
import androidx.camera.core.impl.Identifier;

import java.util.List;

/**
 * A {@link CameraFilter} that delegates filtering to {@link CameraFilters}.
 */
public final class PassThroughCameraFilter implements CameraFilter {

    @Override
    public @NonNull Identifier getIdentifier() {
        return CameraIdentifiers.identifierOf(this);
    }

    @NonNull
    @Override
    public final List<CameraInfo> filter(@NonNull List<CameraInfo> cameraInfos) {
        // The returned list is exactly what CameraFilters gives back; no filtering happens here.
        return CameraFilters.a(cameraInfos);
    }
}
