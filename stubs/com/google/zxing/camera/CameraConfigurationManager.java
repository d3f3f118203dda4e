package com.google.zxing.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Stand-in for the camera configuration helper of ZXing's Android scanner code (com.google.zxing.camera,
 * served by no registry here): d() picks the preview size nearest the wanted video frame, e() applies it
 * with continuous video focus where the camera has it.
 */
public final class CameraConfigurationManager {

    private final Context context;
    private Camera.Size previewSize;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /** Chooses the supported preview size closest to width x height. */
    public void d(Camera camera, int width, int height) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null) {
            return;
        }
        long best = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            long diff = Math.abs((long) size.width * size.height - (long) width * height);
            if (diff < best) {
                best = diff;
                previewSize = size;
            }
        }
    }

    /** Sets the chosen preview size and the video focus mode on the camera. */
    public void e(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
    }
}
