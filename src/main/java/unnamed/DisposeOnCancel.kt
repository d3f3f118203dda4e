/*
 * When invoked it disposes the wrapped handle; the Throwable argument is ignored.
 */
package unnamed

class DisposeOnCancel(private val handle: DisposableResource) : AbstractBaseDialog() {
    override fun invoke(e: Throwable?) {
        handle.dispose()
    }

    override fun toString(): String = "DisposeOnCancel[" + handle + "]"
}
