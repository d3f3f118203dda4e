/*
 * Encloses its input in parentheses unchanged, so joined WHERE pieces keep their grouping.
 */
package com.ixterio.kmp.expense.source.local.query

object ParenthesizeWhereCondition : (String) -> CharSequence {
        override fun invoke(p1: String): CharSequence {
        return "($p1)"
    }
}
