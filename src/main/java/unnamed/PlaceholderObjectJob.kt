package unnamed

/**
 * Declares no members of its own; all behaviour comes from SimpleFlow<Any>.
 */
abstract class PlaceholderObjectJob : SimpleFlow<Any>
