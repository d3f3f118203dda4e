package unnamed

/**
 * Marker type of sortable items; it declares no members.
 */
interface Sortable
