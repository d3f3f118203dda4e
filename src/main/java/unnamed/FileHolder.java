/*
 * Exposes a non-null File held by the implementing object.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileHolder {
    @NonNull
    File getFile();
}
