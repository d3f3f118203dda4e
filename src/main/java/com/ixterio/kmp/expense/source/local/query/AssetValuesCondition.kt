/*
 * Adapts a collection of strings into an IN condition over the lazy column and appends the built
 * SQL to a shared MultiSQLBuilder. Each call adds one fragment.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class AssetValuesCondition(
    private val builder: MultiSQLBuilder,
    private val columnLazy: Lazy<Column>,
) : (Collection<String>) -> Unit {
    override fun invoke(values: Collection<String>) {
        buildSQL(AssetInCondition(values, columnLazy))
            .also { builder.add(it) }
    }
}
