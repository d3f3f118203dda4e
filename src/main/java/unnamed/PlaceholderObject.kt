package unnamed

/**
 * Declares no members of its own; everything comes from SimpleFlow<Any?>.
 */
class PlaceholderObject : SimpleFlow<Any?>
