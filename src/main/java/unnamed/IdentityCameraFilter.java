/*
 * Implements CameraX's CameraFilter by passing the camera list to a helper and reporting an
 * identifier built from this instance.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;
import androidx.camera.core.impl.Identifier;

import java.util.List;

public final class IdentityCameraFilter implements CameraFilter {
    @Override // androidx.camera.core.CameraFilter
    public final List filter(List list) {
        return CameraFilters.b(list);
    }

    @Override // androidx.camera.core.CameraFilter
    public Identifier getIdentifier() {
        return CameraIdentifiers.identifierOf(this);
    }
}
