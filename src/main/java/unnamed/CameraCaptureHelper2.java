/*
 * Exposes two static adapters over a CameraX capture result: one returns its underlying camera2
 * CaptureResult, and the other copies its flash state into an ExifData builder.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.utils.ExifData;

public final class CameraCaptureHelper2 {
    @NonNull
    public static CaptureResult toCaptureResult(CameraCaptureResult result) {
        return result.getCaptureResult();
    }
    public static void copyFlashState(CameraCaptureResult result, @NonNull
            ExifData.Builder builder) {
        builder.setFlashState(result.getFlashState());
    }
}
