/*
 * Holds a value that can be read now as currentValue or awaited by suspending.
 */
package unnamed

import kotlinx.coroutines.n

internal interface SuspendableValue<T>: n {

    val currentValue: T
    suspend fun awaitValue(): T
}
