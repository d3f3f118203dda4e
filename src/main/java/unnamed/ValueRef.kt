/*
 * Immutable holder that exposes one nullable value of any type as a Java field.
 */
package unnamed

class ValueRef(
    @JvmField val value: Any?
)
