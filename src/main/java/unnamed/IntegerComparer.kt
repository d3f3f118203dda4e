package unnamed

/**
 * SimpleFlow specialised to Int. It declares no members of its own.
 */
class IntegerComparer : SimpleFlow<Int>
