package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBAccountType

class TaAccountTypeInClause(private val taCoaColumn: Lazy<Column>) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        appendAccountTypeIn(builder)
    }

    fun appendAccountTypeIn(
        builder: SQLBuilder,
    ) {
        val column = taCoaColumn.readTaCoaName()
        // Emits `<column> IN ('A', 'B', ...)` over every DBAccountType value, each wrapped in
        // single quotes.
        builder.append("$column IN ${DBAccountType.all().joinToString(", ", "(", ")", transform = QuotedValueFormatter2)}")
    }
}
