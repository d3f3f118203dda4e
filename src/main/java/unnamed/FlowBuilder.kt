package unnamed

/**
 * Both map a clause to an R. emitFrom's block also receives a Q.
 */
interface FlowBuilder<R> {

    public fun ActionClause.emitOn(block: suspend () -> R)

    public fun <Q> ValueClause<out Q>.emitFrom(block: suspend (Q) -> R)
}
