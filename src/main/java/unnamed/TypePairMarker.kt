/*
 * Generic marker interface with two type parameters and no members.
 */
package unnamed

interface TypePairMarker<T, V>
