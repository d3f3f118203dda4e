/*
 * Builds SQL statistics queries as strings, one top-level function per measure. Most builders
 * share one shape: the caller's extra select columns, a constant label column naming the
 * DBMeasure, and an aggregate over the incoming or outgoing display amount. That aggregate reads
 * from a caller-supplied source, skips zero amounts and is grouped by id when one is given.
 * outbound and inbound can also restrict rows to a list of account ids. recordCountByAccount
 * instead wraps a UNION ALL subquery so that both accounts of a transaction are counted.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.ArithmeticExpression
import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.NumberExpression
import com.ixterio.kmp.common.sqlink.SQLFunction
import com.ixterio.kmp.common.sqlink.SelectScope
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.Table
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.sqlink.tempColumn
import com.ixterio.kmp.expense.source.local.entity.DBMeasure
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * 收入：年统计
 */
public fun incomeOfYear(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            // selects() runs before the two add calls, so any caller columns come first and type
            // and amount are always the last two columns.
            selects()
            // The type column is a string literal of the measure name, so every row of this query
            // carries the same label telling which statistic its amount holds.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INCOME_YEAR.toString()), type))
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayInAmount)), amount))
        }
        // from is inserted verbatim, so it can be a table name or a parenthesized subquery; it
        // must already be valid SQL.
        appendLine("FROM $from")
        append(buildSQL {
            // Rows whose displayInAmount is 0 are dropped, and under SQL comparison rules so are
            // rows where it is NULL, since NULL != 0 is not true.
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
        })
        // Without id the query yields a single aggregate row over all matching rows, and SUM is
        // NULL when none match; with id there is one row per distinct id value.
        if (id != null) groupBy(id)
    }
}

/**
 * 支出
 */
public fun expense(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.EXPENSE.toString()), type))
            // Sums displayOutAmount, the outgoing side, where the income builders sum
            // displayInAmount.
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayOutAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            // The filter tests the same column that is summed, so zero-amount rows never reach the
            // aggregate.
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 支出：月统计
 */
