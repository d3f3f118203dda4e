package unnamed

import java.util.Random

/**
 * Gives access to the java.util.Random a random provider draws from.
 */
abstract class RandomAccessor {
    abstract val impl: Random
}
