/*
 * Closes a Closeable after a block. With no pending error a close failure propagates; otherwise it
 * is attached to that error as suppressed, so the original error is kept. A null closeable does
 * nothing.
 */
package unnamed

import java.io.Closeable

fun closeSuppressed(closeable: Closeable?, error: Throwable?) {
    if (closeable != null) {
        if (error == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (error2: Throwable) {
                error.addSuppressed(error2)
            }
        }
    }
}
