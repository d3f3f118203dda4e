/*
 * Stores the callbacks of a select clause, exposing the registration function as the completion
 * handler and the result processor as the result factory.
 */
package unnamed

internal class SelectClauseImpl3<P, Q>(
    @JvmField
    val clauseObject: Any,
    @JvmField
    val regFunc: TriFunction<Any, SelectInstance<*>, Any?, Unit>,
    @JvmField
    val processResFunc: TriFunction<Any, Any?, Any?, Any?>,
    @JvmField
    val onCancellationConstructor: TriFunction<SelectInstance<*>, Any?, Any?, ((Throwable) -> Unit)?>? = null
) : ParameterizedMarker<P, Q> {

    /**
     * Returns regFunc itself, so registration and completion handling are the same function.
     */
    override val completionHandler: TriFunction<Any, SelectInstance<*>, Any?, Unit>
        get() {
            return regFunc
        }

    override fun getResultFactory(): TriFunction<Any, Any?, Any?, Any?> {
        return processResFunc
    }
}
