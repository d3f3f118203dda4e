/*
 * Static helpers for a CaptureProcessor; getCloseFuture ignores its argument and returns a future
 * already completed with null, so anything chained on it runs at once.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CaptureProcessor;
import androidx.camera.core.impl.utils.futures.Futures;

import unnamed.ListenableFuture;

public final class CaptureProcessors {

    public static void closeProcessor(final CaptureProcessor captureProcessor) {

    }

    @NonNull
    public static ListenableFuture<Void> getCloseFuture(CaptureProcessor captureProcessor) {
        return Futures.immediateFuture(null);
    }
}
