/*
 * Wraps a value string in parentheses, e.g. 5 becomes (5).
 */
package com.ixterio.kmp.expense.source.local.query

internal val ParenthesizeValue: (String) -> CharSequence = { "($it)" }
