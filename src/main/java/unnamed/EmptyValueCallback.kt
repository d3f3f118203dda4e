package unnamed

/**
 * Declares no members; all behaviour comes from SimpleFlow.
 */
abstract class EmptyValueCallback : SimpleFlow<Any>
