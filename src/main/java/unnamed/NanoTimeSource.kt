/*
 * Value source that reads System.nanoTime afresh on every access.
 */
package unnamed

object NanoTimeSource : ValueSource() {
    override val value get() = System.nanoTime()
}
