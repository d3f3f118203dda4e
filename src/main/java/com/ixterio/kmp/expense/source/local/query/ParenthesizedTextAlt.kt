/*
 * Wraps condition text in parentheses so each AND-joined condition keeps its own grouping.
 */
package com.ixterio.kmp.expense.source.local.query

internal val ParenthesizedTextAlt: (String) -> CharSequence = { "($it)" }
