package unnamed

import androidx.compose.ui.graphics.vector.VectorConfig
import androidx.compose.ui.graphics.vector.VectorProperty

/**
 * Both methods return originalValue unchanged and ignore the config and the property.
 */
object VectorPropertyHelper {
    @JvmStatic
    fun resolveProperty(
        vectorConfig: VectorConfig?,
        propertyName: VectorProperty<*>,
        originalValue: Any?
    ): Any? = originalValue

    /**
     * Forwards to resolveProperty, so both entry points always give the same result.
     */
    @JvmStatic
    fun resolvePropertyOverride(
        vectorConfig: VectorConfig?,
        propertyName: VectorProperty<*>,
        originalValue: Any?
    ): Any? = resolveProperty(vectorConfig, propertyName, originalValue)
}
