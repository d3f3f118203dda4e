/*
 * Wraps a fragment in parentheses; PARENTHESIZE is one shared reusable instance.
 */
package com.ixterio.kmp.expense.source.local.query

class ExpenseOfMonthJoiner : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "($it)"

    companion object {
        val PARENTHESIZE = ExpenseOfMonthJoiner()
    }
}
