/*
 * Builds the WHERE clause of the asset statistics query from filters collected in one
 * MultiSQLBuilder. An equality on mainAlias and the ConditionsBlock are added on every call. An
 * upper bound, a match filter and an account-key filter are added depending on the inputs. The
 * list-driven helpers receive the builder itself and add their own conditions to it, so their
 * output lands between the fixed ones.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.utils.ifNotEmpty

/**
 * Renders the `WHERE (...)` clause of the asset statistics query; the filters
 * are wrapped in parentheses and joined with AND, falling back to `1 = 1`.
 */
internal class WhereFiltersClause(
    private val lessOrEqualValue: Long?,
    private val matchValues: List<String>,
    private val accountKeys: List<AccountKey>,
    private val mainAlias: TableAlias,
    private val equalsValue: String,
    private val secondAlias: TableAlias,
    private val thirdAlias: TableAlias,
) : Function1<SQLBuilder, Unit> {
    internal fun appendWhereFilters(sql: SQLBuilder) {
        sql.append("WHERE (")
        val multiSQLBuilder = MultiSQLBuilder()
        // Always the first AND term, comparing against equalsValue.
        multiSQLBuilder.add(
            buildSQL(
                StringEqualsCondition(
                    mainAlias,
                    equalsValue,
                ),
            ),
        )
        // The upper bound is only applied when one is given
        if (lessOrEqualValue != null) {
            multiSQLBuilder.add(
                buildSQL(
                    LessOrEqualCondition(
                        mainAlias,
                        lessOrEqualValue,
                    ),
                ),
            )
        }
        // ifNotEmpty hands matchValues to AddMatchCondition along with all three aliases. The
        // account-key step below gets only secondAlias and thirdAlias.
        ifNotEmpty(
            matchValues,
            AddMatchCondition(
                multiSQLBuilder,
                mainAlias,
                secondAlias,
                thirdAlias,
            ),
        )
        ifNotEmpty(
            accountKeys,
            AddAccountKeyCondition(
                multiSQLBuilder,
                secondAlias,
                thirdAlias,
            ),
        )
        // Always added last. With lessOrEqualValue 500 and no list filter added, the terms come
        // out as the equality, the bound on 500, then ConditionsBlock, each wrapped in "(...)" and
        // joined by "\nAND ".
        multiSQLBuilder.add(
            buildSQL(
                ConditionsBlock(mainAlias),
            ),
        )
        sql.appendSql(
            if (multiSQLBuilder.sqls.isNotEmpty()) {
                SQL(
                    multiSQLBuilder.sqls.joinToString(
                        separator =
                            "\n" + "AND ",
                        transform = ParenthesizeWhereFilter,
                    ),
                )
            } else {
                SQL("1 = 1")
            },
        )
        sql.append(")")
    }

    override fun invoke(p1: SQLBuilder) =
        appendWhereFilters(p1)
}
