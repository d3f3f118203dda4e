/*
 * Turns a collection of ids into a callback that builds an OrFilterGroup for them against
 * codeColumn and adds the resulting SQL to the MultiSQLBuilder given at construction.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class IdCollectionFilter(
    private val builder: MultiSQLBuilder,
    private val codeColumn: Lazy<Column>,
) : (Collection<String>) -> Unit {

    override fun invoke(p1: Collection<String>) {
        builder.add(
            buildSQL(
                OrFilterGroup(
                    p1,
                    codeColumn,
                )
            )
        )
    }
}
