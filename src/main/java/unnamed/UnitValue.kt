/*
 * Singleton whose string form reads exactly kotlin.Unit.
 */
package unnamed

internal object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
