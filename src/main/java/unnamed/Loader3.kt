/*
 * Contract with a suspending load step and a separate release step.
 */
package unnamed

interface Loader3 {
    suspend fun load()

    fun release()
}
