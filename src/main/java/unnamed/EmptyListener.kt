package unnamed

/**
 * Implements Flow<Any?> and adds no members of its own.
 */
abstract class EmptyListener : SimpleFlow<Any?>
