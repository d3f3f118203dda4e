/*
 * Holds a select clause's object, registration function and optional cancellation factory as
 * given; processResFunc is not passed in but fixed to kotlinx.coroutines.selects.c().
 */
package unnamed

internal class SelectClauseImpl(
    override val clauseObject: Any,
    regFunc: TriFunction<Any, q58<*>, Any?, Unit>,
    onCancellationConstructor: TriFunction<q58<*>, Any?, Any?, Function1<Throwable, Unit>?>? = null
) : MarkerInterface2 {

    override val regFunc: TriFunction<Any, q58<*>, Any?, Unit> = regFunc

    override val onCancellation: TriFunction<q58<*>, Any?, Any?, Function1<Throwable, Unit>?>? =
        onCancellationConstructor

    override val processResFunc: TriFunction<Any, Any?, Any?, Any?> = kotlinx.coroutines.selects.c()
}
