/*
 * Writes the condition "name = 1" into the builder, taking the name from groupLazy through
 * readFaGroupName, so a name g gives "g = 1".
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

class ColumnEqualsOneClause(private val groupLazy: Lazy<Column>) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        appendColumnEqualsOne(builder)
    }

    fun appendColumnEqualsOne(
        builder: SQLBuilder,
    ) {
        builder.append("${groupLazy.readFaGroupName()} = 1")
    }
}
