/*
 * Callback interface whose single method receives a non-null RefreshLayout.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultCallback11 {
    void onResult(@NonNull RefreshLayout layout);
}
