package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Contravariant in R, so an instance for a wider result type can serve a narrower one.
 */
internal interface SelectInstance<in R> {
    public val context: CoroutineContext

    /**
     * Tries to select [clauseObject] with the given [result]; returns whether it succeeded.
     */
    public fun trySelect(clauseObject: Any, result: Any?): Boolean

    public fun selectInRegistrationPhase(result: Any?)

    public fun disposeOnCompletion(handle: ew2)
}
