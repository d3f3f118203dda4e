/*
 * Wraps an SQL fragment in parentheses before it is OR-joined with others.
 */
package com.ixterio.kmp.expense.source.local.query

internal object ParenthesizedString : (String) -> CharSequence {

    override fun invoke(p1: String): CharSequence = "($p1)"
}
