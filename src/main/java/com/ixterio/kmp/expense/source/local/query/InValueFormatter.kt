/*
 * Wraps a value's string form in single quotes, so null yields 'null'.
 */
package com.ixterio.kmp.expense.source.local.query

internal val InValueFormatter: (Any?) -> CharSequence = { "'$it'" }
