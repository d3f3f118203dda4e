/*
 * Appends a condition excluding rows whose readAccountTypeLabel(codeColumn) value is any code from
 * DBAccountType.codes(); each code is wrapped in single quotes, so codes A and B give label NOT IN
 * ('A', 'B').
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBAccountType

internal class AssetTypeNotInFilter(
    private val codeColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.append(
            "${readAccountTypeLabel(codeColumn)} NOT IN ${
                DBAccountType.codes().joinToString(", ", "(", ")") { "'$it'" }
            }"
        )
    }
}
