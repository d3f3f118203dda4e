/*
 * Wraps a condition string in parentheses, so "a OR b" becomes "(a OR b)".
 */
package com.ixterio.kmp.expense.source.local.query

object ParenthesizeCondition : (String) -> CharSequence {
        override fun invoke(p1: String): CharSequence {
        return "($p1)"
    }
}
