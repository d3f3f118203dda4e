package unnamed;

import androidx.annotation.NonNull;

/**
 * Callback for the result of a permission request.
 */
@Deprecated
public interface PermissionCallback {
    /**
     * Called when the permission request succeeds.
     *
     * @param permissions Granted permissions.
     */
    void onSucceed(@NonNull String[] permissions);

    /**
     * Called when the permission request fails.
     *
     * @param permissions Rejected permissions.
     */
    void onFailed(@NonNull String[] permissions);
}
