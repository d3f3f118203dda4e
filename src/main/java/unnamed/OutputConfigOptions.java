/*
 * Static shortcuts for reading CameraX ImageOutputConfig options such as rotation, resolutions and
 * aspect ratio. Each get form except getAppTargetRotation calls retrieveOption without a fallback,
 * which throws when the option is absent. Each find form, and getAppTargetRotation, returns the
 * caller's fallback instead.
 */
package unnamed;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.ImageOutputConfig;

import java.util.List;

public final class OutputConfigOptions {

    /**
     * Boxes the default for retrieveOption and unboxes the result, so an absent option yields
     * defaultValue.
     */
    public static int getAppTargetRotation(ImageOutputConfig config, int defaultValue) {
        return config.retrieveOption(ImageOutputConfig.OPTION_APP_TARGET_ROTATION, Integer.valueOf(defaultValue)).intValue();
    }

    @NonNull
    public static Size getDefaultResolution(ImageOutputConfig config) {
        // Marked NonNull because a missing option throws rather than returning null.
        return config.retrieveOption(ImageOutputConfig.OPTION_DEFAULT_RESOLUTION);
    }

    @Nullable
    public static Size findDefaultResolution(ImageOutputConfig config, @Nullable Size valueIfAbsent) {
        return config.retrieveOption(ImageOutputConfig.OPTION_DEFAULT_RESOLUTION, valueIfAbsent);
    }

    @NonNull
    public static Size getMaxResolution(ImageOutputConfig config) {
        return config.retrieveOption(ImageOutputConfig.OPTION_MAX_RESOLUTION);
    }

    @Nullable
    public static Size findMaxResolution(ImageOutputConfig config, @Nullable Size valueIfAbsent) {
        return config.retrieveOption(ImageOutputConfig.OPTION_MAX_RESOLUTION, valueIfAbsent);
    }

    @NonNull
    public static List getSupportedResolutions(ImageOutputConfig config) {
        return config.retrieveOption(ImageOutputConfig.OPTION_SUPPORTED_RESOLUTIONS);
    }

    @Nullable
    public static List findSupportedResolutions(ImageOutputConfig config, @Nullable List valueIfAbsent) {
        return config.retrieveOption(ImageOutputConfig.OPTION_SUPPORTED_RESOLUTIONS, valueIfAbsent);
    }

    /**
     * Has no fallback, so call hasTargetAspectRatio first when the option may be unset.
     */
    public static int getTargetAspectRatio(ImageOutputConfig config) {
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO).intValue();
    }

    @NonNull
    public static Size getTargetResolution(ImageOutputConfig config) {
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
    }

    @Nullable
    public static Size findTargetResolution(ImageOutputConfig config, @Nullable Size valueIfAbsent) {
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, valueIfAbsent);
    }

    public static int getTargetRotation(ImageOutputConfig config) {
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ROTATION).intValue();
    }

    /**
     * Example: with no rotation set, findTargetRotation(config, 0) returns 0, while
     * getTargetRotation throws.
     */
    public static int findTargetRotation(ImageOutputConfig config, int valueIfAbsent) {
        return config.retrieveOption(ImageOutputConfig.OPTION_TARGET_ROTATION, Integer.valueOf(valueIfAbsent)).intValue();
    }

    /**
     * Only reports whether the option is present; it reads no value.
     */
    public static boolean hasTargetAspectRatio(ImageOutputConfig config) {
        return config.containsOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO);
    }
}
