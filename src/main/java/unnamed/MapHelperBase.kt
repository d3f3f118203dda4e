/*
 * Open base class extending kotlin.collections.b with no members of its own.
 */
package unnamed

open class MapHelperBase : kotlin.collections.b()
