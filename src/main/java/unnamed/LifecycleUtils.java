/*
 * Static helper returning a LifecycleRegistryOwner's Lifecycle through its own getLifecycle call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public final class LifecycleUtils {
    @NonNull
    public static Lifecycle getLifecycle(LifecycleRegistryOwner registryOwner) {
        return registryOwner.getLifecycle();
    }
}
