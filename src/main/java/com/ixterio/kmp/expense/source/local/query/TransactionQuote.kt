package com.ixterio.kmp.expense.source.local.query

// Quotes a value as an SQL string literal, doubling embedded quotes
internal val TransactionQuote: (Any?) -> CharSequence = { "'${"$it".replace("'", "''")}'" }
