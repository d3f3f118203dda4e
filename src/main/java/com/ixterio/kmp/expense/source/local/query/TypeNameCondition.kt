/*
 * Appends the type name expression read from the given lazy column as a bare SQL fragment, with no
 * operator or compared value.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class TypeNameCondition(
    private val typeColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        sqlBuilder.append(readTypeName(typeColumn))
    }
}
