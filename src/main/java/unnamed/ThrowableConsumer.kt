package unnamed

/**
 * Base callback that receives a [Throwable].
 */
abstract class ThrowableConsumer : (Throwable?) -> Unit {
    /**
     * invoke from the function type stays abstract too, so subclasses must implement both; neither
     * forwards to the other.
     */
    abstract fun accept(value: Throwable?)
}
