/*
 * Flow collector whose emit always throws the stored cause.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 一个永远抛出指定异常的 Collector。
 *
 * @param cause 抛出的异常
 */
internal class ThrowingCollector(@JvmField val cause: Throwable) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The first emission throws, so collection ends there.
        throw cause
    }
}
