package unnamed

import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

internal fun minTouchTargetSize(configuration: ViewConfiguration): DpSize {
    // Fixed 48.dp minimum touch target; the configuration is not consulted
    val unscaledTouchTargetSize = 48f.dp
    return DpSize(unscaledTouchTargetSize, unscaledTouchTargetSize)
}

/**
 * The default is the minimum, so both sizes are a 48.dp square.
 */
internal fun defaultTouchTargetSize(configuration: ViewConfiguration): DpSize =
    minTouchTargetSize(configuration)
