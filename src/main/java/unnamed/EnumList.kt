/*
 * Adds no members; it only types a List whose elements are constants of enum E.
 */
package unnamed

internal interface EnumList<E: Enum<E>>: List<E>
