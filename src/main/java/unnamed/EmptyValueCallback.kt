package unnamed

/**
 * Declares no members; all behaviour comes from SimpleFlow.
 */
class EmptyValueCallback : SimpleFlow<Any>
