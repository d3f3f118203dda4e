/*
 * Wraps a string in parentheses for use as the transform when OR-joining IN conditions.
 */
package com.ixterio.kmp.expense.source.local.query

internal class InClauseParenthesizer : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence = "($value)"
    companion object {
        val parenthesizer = InClauseParenthesizer()
    }
}
