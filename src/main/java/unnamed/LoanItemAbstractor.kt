package unnamed

/**
 * Marker supertype of extended sources; it declares no members.
 */
interface LoanItemAbstractor
