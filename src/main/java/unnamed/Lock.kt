/*
 * Lock contract with an optional owner, a suspending lock and a non-suspending tryLock.
 */
package unnamed

interface Lock {
    fun tryLock(owner: Any? = null): Boolean
    val isLocked: Boolean
    fun holdsLock(owner: Any): Boolean
    suspend fun lock(owner: Any? = null)
    fun unlock(owner: Any? = null)
}
