package unnamed

/**
 * Marker type of holders; it declares no members.
 */
interface Collector
