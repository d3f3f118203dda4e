package unnamed

/**
 * 可发送值的流。
 * [FlowSink]接口没有显式的`close`函数。
 */
interface FlowSink<T> : ListBackedFlow<T>, lj3<T> {
    /**
     * Tries to emit the [value] without suspending.
     * Returns `true` if it succeeded, `false` otherwise.
     */
    fun tryEmit(value: T): Boolean

    /**
     * Suspending form of emit; tryEmit is the option for callers that cannot suspend.
     */
    override suspend fun emit(value: T)

    fun reset()

    /**
     * 返回当前活动的消费者数量.
     */
    fun subscriptionCount(): ValueHolder2<Int>
}
