/*
 * Static accessors for CameraX UseCaseConfig options, each reading one option with retrieveOption.
 * The plain form throws IllegalArgumentException when the option is not set. The OrDefault form
 * returns the given default instead. Together they cover target frame rate, default capture and
 * session configs with their unpackers, camera selector, surface occupancy priority and the ZSL
 * flag.
 */
package unnamed;

import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;

public final class UseCaseConfigOptions {
    /**
     * The Range is raw, so the type of its bounds is not checked here; a config without a target
     * frame rate throws.
     */
    @NonNull
    public static Range getTargetFrameRate(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE);
    }

    /**
     * Returns defaultValue, which may be null, when the config has no target frame rate.
     */
    @Nullable
    public static Range getTargetFrameRateOrDefault(UseCaseConfig config, @Nullable Range defaultValue) {
        return config.retrieveOption(UseCaseConfig.OPTION_TARGET_FRAME_RATE, defaultValue);
    }

    @NonNull
    public static CaptureConfig getDefaultCaptureConfig(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG);
    }

    @Nullable
    public static CaptureConfig getDefaultCaptureConfigOrDefault(UseCaseConfig config, @Nullable CaptureConfig defaultValue) {
        return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, defaultValue);
    }

    @NonNull
    public static SessionConfig getDefaultSessionConfig(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG);
    }

    @Nullable
    public static SessionConfig getDefaultSessionConfigOrDefault(UseCaseConfig config, @Nullable SessionConfig defaultValue) {
        return config.retrieveOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, defaultValue);
    }

    @NonNull
    public static CaptureConfig.OptionUnpacker getCaptureConfigUnpacker(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER);
    }

    @Nullable
    public static CaptureConfig.OptionUnpacker getCaptureConfigUnpackerOrDefault(UseCaseConfig config, @Nullable CaptureConfig.OptionUnpacker unpacker) {
        return config.retrieveOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, unpacker);
    }

    @NonNull
    public static SessionConfig.OptionUnpacker getSessionConfigUnpacker(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER);
    }

    @Nullable
    public static SessionConfig.OptionUnpacker getSessionConfigUnpackerOrDefault(UseCaseConfig config, @Nullable SessionConfig.OptionUnpacker unpacker) {
        return config.retrieveOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, unpacker);
    }

    /**
     * A config with no selector throws here; getCameraSelectorOrDefault suits configs where it may
     * be absent.
     */
    @NonNull
    public static CameraSelector getCameraSelector(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_CAMERA_SELECTOR);
    }

    @Nullable
    public static CameraSelector getCameraSelectorOrDefault(UseCaseConfig config, @Nullable CameraSelector defaultValue) {
        return config.retrieveOption(UseCaseConfig.OPTION_CAMERA_SELECTOR, defaultValue);
    }

    /**
     * Unboxes the stored Integer; a missing option throws before intValue runs.
     */
    public static int getSurfaceOccupancyPriority(UseCaseConfig config) {
        return config.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY).intValue();
    }

    /**
     * The default is boxed so retrieveOption can return it; e.g. with no option set and
     * defaultValue 0, the result is 0.
     */
    public static int getSurfaceOccupancyPriorityOrDefault(UseCaseConfig config, int defaultValue) {
        return config.retrieveOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY, Integer.valueOf(defaultValue)).intValue();
    }

    /**
     * Only a defaulted form exists, so a config without the ZSL option simply yields defaultValue.
     */
    public static boolean isZslDisabled(UseCaseConfig config, boolean defaultValue) {
        return config.retrieveOption(UseCaseConfig.OPTION_ZSL_DISABLED, Boolean.valueOf(defaultValue)).booleanValue();
    }
}
