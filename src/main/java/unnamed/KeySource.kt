package unnamed

/**
 * Marker type of key factories; it declares no members.
 */
interface KeySource
