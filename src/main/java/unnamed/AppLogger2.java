/*
 * Supplies a context, a debug flag and an error-logging callback.
 */
package unnamed;

import android.content.Context;

public interface AppLogger2 {
    Context getContext();

    boolean isDebug();

    void logError(String message, Throwable throwable);
}
