package unnamed

import kotlinx.coroutines.DefaultExecutor
import kotlinx.coroutines.Delay

/**
 * Read once at class init. The default false sends delays to DefaultExecutor unless the property
 * is set.
 */
internal val isMainDelayEnabled: Boolean = getBooleanValue("kotlinx.coroutines.main.delay", false)

// Uses the main dispatcher for delays only when enabled, present and itself a Delay
internal fun createMainDispatcher(): Delay {
  if (!isMainDelayEnabled) return DefaultExecutor
  val main = CoroutineDispatchers.getMain()
  if (isMissing(main)) return DefaultExecutor
  return main as? Delay ?: DefaultExecutor
}

internal val mainDispatcher = createMainDispatcher()
