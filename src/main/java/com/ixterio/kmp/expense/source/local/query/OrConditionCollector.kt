/*
 * Turns a collection of values into an AnyOfLabelCondition and adds its rendered SQL to a shared
 * MultiSQLBuilder, so each call adds one more condition.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class OrConditionCollector(
    private val conditions: MultiSQLBuilder,
    private val labelColumn: Lazy<Column>,
) : (Collection<String>) -> Unit {
    override fun invoke(values: Collection<String>) {
        conditions.add(buildSQL(AnyOfLabelCondition(values, labelColumn)))
    }
}
