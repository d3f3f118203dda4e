/*
 * A Runnable whose run returns at once and does nothing.
 */
package unnamed

class EmptyRunnable : Runnable {
    override fun run() {
    }
}
