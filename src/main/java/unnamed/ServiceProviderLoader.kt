/*
 * Loads the MainDispatcher once, on first access to the object, from PluginFactory implementations
 * that ServiceLoader finds. Failing to find any factory, or any failure during loading, yields a
 * missing-dispatcher placeholder rather than an exception.
 */
package unnamed

import java.util.ServiceLoader

internal object ServiceProviderLoader {
    private val useFastPath = false

    init {
        getBooleanValue("kotlinx.coroutines.fast.service.loader", true)
    }

    /**
     * Declared after useFastPath, so that flag is already set when loadProvider reads it.
     */
    val provider: MainDispatcher = loadProvider()

    fun loadProvider(): MainDispatcher {
        return try {
            val factories = if (useFastPath) {
                FastServiceRegistry.loadFactories()
            } else {
                ServiceLoader.load(
                    PluginFactory::class.java,
                    PluginFactory::class.java.classLoader
                ).iterator().asSequence().toList()
            }
            // Use the factory with the highest order, falling back to a missing-dispatcher placeholder
            factories.maxByOrNull { it.order }?.tryCreateDispatcher(factories)
                ?: createMissingDispatcher()
        } catch (e: Throwable) {
            // Catching Throwable also routes errors such as ServiceConfigurationError into the
            // placeholder instead of letting them propagate.
            createMissingDispatcher(e)
        }
    }
}
