/*
 * An abstract generic type implementing Marker with no members, the same shape as GenericListItem.
 */
package unnamed

abstract class GenericListItemAlt<T> : Marker
