package unnamed

/**
 * Declares no members; all behavior comes from SimpleFlow<Any>.
 */
internal class EmptyValueHolder : SimpleFlow<Any>
