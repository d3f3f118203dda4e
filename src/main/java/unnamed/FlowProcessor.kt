/*
 * Contract for checking whether a flow is enabled and building its child continuations.
 */
package unnamed

abstract class FlowProcessor<F> {
  abstract fun isEnabled(flow: F): Boolean
  abstract fun createChildren(flow: F): Array<Continuation<Unit>>
}
