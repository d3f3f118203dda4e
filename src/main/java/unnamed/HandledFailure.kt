package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Wraps a failure [cause] together with a flag telling whether it has been handled.
 */
open class HandledFailure(@JvmField val cause: Throwable, handled: Boolean = false) {
  /**
   * This is an Int rather than a Boolean because AtomicIntegerFieldUpdater needs a volatile int
   * field. 0 means not handled and 1 means handled.
   */
  @Volatile
  private var _handled: Int = if (handled) 1 else 0

  /**
   * Whether the [cause] has been handled already.
   *
   * The value of this property can only transition from `false` to `true`.
   */
  public val isHandled: Boolean
    get() = handledUpdater.get(this) != 0

  /**
   * Attempts to mark [cause] as handled by this wrapper.
   *
   * Returns `true` only if this call changed the state from not handled to handled.
   */
  public fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

  /**
   * Returns the string representation of this failure for debugging purposes.
   */
  override fun toString(): String = "${this::class.simpleName}[$cause]"

  /**
   * The updater finds "_handled" by name when the class loads, so renaming or changing the type of
   * that field fails at runtime.
   */
  companion object {
    @JvmField
    val handledUpdater: AtomicIntegerFieldUpdater<HandledFailure> =
      AtomicIntegerFieldUpdater.newUpdater(HandledFailure::class.java, "_handled")
  }
}
