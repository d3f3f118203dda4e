package unnamed

/**
 * Icon of a navigation node; it declares no members.
 */
interface IconSource
