package unnamed;

import androidx.camera.core.impl.ImageInputConfig;

/** Utility methods for the input format of an {@link ImageInputConfig}. */
public final class InputFormatUtil {

    /** Returns the input format from the config. */
    public static int getInputFormat(ImageInputConfig config) {
        // retrieveOption without a default throws if the option is absent.
        return config.retrieveOption(ImageInputConfig.OPTION_INPUT_FORMAT);
    }
}
