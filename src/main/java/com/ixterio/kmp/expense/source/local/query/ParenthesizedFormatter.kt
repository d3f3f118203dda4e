/*
 * Wraps a string in parentheses for joinToString, so "a = 1" becomes "(a = 1)".
 */
package com.ixterio.kmp.expense.source.local.query

object ParenthesizedFormatter : (String) -> CharSequence {
    override fun invoke(value: String): CharSequence {
        return "($value)"
    }
}
