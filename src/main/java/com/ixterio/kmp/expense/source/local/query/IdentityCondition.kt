package com.ixterio.kmp.expense.source.local.query

/**
 * Join transform that keeps each condition unchanged.
 */
internal object IdentityCondition : Function1<String, CharSequence> {
    /**
     * Returns the condition as is; joining only inserts the separators.
     */
    override fun invoke(value: String): CharSequence = value
}
