package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.MinusExpression
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SQLFunction
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.utils.accept
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBMeasure
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * Builds one aggregate query over the grouped result set. Every column is Lazy, so none is
 * resolved until buildSelectQuery reads .value.
 */
internal class AssetStatisticsSelect(
    private val faPidLabel: Lazy<Column>,
    private val taPidLabel: Lazy<Column>,
    private val taCoaLabel: Lazy<Column>,
    private val faGroupLabel: Lazy<Column>,
    private val taGroupResultName: Lazy<QueryResultSet>,
    private val idList: List<String>,
    private val codeList: List<String>,
    private val transactionColumn: Lazy<Column>,
    private val taCodeColumn: Lazy<Column>,
    private val typeNameColumn: Lazy<Column>,
    private val codeNameColumn: Lazy<Column>
) {
    /**
     * The builder only concatenates, so SELECT, FROM, WHERE and GROUP BY must be appended in this
     * order. The sum is negated: amounts -30 and -20 give 50. Rows are grouped by faGroupLabel,
     * which the SELECT list uses as the alias for taCoaLabel.
     */
    fun buildSelectQuery(sqlBuilder: SQLBuilder) {
        // select
        sqlBuilder.appendText(
            "SELECT " + arrayOf<IColumn>(
                ExpressionColumnAlias(
                    StringExpression(DBMeasure.LIABILITY.toString()),
                    faPidLabel.value
                ),
                ExpressionColumnAlias(
                    MinusExpression(
                        SQLFunction(
                            "SUM",
                            listOf(TransactionTable.amount)
                        )
                    ),
                    taPidLabel.value
                ),
                ExpressionColumnAlias(
                    taCoaLabel.value,
                    faGroupLabel.value
                )
            )
                .joinToString { col ->
                    when (col) {
                        is Column -> col.name
                        is ColumnAlias ->
                            if (col.sourceColumn is Column) {
                                "${(col.sourceColumn as Column).name} AS ${col.columnAlias.name}"
                            } else if (col.sourceColumn is TableAliasColumn) {
                                "${(col.sourceColumn as TableAliasColumn).tableAlias}.${(col.sourceColumn as TableAliasColumn).tableColumn.name} AS ${col.columnAlias.name}"
                            } else throw UnsupportedOperationException()

                        is ExpressionColumnAlias -> "${col.expression} AS ${col.expressionAlias.name}"
                        is TableAliasColumn -> "${col.tableAlias}.${col.tableColumn.name}"
                    }
                }
        )

        // from
        sqlBuilder.appendText("FROM ${taGroupResultName.value}")

        // where: all conditions are joined with AND, an empty set matches every row
        sqlBuilder.appendSql(buildSQL {
            // The whole AND chain is wrapped in parentheses so it stays one predicate. The bracket
            // is closed after the conditions are joined.
            appendText("WHERE (")
            val conditions = MultiSQLBuilder()
            // The transaction match and the column IN-match are alternatives, so they are joined
            // with OR rather than AND.
            idList accept { ids ->
                conditions.add(buildSQL {
                    val orConditions = MultiSQLBuilder()
                    orConditions.add(AppendTransactionCondition(ids)())
                    orConditions.add(AppendInCondition(ids, transactionColumn)())
                    appendSql(
                        if (orConditions.sqlList.isNotEmpty()) {
                            // Two sub-conditions A and B become "(A)\nOR (B)", so AND/OR
                            // precedence cannot mix them with the outer chain.
                            SQL(orConditions.sqlList.joinToString("\nOR ") { "($it)" })
                        } else {
                            // With no sub-condition, "1 = 1" keeps the enclosing parentheses valid
                            // and filters nothing.
                            SQL("1 = 1")
                        }
                    )
                })
            }

            codeList accept { codes ->
                conditions.add(buildSQL {
                    // Embedded quotes are doubled, so O'B is emitted as 'O''B'.
                    appendText(
                        "${taCodeColumn.value} IN " +
                            codes.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }
                    )
                })
            }

            conditions.add(buildSQL {
                // The bare column name is the condition, so rows pass where that column is true.
                appendText(typeNameColumn.value.name)
            })

            conditions.add(buildSQL {
                appendText(
                    "${codeNameColumn.value} IN " +
                        DBAccountType.codes().joinToString(", ", "(", ")") { "'$it'" }
                )
            })

            appendSql(
                if (conditions.sqlList.isNotEmpty()) {
                    // Conditions A and B become "(A)\nAND (B)". Each is parenthesized so an inner
                    // OR stays grouped.
                    SQL(conditions.sqlList.joinToString("\nAND ") { "($it)" })
                } else SQL("1 = 1")
            )
            appendText(")")
        })

        // group
        sqlBuilder.appendText(
            "GROUP BY " + arrayOf<ExpressionColumn>(
                faGroupLabel.value
            ).joinToString { col ->
                when (col) {
                    is Column -> col.name
                    is TableAliasColumn -> "${col.tableAlias}.${col.tableColumn.name}"
                }
            }
        )
    }
}
