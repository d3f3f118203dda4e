package unnamed

/**
 * Declares no members of its own; everything comes from SimpleFlow<Any?>.
 */
abstract class PlaceholderObject : SimpleFlow<Any?>
