package unnamed

/**
 * Marker interface; it declares no members.
 */
interface MarkerInterface
