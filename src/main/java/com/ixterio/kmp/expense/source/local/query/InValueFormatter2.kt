/*
 * Wraps a string in single quotes and doubles any quote inside it.
 */
package com.ixterio.kmp.expense.source.local.query

internal val inValueFormatter2 = { it: String -> "'${it.replace("'", "''")}'" }
