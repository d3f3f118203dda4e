/*
 * Wraps a string in parentheses, e.g. a becomes (a).
 */
package com.ixterio.kmp.expense.source.local.query

internal val ParenthesizeGroup: (String) -> CharSequence = { "($it)" }
