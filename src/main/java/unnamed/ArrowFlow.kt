package unnamed

/**
 * Marker type of callbacks, typed by T; it declares no members.
 */
interface ArrowFlow<T>
