/*
 * Wraps one SQL fragment in parentheses, so a OR b becomes (a OR b).
 */
package com.ixterio.kmp.expense.source.local.query

internal object ParenthesizedItem : (String) -> CharSequence {

    override fun invoke(p1: String): CharSequence = "($p1)"
}
