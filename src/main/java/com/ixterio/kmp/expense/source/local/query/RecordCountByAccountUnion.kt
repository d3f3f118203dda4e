/*
 * Appends a FROM clause whose derived table is the UNION ALL of two subqueries.
 * RecordCountByAccountFirst and RecordCountByAccountSecond each write into a separate builder.
 * Most constructor values are passed to both, and the result reads FROM (<first>\nUNION
 * ALL\n<second>).
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

class RecordCountByAccountUnion(
    private val isAll: String,
    private val isIn: String,
    private val isOut: String,
    private val isNot: String,
    private val ruleInOut: String,
    private val ruleInNot: String,
    private val ruleOutNot: String,
    private val ruleAll: Lazy<Set<String>>,
    private val isCount: Boolean,
    private val remainFrozen: Collection<String>,
    private val groupSelect: String,
    private val groupColumn: String,
    private val parseId: String
) : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendRecordCountByAccountUnion() {
        this.append("FROM (")
        // Fallback select over no columns, used when no union branch was added
        val select = ("SELECT " + emptyArray<IColumn>().joinToString { it.toString() })
        val multiSQLBuilder = MultiSQLBuilder().apply {
            this.add(
                buildSQL {
                    // First is added first, so under standard SQL its select list names the
                    // columns of the union.
                    RecordCountByAccountFirst(
                        isAll, isIn, isOut, isNot, ruleInOut, ruleInNot, ruleOutNot,
                        ruleAll, isCount, remainFrozen
                    ).invoke(this)
                }
            )
            this.add(
                buildSQL {
                    // Second takes groupSelect, groupColumn and parseId in the first, third and
                    // fifth positions, where First takes isAll, isOut and ruleInOut.
                    RecordCountByAccountSecond(
                        groupSelect, isIn, groupColumn, isNot, parseId, ruleInNot, ruleOutNot,
                        ruleAll, isCount, remainFrozen
                    ).invoke(this)
                }
            )
        }
        // UNION ALL keeps duplicate rows across both branches, and each branch is joined
        // unchanged, without parentheses.
        this.appendSql(if (multiSQLBuilder.sqls().isNotEmpty()) SQL(
            multiSQLBuilder.sqls().joinToString(separator = "\nUNION ALL\n") { it }
        ) else SQL(select))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendRecordCountByAccountUnion()
    }
}
