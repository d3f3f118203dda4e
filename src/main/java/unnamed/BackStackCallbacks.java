/*
 * Static main-thread methods taking a back-stack listener, a fragment and an animation flag; both
 * bodies are empty, so calling either has no effect.
 */
package unnamed;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class BackStackCallbacks {
    @MainThread
    public static void onBackStackAdded(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean animated) {
    }

    @MainThread
    public static void onBackStackRemoved(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean animated) {
    }
}
