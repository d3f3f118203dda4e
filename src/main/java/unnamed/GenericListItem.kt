package unnamed

/**
 * A Marker with no members, and T is not used in the body.
 */
class GenericListItem<T> : Marker
