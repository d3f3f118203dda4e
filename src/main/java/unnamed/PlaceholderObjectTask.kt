package unnamed

/**
 * Declares no members of its own; all behaviour comes from SimpleFlow<Any>.
 */
class PlaceholderObjectTask : SimpleFlow<Any>
