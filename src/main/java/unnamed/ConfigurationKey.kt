package unnamed

import android.content.res.Configuration

/**
 * The part of a configuration that changes which resource a URI resolves to: its night mode bits.
 */
fun getConfigurationKey(configuration: Configuration): Int =
    configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
