package unnamed

/**
 * Implements Flow<Any?> and adds no members of its own.
 */
class EmptyListener : Flow<Any?>
