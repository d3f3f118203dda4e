/*
 * Base class whose subclasses each supply an Int type.
 */
package unnamed

abstract class TypedItem {
    abstract val type: Int

    companion object
}
