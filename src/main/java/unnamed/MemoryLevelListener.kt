/*
 * A single-method callback that is invoked with an integer level.
 */
package unnamed

interface MemoryLevelListener {
    fun onLevelChanged(level: Int)
}
