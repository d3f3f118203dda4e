package com.ixterio.kmp.expense.source.local.query

/**
 * Join transform that keeps each UNION ALL part unchanged.
 */
internal object IdentityUnionPart : Function1<String, CharSequence> {
    /**
     * Sub-selects are emitted without parentheses, as whole SELECT statements.
     */
    override fun invoke(value: String): CharSequence =
        value
}
