package com.ixterio.kmp.expense.source.local.query

/**
 * Stops an OR inside one condition from mixing with the joining AND, e.g. "(a OR b)".
 */
internal val ParenthesizedText: (String) -> CharSequence = { "($it)" }
