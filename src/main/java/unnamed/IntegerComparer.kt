package unnamed

/**
 * SimpleFlow specialised to Int. It declares no members of its own.
 */
abstract class IntegerComparer : SimpleFlow<Int>
