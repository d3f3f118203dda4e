/*
 * Declares an internal singleton object that has no state or members.
 */
package unnamed

internal object EmptyHolder
