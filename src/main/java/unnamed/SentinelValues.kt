/*
 * Holds three named Symbol constants, exposed to Java as static fields.
 */
package unnamed

object SentinelValues {
    @JvmField
    val NULL = Symbol("NULL")

    @JvmField
    val UNINITIALIZED = Symbol("UNINITIALIZED")

    @JvmField
    val DONE = Symbol("DONE")
}
