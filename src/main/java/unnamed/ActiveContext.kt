package unnamed

/**
 * The context an active-state holder holds; it declares no members.
 */
interface ActiveContext
