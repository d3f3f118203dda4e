/*
 * Turns any value into its string form wrapped in single quotes, e.g. 7 becomes '7'.
 */
package com.ixterio.kmp.expense.source.local.query

internal val AccountTypeQuote: (Any?) -> CharSequence = { "'$it'" }
