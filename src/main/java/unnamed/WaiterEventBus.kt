/*
 * Wraps a Waiter and prints as WaiterEB(...) around the waiter's own string.
 */
package unnamed

class WaiterEventBus(val waiter: Waiter) {

    override fun toString(): String {
        return "WaiterEB($waiter)"
    }
}
