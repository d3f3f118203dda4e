/*
 * Adapts four constructor values to TypedQuery, and each override only returns one of them. state
 * gives clauseObject, completionHandler gives regFunc, resultFactory gives processResFunc, and
 * cancelHandlerFactory gives onCancellationConstructor.
 */
package unnamed

class SelectClauseImpl2<Q>(
    val clauseObject: Any,
    val regFunc: TriFunction<Any, SelectInstance<*>, Any?, Unit>,
    val processResFunc: TriFunction<Any, Any?, Any?, Any?>,
    val onCancellationConstructor: TriFunction<SelectInstance<*>, Any?, Any?, ((Throwable) -> Unit)>
) : TypedQuery<Q> {
    override val cancelHandlerFactory: TriFunction<SelectInstance<*>, Any?, Any?, ((Throwable) -> Unit)>
        get() = onCancellationConstructor

    override val resultFactory: TriFunction<Any, Any?, Any?, Any?>
        get() = processResFunc

    override val completionHandler: TriFunction<Any, SelectInstance<*>, Any?, Unit>
        get() = regFunc

    override val state: Any
        get() = clauseObject
}
