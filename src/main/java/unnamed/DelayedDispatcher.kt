/*
 * Abstract base that combines mf5 with coroutine Delay and requires subclasses to implement
 * derive().
 */
package unnamed

import kotlinx.coroutines.Delay

abstract class DelayedDispatcher : mf5(), Delay {

    abstract fun derive(): DelayedDispatcher
}
