/*
 * Wraps any text in parentheses; for example, a becomes (a).
 */
package com.ixterio.kmp.expense.source.local.query

internal object ParenthesizedText : (String) -> CharSequence {
    override fun invoke(text: String): CharSequence {
        return "($text)"
    }
}
