package unnamed

/**
 * Marker type of themed objects; it declares no members.
 */
interface Themed
