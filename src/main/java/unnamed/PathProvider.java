/*
 * Extends e72 with one method, getPath, which returns an android.graphics.Path.
 */
package unnamed;

import android.graphics.Path;

public interface PathProvider extends e72 {
    Path getPath();
}
