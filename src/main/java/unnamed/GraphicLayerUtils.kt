package unnamed

import androidx.compose.ui.layout.GraphicLayerInfo

/**
 * Default value, always 0.
 */
internal fun GraphicLayerInfo.getDefaultLayerValue(): Long = 0L

/**
 * Returns the default value.
 */
internal fun GraphicLayerInfo.getLayerValue(): Long = getDefaultLayerValue()
