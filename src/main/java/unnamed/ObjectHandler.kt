package unnamed

/**
 * Marker type of object handlers; it declares no members.
 */
interface ObjectHandler
