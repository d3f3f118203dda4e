/*
 * Wraps a condition string in parentheses so it can be used as a join transform.
 */
package com.ixterio.kmp.expense.source.local.query

internal class ConditionParenthesizer : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence = "($value)"
    companion object {
        val parenthesizer = ConditionParenthesizer()
    }
}
