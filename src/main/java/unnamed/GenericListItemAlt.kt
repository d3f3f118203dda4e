package unnamed

/**
 * A Marker with no members, and T is not used in the body.
 */
class GenericListItemAlt<T> : Marker
