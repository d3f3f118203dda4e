package com.ixterio.kmp.expense.source.local.query

// Wraps a value in single quotes for use as an SQL literal
object QuotedValue : (Any?) -> CharSequence {
        override fun invoke(p1: Any?): CharSequence {
        // Uses the string form, so null becomes the text 'null', not SQL NULL.
        return "'$p1'"
    }
}
