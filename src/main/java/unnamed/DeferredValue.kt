package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * 协程结果的非阻塞可取消延迟值。
 *
 * 可以通过方法 [awaitValue] 检索此延迟值，该方法在必要时挂起直到可用。
 */
@OptIn(InternalCoroutinesApi::class)
public open class DeferredValue<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, true, active), SuspendableValue<T> {
    /** @suppress **这是内部 API，不应直接使用*/
    @Suppress("UNCHECKED_CAST")
    override val currentValue: T get() = getCompletedInternal() as T

    /** @suppress **这是内部 API，不应直接使用。*/
    @Suppress("UNCHECKED_CAST")
    override suspend fun awaitValue(): T = awaitInternal() as T
}
