/*
 * Writes a NOT IN condition that tests the lazily resolved column against every value returned by
 * DBAccountType.all(), formatting each value with NotInValueFormatter.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBAccountType

internal class NotInConditionBlock(
    private val taCoa: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        val column = taCoa.value
        // With two values A and B the line reads "<column> NOT IN ('A', 'B')".
        builder.buildLine("$column NOT IN ${DBAccountType.all().joinToString(", ", "(", ")", transform = NotInValueFormatter)}")
    }
}
