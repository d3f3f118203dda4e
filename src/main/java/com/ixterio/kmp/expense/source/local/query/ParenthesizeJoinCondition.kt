package com.ixterio.kmp.expense.source.local.query

/**
 * Join transform that wraps each JOIN ON condition in parentheses.
 */
internal object ParenthesizeJoinCondition : Function1<String, CharSequence> {
    /**
     * Wrapping keeps an OR inside one condition from binding across AND.
     */
    override fun invoke(value: String): CharSequence =
        "($value)"
}