public fun expenseOfMonth(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            // Differs from expense only in the EXPENSE_MONTH label; no date condition is added
            // here, so any month restriction has to come from the from source or the id grouping.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.EXPENSE_MONTH.toString()), type))
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayOutAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 支出：年统计
 */
public fun expenseOfYear(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            // Same body as expenseOfMonth apart from the EXPENSE_YEAR label; the year split
            // depends entirely on from and id.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.EXPENSE_YEAR.toString()), type))
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayOutAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 流出
 */
public fun outbound(
    type: Column,
    amount: Column,
    from: String,
    isCommonScene: Boolean = true,
    filterAccountIds: List<String>? = null,
    id: Column? = null,
    excludeNullAccount: Boolean = false,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.OUTBOUND.toString()), type))
            // Outbound totals use the same outgoing amount column as expense; only the label and
            // the optional account filter differ.
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayOutAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
            // The account filter applies only when isCommonScene is false and the list holds at
            // least one id; a null or empty list leaves every account included.
            if (!isCommonScene && !filterAccountIds.isNullOrEmpty()) {
                // 账户 id 以字面量写入，单引号需转义
                val ids = filterAccountIds.joinToString { "'${it.replace("'", "''")}'" }
                // With excludeNullAccount set, only rows whose outAccountId is in the list remain;
                // otherwise rows with no out account are kept too.
                if (excludeNullAccount) {
                    appendLine("AND ${TransactionTable.outAccountId} IN ($ids)")
                } else {
                    // The parentheses keep the OR inside the single AND condition, so it cannot
                    // widen the preceding amount filter.
                    appendLine("AND (${TransactionTable.outAccountId} IS NULL OR ${TransactionTable.outAccountId} IN ($ids))")
                }
            }
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 流入
 */
public fun inbound(
    type: Column,
    amount: Column,
    from: String,
    isCommonScene: Boolean = true,
    filterAccountIds: List<String>? = null,
    id: Column? = null,
    excludeNullAccount: Boolean = false,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INBOUND.toString()), type))
            // Mirrors outbound on the incoming side: sums displayInAmount and filters on
            // inAccountId.
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayInAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
            // Same rule as outbound: a common scene or an empty id list means no account
            // restriction.
            if (!isCommonScene && !filterAccountIds.isNullOrEmpty()) {
                // 账户 id 以字面量写入，单引号需转义
                val ids = filterAccountIds.joinToString { "'${it.replace("'", "''")}'" }
                if (excludeNullAccount) {
                    appendLine("AND ${TransactionTable.inAccountId} IN ($ids)")
                } else {
                    // A NULL inAccountId passes here, so rows with no incoming account still count
                    // unless excludeNullAccount is true.
                    appendLine("AND (${TransactionTable.inAccountId} IS NULL OR ${TransactionTable.inAccountId} IN ($ids))")
                }
            }
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 【统计】收入
 */
public fun income(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            // Same query as incomeOfYear and incomeOfMonth except for the INCOME label.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INCOME.toString()), type))
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayInAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 收入统计：条数
 */
public fun incomeCount(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            // The amount is COUNT(*) multiplied by 100; for example 7 matching rows give 700.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INCOME_COUNT.toString()), type))
            add(
                ExpressionColumnAlias(
                    ArithmeticExpression(
                        SQLFunction("COUNT", listOf(Table.ALL)),
                        NumberExpression(100),
                        ArithmeticExpression.Algorithm.MUL
                    ),
                    amount
                )
            )
        }
        appendLine("FROM $from")
        append(buildSQL {
            // Only rows with a nonzero incoming amount are counted, so this counts income rows
            // rather than all rows.
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 收入统计：最大
 */
public fun incomeMax(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INCOME_MAX.toString()), type))
            // MAX of the incoming amount; with no id this is the single largest nonzero income
            // across the source.
            add(ExpressionColumnAlias(SQLFunction("MAX", listOf(TransactionTable.displayInAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 收入统计：最小
 */
public fun incomeMin(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INCOME_MIN.toString()), type))
            // Because zero rows are filtered out first, MIN returns the smallest remaining nonzero
            // incoming amount, not 0.
            add(ExpressionColumnAlias(SQLFunction("MIN", listOf(TransactionTable.displayInAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 收入统计：月
 */
public fun incomeOfMonth(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            // Identical to income apart from the INCOME_MONTH label; the month scoping depends on
            // from and id.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.INCOME_MONTH.toString()), type))
            add(ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.displayInAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayInAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 支出：条数
 */
public fun expenseCount(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.EXPENSE_COUNT.toString()), type))
            // Same COUNT(*) × 100 scaling as incomeCount, but applied to rows with a nonzero
            // outgoing amount.
            add(
                ExpressionColumnAlias(
                    ArithmeticExpression(
                        SQLFunction("COUNT", listOf(Table.ALL)),
                        NumberExpression(100),
                        ArithmeticExpression.Algorithm.MUL
                    ),
                    amount
                )
            )
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 支出：最大
 */
public fun expenseMax(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.EXPENSE_MAX.toString()), type))
            // MAX of displayOutAmount among rows where it is nonzero.
            add(ExpressionColumnAlias(SQLFunction("MAX", listOf(TransactionTable.displayOutAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 支出：最小
 */
public fun expenseMin(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.EXPENSE_MIN.toString()), type))
            // MIN of displayOutAmount; zero amounts were already excluded, so they cannot be the
            // result.
            add(ExpressionColumnAlias(SQLFunction("MIN", listOf(TransactionTable.displayOutAmount)), amount))
        }
        appendLine("FROM $from")
        append(buildSQL {
            appendLine("WHERE ${TransactionTable.displayOutAmount} != 0")
        })
        if (id != null) groupBy(id)
    }
}

/**
 * 记录条数
 */
public fun recordCount(
    type: Column,
    amount: Column,
    from: String,
    id: Column? = null,
    selects: SelectScope.() -> Unit = {},
): String {
    return buildSQL {
        select {
            selects()
            add(ExpressionColumnAlias(StringExpression(DBMeasure.RECORD_COUNT.toString()), type))
            // Again COUNT(*) × 100: 3 rows give 300.
            add(
                ExpressionColumnAlias(
                    ArithmeticExpression(
                        SQLFunction("COUNT", listOf(Table.ALL)),
                        NumberExpression(100),
                        ArithmeticExpression.Algorithm.MUL
                    ),
                    amount
                )
            )
        }
        // There is no WHERE clause, so every row of from is counted, including rows whose amounts
        // are zero.
        appendLine("FROM $from")
        if (id != null) groupBy(id)
    }
}

/**
 * 按账户统计记录条数：转出账户与转入账户各计一次
 */
public fun recordCountByAccount(
    id: Column,
    name: Column,
    icon: Column,
    type: Column,
    amount: Column,
    trans: String,
    fromAccountId: Column,
    fromAccountName: Column,
    fromAccountIcon: Column,
    toAccountId: Column,
    toAccountName: Column,
    toAccountIcon: Column,
    isCommonScene: Boolean,
    accountIds: Collection<String>?,
): String {
    return buildSQL {
        // count is only an alias shared between the inner subquery, which assigns it, and the
        // outer SUM, which reads it.
        val count by tempColumn("count")
        // The outer select reads id, name and icon from the aliases the subquery assigns, so those
        // column names must match the AS names below.
        select(
            id,
            name,
            icon,
            ExpressionColumnAlias(StringExpression(DBMeasure.RECORD_COUNT.toString()), type),
            ExpressionColumnAlias(SQLFunction("SUM", listOf(count)), amount)
        )
        append(buildSQL {
            // 账户 id 以字面量写入，单引号需转义
            val ids = if (!isCommonScene && !accountIds.isNullOrEmpty()) {
                accountIds.joinToString { "'${it.replace("'", "''")}'" }
            } else {
                null
            }
            appendLine("FROM (")
            // Each transaction yields one row for its from account with a fixed count of 100.
            appendLine("SELECT $fromAccountId AS $id, $fromAccountName AS $name, $fromAccountIcon AS $icon, 100 AS $count")
            appendLine("FROM $trans")
            // Each branch is filtered on its own side, so a transfer from a listed account to an
            // unlisted one counts only for the listed account.
            if (ids != null) appendLine("WHERE $fromAccountId IN ($ids)")
            // UNION ALL keeps duplicate rows; plain UNION would merge two identical rows and
            // undercount.
            appendLine("UNION ALL")
            // The second branch emits the same transaction again under its to account, with the
            // same aliases so the rows line up.
            appendLine("SELECT $toAccountId AS $id, $toAccountName AS $name, $toAccountIcon AS $icon, 100 AS $count")
            appendLine("FROM $trans")
            if (ids != null) appendLine("WHERE $toAccountId IN ($ids)")
            appendLine(")")
        })
        // Example: transfers A→B and A→C give A 200, B 100, C 100. Rows whose account id is NULL
        // fall into one shared group.
        groupBy(id)
    }
}
