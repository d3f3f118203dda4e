package com.ixterio.kmp.expense.source.local.query

/**
 * Join transform that keeps each statement unchanged.
 */
internal object IdentityStatement : Function1<String, CharSequence> {
    /**
     * Returns the statement as is; joining only inserts the separators.
     */
    override fun invoke(value: String): CharSequence = value
}
