package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class OutputConfigurations {

    /**
     * Create a new {@link OutputConfiguration} with the given {@link Size}.
     *
     * @param surfaceSize  the surface size.
     * @param klass        the class of the surface source.
     */
    public static OutputConfiguration createOutputConfiguration(
            android.util.Size surfaceSize, Class<?> klass) {
        // This constructor needs API level 26 or newer.
        return new OutputConfiguration(surfaceSize, klass);
    }
}
