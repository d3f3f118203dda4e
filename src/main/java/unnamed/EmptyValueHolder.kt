package unnamed

/**
 * Declares no members; all behavior comes from SimpleFlow<Any>.
 */
internal abstract class EmptyValueHolder : SimpleFlow<Any>
