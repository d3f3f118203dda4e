/*
 * Wraps a condition in parentheses so joining it with OR keeps its meaning.
 */
package com.ixterio.kmp.expense.source.local.query

internal object ParenthesizedCondition : (String) -> CharSequence {
    override fun invoke(condition: String): CharSequence = "($condition)"
}
