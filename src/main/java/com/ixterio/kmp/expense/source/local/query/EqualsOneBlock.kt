/*
 * Writes an equality condition between the lazily resolved column's string form and the literal 1,
 * such as "col = 1".
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class EqualsOneBlock(
    private val faGroup: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.buildLine("${faGroup.value} = ${1}")
    }
}
