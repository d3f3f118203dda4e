/*
 * Sets a Configuration's colorMode field in place to the given value.
 */
package unnamed;

import android.content.res.Configuration;

public final class ConfigurationHelper {

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

}
