package unnamed

/**
 * Combines FlowSink and ValueHolder2 over the same T.
 */
interface AtomicValue<T> :
  FlowSink<T>,
  ValueHolder2<T> {

  fun compareAndSet(expect: T, update: T): Boolean

  /**
   * Declared as var here, so implementations must allow value to be written.
   */
  override var value: T

}
