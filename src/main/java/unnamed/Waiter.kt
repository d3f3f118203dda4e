package unnamed

/**
 * The waiter an event bus wraps; it declares no members.
 */
interface Waiter
