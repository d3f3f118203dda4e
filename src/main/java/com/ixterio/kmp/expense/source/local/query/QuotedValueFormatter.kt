/*
 * Wraps the value's string form in single quotes, so X gives 'X' and null gives 'null'.
 */
package com.ixterio.kmp.expense.source.local.query

object QuotedValueFormatter : (Any?) -> CharSequence {
    override fun invoke(value: Any?): CharSequence {
        return "'$value'"
    }
}
