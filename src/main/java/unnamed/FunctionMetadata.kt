/*
 * Callable metadata with flags for external, infix, inline, operator and suspend, plus a vararg
 * call.
 */
package unnamed

interface FunctionMetadata<out R> : CallableMetadata<R>, TypedFunction<R> {

    override fun call(vararg args: Any?): R

    val isExternal: Boolean

    val isInfix: Boolean

    val isInline: Boolean

    val isOperator: Boolean

    override val isSuspend: Boolean

}
