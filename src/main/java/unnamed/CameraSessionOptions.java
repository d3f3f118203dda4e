package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.SessionProcessor;
import androidx.camera.core.impl.UseCaseConfigFactory;

/**
 * Helpers reading options from a {@link CameraConfig}.
 */
public final class CameraSessionOptions {

    /**
     * Returns the {@link SessionProcessor} in the camera config's options.
     *
     * @throws IllegalArgumentException if the option is absent in the camera config.
     */
    @NonNull
    public static SessionProcessor getSessionProcessor(@NonNull CameraConfig config) {
        // Returns non-null only when the option is set; otherwise retrieveOption throws.
        return config.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR);
    }

    /**
     * Returns the {@link SessionProcessor} in the camera config's options. Returns valueIfMissing
     * if missing.
     */
    @SuppressWarnings("AutoBoxing")
    @Nullable
    public static SessionProcessor getSessionProcessorOrDefault(@NonNull CameraConfig config,
            @Nullable SessionProcessor valueIfMissing) {
        // Can return null when the option is absent and valueIfMissing is null.
        return config.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR, valueIfMissing);
    }

    /**
     * Returns the required use case combination rule, or 0 if missing.
     *
     * @return The use case combination rule.
     */
    @SuppressWarnings("AutoBoxing")
    public static int getUseCaseCombinationRule(@NonNull CameraConfig config) {
        return config.retrieveOption(CameraConfig.OPTION_USE_CASE_COMBINATION_REQUIRED_RULE, 0);
    }

    /**
     * Returns the {@link UseCaseConfigFactory} in the camera config's options.
     */
    @NonNull
    public static UseCaseConfigFactory getUseCaseConfigFactory(@NonNull CameraConfig config) {
        // Falls back to EMPTY_INSTANCE, so callers never get null.
        return config.retrieveOption(CameraConfig.OPTION_USECASE_CONFIG_FACTORY,
                UseCaseConfigFactory.EMPTY_INSTANCE);
    }
}
