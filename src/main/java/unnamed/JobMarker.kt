package unnamed

/**
 * Declares no members; T appears nowhere beyond the type parameter.
 */
class JobMarker<T> : Marker
