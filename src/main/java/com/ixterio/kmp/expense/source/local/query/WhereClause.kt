/*
 * Builds parenthesized WHERE clauses and appends them to an SQLBuilder. appendWhereClause collects
 * each filter as its own fragment, wraps each one in parentheses and joins them with AND. Filters
 * driven by a list are left out when that list is empty, and their Lazy columns are then never
 * resolved. WhereClause does the same for a fixed pair of conditions as a reusable builder
 * function.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.utils.ifNotEmpty
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * generate where clause like:
 * ```
 * WHERE (
 *   (
 *     (faTransactionType IN ('ID1', 'ID2'))
 *     OR (faTypeLabel IN ('ID1', 'ID2'))
 *   )
 * AND (faCodeLabel IN ('ID1', 'ID2'))
 * AND (taGroupColumn)
 * AND (accountName NOT IN (...))
 * )
 * ```
 */
internal fun SQLBuilder.appendWhereClause(
    faTransactionTypes: List<String>,
    faCodes: List<String>,
    faTypeLabelColumn: Lazy<Column>,
    faCodeLabelColumn: Lazy<Column>,
    taGroupColumn: Lazy<Column>,
    accountNameColumn: Lazy<Column>,
) {
    // The final append closes this parenthesis, so every fragment below must be appended between
    // the two.
    append("WHERE (")

    val value = MultiSQLBuilder()

    run {
        // With no types, the whole type filter is skipped instead of producing an empty IN list.
        faTransactionTypes.ifNotEmpty { types ->
            value.add(buildSQL {
                val typeValue = MultiSQLBuilder()
                // The same types are matched against both the raw type column and the label
                // column, so a row passes if either one matches.
                typeValue.add(buildSQL {
                    val typeValues = types.joinToString(", ", "(", ")", transform = InValueQuoter.quoteValue)
                    append("${TransactionTable.faTransactionType} IN $typeValues")
                })

                typeValue.add(buildSQL {
                    val typeValues = types.joinToString(", ", "(", ")", transform = LazyInValueQuoter.quoteValue)
                    append("${faTypeLabelColumn.value} IN $typeValues")
                })

                appendSQL(
                    if (typeValue.sqls.isNotEmpty()) {
                        SQL(typeValue.sqls.joinToString("\nOR ", transform = InClauseParenthesizer.parenthesizer))
                    } else {
                        SQL("1 = 1")
                    }
                )
            })
        }

        faCodes.ifNotEmpty { codes ->
            value.add(buildSQL {
                val codeValues = codes.joinToString(", ", "(", ")", transform = AltLazyInValueQuoter.quoteValue)
                append("${faCodeLabelColumn.value} IN $codeValues")
            })
        }

        value.add(buildSQL {
            // The group column's string form is used directly as a condition.
            append(taGroupColumn.value.toString())
        })

        value.add(buildSQL {
            val accountTypeValues = DBAccountType.accountTypes.joinToString(", ", "(", ")", transform = NotInValueQuoter.quoteValue)
            append("${accountNameColumn.value} NOT IN $accountTypeValues")
        })
    }

    appendSQL(
        if (value.sqls.isNotEmpty()) {
            // For types ["A"] and no codes, this gives "(<type block>)\nAND (<group column>)\nAND
            // (<account name column> NOT IN (...))".
            SQL(value.sqls.joinToString("\nAND ") { "($it)" })
        } else {
            SQL("1 = 1")
        }
    )

    append(")")
}

/**
 * Appends a WHERE clause that AND-joins the condition built by ColumnReference from the first
 * column with the one built by NotInAccountTypes from the second.
 */
class WhereClause(
    private val firstColumn: Lazy<Column>,
    private val secondColumn: Lazy<Column>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        p1.append("WHERE (")
        val conditions = MultiSQLBuilder().apply {
            add(buildSQL(ColumnReference(firstColumn)))
            add(buildSQL(NotInAccountTypes(secondColumn)))
        }
        // Without any condition the clause falls back to an always-true expression
        p1.appendSql(
            if (conditions.sqlList().isNotEmpty()) {
                SQL(
                    conditions.sqlList()
                        .joinToString(separator = "\nAND ", transform = ParenthesizeWhereCondition)
                )
            } else {
                SQL("1 = 1")
            }
        )
        p1.append(")")
    }
}
