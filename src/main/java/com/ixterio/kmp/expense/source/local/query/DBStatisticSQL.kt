/*
 * Builds SQL text for three statistics queries over a book's transactions and wraps each in a
 * DBTransactionQuery that maps result rows by column position. Each public entry point runs a
 * private builder inside buildSQL, logs the generated text, and hands it to DBTransactionQuery
 * together with a row mapper. Each builder first appends a prelude that defines a named result
 * set, then a body that refers to it. The body is one SELECT per requested measure joined with
 * UNION, or a constant fallback row when no requested measure is handled. Aliases created with
 * tempColumn are shared between prelude, sections and mappers, so their names and select order
 * must stay aligned.
 */
package com.ixterio.kmp.expense.source.local.query

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.SqlCursor

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.common.sqlink.ArithmeticExpression
import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.Expression
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.NumberExpression
import com.ixterio.kmp.common.sqlink.OrderExpression
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SQLFunction
import com.ixterio.kmp.common.sqlink.SelectScope
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.sqlink.result
import com.ixterio.kmp.common.sqlink.tempColumn
import com.ixterio.kmp.common.utils.orZero
import com.ixterio.kmp.common.utils.toBigDecimalSafely
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.db.trans.StatisticsQueries
import com.ixterio.kmp.expense.source.local.entity.DBMeasure
import com.ixterio.kmp.expense.source.local.entity.DBSuperTransFilter
import com.ixterio.kmp.expense.source.local.entity.DBSuperTransGroupBy
import com.ixterio.kmp.expense.source.local.query.ext.bindSuperTransFilterParameters
import com.ixterio.kmp.expense.source.local.query.ext.countBindParameters
import com.ixterio.kmp.expense.source.local.query.ext.withTransFilter
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * Returns one (measure, amount) pair per result row; the filter is the only source of bound
 * parameters, and when it is null the query binds nothing and gets no bind block.
 */
fun StatisticsQueries.queryStatistics(
    bookId: String,
    measures: List<DBMeasure>,
    filter: DBSuperTransFilter?,
    isCommonScene: Boolean,
): Query<Pair<DBMeasure, BigDecimal>> {
    // buildSQL supplies the SQLBuilder receiver, passed on as sqlBuilder so every fragment lands
    // in the same text.
    val sql = buildSQL {
        buildStatisticsSql(
            bookId = bookId,
            filter = filter,
            measures = measures,
            isCommonScene = isCommonScene,
            sqlBuilder = this,
        )
    }
    TLog.d("DB-Statistics", "queryStatistics sql: ${sql.text}")
    // The parameter count must equal what bindSuperTransFilterParameters binds, and binding starts
    // at index 0, so the filter's placeholders have to be the first ones in the generated text.
    return DBTransactionQuery(
        mapper = ::mapStatisticRow,
        sql = sql.text,
        parameters = filter?.countBindParameters().orZero(),
        bindBlock = if (filter != null) {
            { bindSuperTransFilterParameters(this, 0, filter) }
        } else {
            null
        },
    )
}

/**
 * Appends the filtered prelude, then the UNION of per-measure SELECTs, each reading from the
 * result set named by trResult.
 */
private fun buildStatisticsSql(
    bookId: String,
    filter: DBSuperTransFilter?,
    measures: List<DBMeasure>,
    isCommonScene: Boolean,
    sqlBuilder: SQLBuilder,
) {
    // These aliases become the two output columns; mapStatisticRow reads the measure name at
    // position 0 and the amount at position 1.
    val alTRecordCount by tempColumn("type")
    val alAmount by tempColumn("amount")
    val trResult by result("trans")

    // The prelude has to be appended before any section because every section reads from trResult,
    // which withTransFilter defines.
    sqlBuilder.append(
        sqlBuilder.withTransFilter(trResult, bookId, filter),
    )

    // Fallback row used when no measure produces a query
    val select = arrayOf<IColumn>(
        ExpressionColumnAlias(StringExpression(DBMeasure.RECORD_COUNT.toString()), alTRecordCount),
        ExpressionColumnAlias(NumberExpression(0), alAmount),
    )
        .joinToString(prefix = "SELECT ", transform = { column -> column.toString() })

    // Collects one SQL fragment per handled measure; an empty collection selects the fallback row
    // below.
    val builder = MultiSQLBuilder()

    // Each measure is checked with contains, so duplicates in the list add a section only once,
    // and the order of these checks fixes the order of the UNION parts. Measures without a branch
    // here, such as ASSET, add nothing.
    if (measures.contains(DBMeasure.EXPENSE)) builder.add(expenseSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.INCOME)) builder.add(incomeSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.OUTBOUND)) builder.add(outboundSQL(alTRecordCount, alAmount, trResult, isCommonScene, filter?.accounts))
    if (measures.contains(DBMeasure.INBOUND)) builder.add(inboundSQL(alTRecordCount, alAmount, trResult, isCommonScene, filter?.accounts))
    if (measures.contains(DBMeasure.EXPENSE_YEAR)) builder.add(expenseYearSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.INCOME_YEAR)) builder.add(incomeYearSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.EXPENSE_MONTH)) builder.add(expenseMonthSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.INCOME_MONTH)) builder.add(incomeMonthSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.EXPENSE_MAX)) builder.add(expenseMaxSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.EXPENSE_MIN)) builder.add(expenseMinSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.INCOME_MAX)) builder.add(incomeMaxSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.INCOME_MIN)) builder.add(incomeMinSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.EXPENSE_COUNT)) builder.add(expenseCountSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.INCOME_COUNT)) builder.add(incomeCountSQL(alTRecordCount, alAmount, trResult))
    if (measures.contains(DBMeasure.RECORD_COUNT)) builder.add(recordCountSQL(alTRecordCount, alAmount, trResult))

    sqlBuilder.append(
        if (builder.sqls.isNotEmpty()) {
            // Plain UNION drops identical rows across sections, and the separator puts each part
            // on its own line.
            SQL(builder.sqls.joinToString(separator = "\nUNION\n", prefix = "", postfix = "", transform = { part -> "${part.text}" }))
        } else {
            // With no sections, for example an empty measures list, the query still has a body and
            // yields a single RECORD_COUNT row with amount 0, even if RECORD_COUNT was not
            // requested.
            SQL("$select")
        },
    )
}

/**
 * The first column must be the exact name of a DBMeasure constant: valueOf throws
 * IllegalArgumentException for any other text, and a null name fails at the non-null assertion.
 * The amount is stored in hundredths, so moving the point two places left turns "12345" into
 * 123.45.
 */
private fun mapStatisticRow(cursor: SqlCursor): Pair<DBMeasure, BigDecimal> {
    val measure = cursor.getString(0)
    val amount = cursor.getString(1)
    return DBMeasure.valueOf(measure!!) to amount.toBigDecimalSafely().moveDecimalPoint(-2)
}

/**
 * No parameter count or bind block is passed, so the generated text must not contain placeholders.
 */
fun StatisticsQueries.queryAssetTimeline(
    bookId: String,
    groupBy: DBSuperTransGroupBy,
    measures: List<DBMeasure>,
    endTime: Long?,
): DBTransactionQuery<DBTransactionGroupItem> {
    val sql = buildSQL {
        buildAssetTimelineSql(
            by = groupBy,
            endTime = endTime,
            bookId = bookId,
            measures = measures,
            sqlBuilder = this,
        )
    }
    TLog.d("DB-Statistics", "queryAssetTimeline sql: ${sql.text}")
    return DBTransactionQuery(
        mapper = ::mapTimelineRow,
        sql = sql.text,
    )
}

/**
 * Appends the account join prelude, one section per ASSET or LIABILITY measure with the same time
 * bucket expression, and an ascending ORDER BY on the time column.
 */
private fun buildAssetTimelineSql(
    by: DBSuperTransGroupBy,
    endTime: Long?,
    bookId: String,
    measures: List<DBMeasure>,
    sqlBuilder: SQLBuilder,
) {
    // Separate aliases for the from-account and to-account let the prelude join AccountTable twice
    // in one statement.
    val tTrans = TableAlias(table = TransactionTable, name = "trans")
    val tAccountF = TableAlias(table = AccountTable, name = "fAccount")
    val tAccountT = TableAlias(table = AccountTable, name = "tAccount")

    // Names the prelude's result set; both sections read from it, and its coa, type and code
    // aliases are passed straight through.
    val resTimeline by result("res")
    val alACoa by tempColumn("fa_coa")
    val alTCoa by tempColumn("ta_coa")
    val alFAType by tempColumn("fa_type")
    val alTAType by tempColumn("ta_type")
    val alFACode by tempColumn("fa_code")
    val alTACode by tempColumn("ta_code")

    sqlBuilder.append(
        assetTimelineJoinSql(
            fromName = resTimeline,
            tTrans = tTrans,
            tAccountF = tAccountF,
            tAccountT = tAccountT,
            alACoa = alACoa,
            alTCoa = alTCoa,
            alFAType = alFAType,
            alTAType = alTAType,
            alFACode = alFACode,
            alTACode = alTACode,
            endTime = endTime,
            bookId = bookId,
        ),
    )

    // The first four aliases are the output columns read by mapTimelineRow in this order; the rk
    // and rs aliases are used only inside section bodies and where clauses.
    val alTRecordType by tempColumn("type")
    val alTTime by tempColumn("time")
    val alTAmount by tempColumn("amount")
    val alTCode by tempColumn("code")
    val alTAId by tempColumn("rk")
    val alTBId by tempColumn("rs")
    // Trade time is stored in milliseconds, STRFTIME expects seconds
    val timeField: Expression = when (by) {
        // Integer division by 1000 drops the milliseconds before STRFTIME, and 'localtime'
        // converts to the device time zone, so buckets start at local midnight rather than UTC
        // midnight.
        DBSuperTransGroupBy.TIME_YEAR -> SQLFunction(
            "STRFTIME",
            StringExpression("%Y"),
            ArithmeticExpression(TransactionTable.tradeTime, NumberExpression(1000), ArithmeticExpression.Algorithm.DIV),
            StringExpression("unixepoch"),
            StringExpression("localtime"),
        )

        // A four-digit year followed by a two-digit month gives buckets that sort in time order
        // both as text and as numbers.
        DBSuperTransGroupBy.TIME_MONTH -> SQLFunction(
            "STRFTIME",
            StringExpression("%Y%m"),
            ArithmeticExpression(TransactionTable.tradeTime, NumberExpression(1000), ArithmeticExpression.Algorithm.DIV),
            StringExpression("unixepoch"),
            StringExpression("localtime"),
        )

        // STRFTIME returns text, but SQLite converts it to integers for the arithmetic, and
        // integer division truncates. For month "11": (11 - 1) / 3 + 1 = 4, so year Y gives Y * 10
        // + 4; months 01 to 03 give quarter 1.
        DBSuperTransGroupBy.TIME_QUARTER -> {
            val formatYear = SQLFunction(
                "STRFTIME",
                StringExpression("%Y"),
                ArithmeticExpression(TransactionTable.tradeTime, NumberExpression(1000), ArithmeticExpression.Algorithm.DIV),
                StringExpression("unixepoch"),
                StringExpression("localtime"),
            )
            val formatQuarter = SQLFunction(
                "STRFTIME",
                StringExpression("%m"),
                ArithmeticExpression(TransactionTable.tradeTime, NumberExpression(1000), ArithmeticExpression.Algorithm.DIV),
                StringExpression("unixepoch"),
                StringExpression("localtime"),
            )
            // year * 10 + ((month - 1) / 3 + 1)
            ArithmeticExpression(
                ArithmeticExpression(formatYear, NumberExpression(10), ArithmeticExpression.Algorithm.MUL),
                ArithmeticExpression(
                    ArithmeticExpression(
                        ArithmeticExpression(formatQuarter, NumberExpression(1), ArithmeticExpression.Algorithm.SUB),
                        NumberExpression(3),
                        ArithmeticExpression.Algorithm.DIV,
                    ),
                    NumberExpression(1),
                    ArithmeticExpression.Algorithm.ADD,
                ),
                ArithmeticExpression.Algorithm.ADD,
            )
        }

        // In SQLite, %W numbers weeks 00 to 53 with Monday as the first day, and days before the
        // year's first Monday fall into week 00.
        DBSuperTransGroupBy.TIME_WEEK -> SQLFunction(
            "STRFTIME",
            StringExpression("%Y%W"),
            ArithmeticExpression(TransactionTable.tradeTime, NumberExpression(1000), ArithmeticExpression.Algorithm.DIV),
            StringExpression("unixepoch"),
            StringExpression("localtime"),
        )

        // Year, month and day digits give one bucket per local calendar day.
        DBSuperTransGroupBy.TIME_DATE -> {
            SQLFunction(
                "STRFTIME",
                StringExpression("%Y%m%d"),
                ArithmeticExpression(TransactionTable.tradeTime, NumberExpression(1000), ArithmeticExpression.Algorithm.DIV),
                StringExpression("unixepoch"),
                StringExpression("localtime"),
            )
        }

        else -> {
            // Any other grouping throws IllegalStateException, which aborts the whole buildSQL
            // call even though the prelude has already been appended.
            error("Unsupported")
        }
    }
    // Fallback row used when no measure produces a query
    val selectExpr = arrayOf<IColumn>(
        ExpressionColumnAlias(StringExpression(DBMeasure.ASSET.toString()), alTRecordType),
        ExpressionColumnAlias(NumberExpression(0), alTTime),
        ExpressionColumnAlias(NumberExpression(0), alTAmount),
        ExpressionColumnAlias(StringExpression(""), alTCode),
    ).joinToString(prefix = "SELECT ", transform = { column -> column.toString() })

    // Each section is built in its own buildSQL so that its text is complete before it is joined.
    // The ASSET section always comes before the LIABILITY section.
    val sqlMultiBuilder = MultiSQLBuilder()
    if (measures.contains(DBMeasure.ASSET)) {
        sqlMultiBuilder.add(
            buildSQL {
                buildAssetSection(
                    alTRecordCode = alTRecordType,
                    alTTime = alTTime,
                    alTAmount = alTAmount,
                    alTCode = alTCode,
                    alTAId = alTAId,
                    alTBId = alTBId,
                    timeField = timeField,
                    alACode = alFACode,
                    resTimeline = resTimeline,
                    alFCoa = alACoa,
                    alFAType = alFAType,
                    alTACode = alTACode,
                    alTCoa = alTCoa,
                    alTAType = alTAType,
                    sqlBuilder = this,
                )
            },
        )
    }
    if (measures.contains(DBMeasure.LIABILITY)) {
        sqlMultiBuilder.add(
            buildSQL {
                buildLiabilitySection(
                    alTRecordCode = alTRecordType,
                    alTTime = alTTime,
                    alTAmount = alTAmount,
                    alTCode = alTCode,
                    alTAId = alTAId,
                    alTBId = alTBId,
                    timeField = timeField,
                    alACode = alFACode,
                    resTimeline = resTimeline,
                    alFCoa = alACoa,
                    alFAType = alFAType,
                    alTACode = alTACode,
                    alTCoa = alTCoa,
                    alTAType = alTAType,
                    sqlBuilder = this,
                )
            },
        )
    }
    // Same UNION joining as in buildStatisticsSql: identical rows across the two sections collapse
    // into one.
    sqlBuilder.append(
        if (sqlMultiBuilder.sqls.isNotEmpty()) {
            SQL(
                sqlMultiBuilder.sqls
                    .joinToString(separator = "\nUNION\n", prefix = "", postfix = "", transform = { part -> "${part.text}" }),
            )
        } else {
            SQL(selectExpr)
        },
    )

    // After a compound SELECT, this ORDER BY sorts the combined rows by time bucket, ascending.
    sqlBuilder.append(
        arrayOf<OrderExpression>(OrderExpression.Asc(alTTime))
            .joinToString(prefix = "ORDER BY ", transform = { column -> column.toString() }),
    )
}

/**
 * Writes the select list tagged with the ASSET measure name, then the FROM and join body, then the
 * asset-specific where clause. The three appends must stay in this order to form one valid SELECT.
 */
private fun buildAssetSection(
    alTRecordCode: Column,
    alTTime: Column,
    alTAmount: Column,
    alTCode: Column,
    alTAId: Column,
    alTBId: Column,
    timeField: Expression,
    alACode: Column,
    resTimeline: QueryResultSet,
    alFCoa: Column,
    alFAType: Column,
    alTACode: Column,
    alTCoa: Column,
    alTAType: Column,
    sqlBuilder: SQLBuilder,
) {
    val fields = buildList<IColumn> {
        SelectScope(this).apply {
            // The constant tag becomes column 0, which lets mapTimelineRow turn it back into
            // DBMeasure.ASSET.
            add(ExpressionColumnAlias(StringExpression(DBMeasure.ASSET.toString()), alTRecordCode))
            add(alTTime)
            add(alTAmount)
            add(alTCode)
        }
    }.joinToString(prefix = "SELECT ", transform = { column -> column.toString() })
    sqlBuilder.append(fields)

    sqlBuilder.append(
        assetSectionBodySql(
            alTTime = alTTime,
            alTAmount = alTAmount,
            alTCode = alTCode,
            alTAId = alTAId,
            alTBId = alTBId,
            timeField = timeField,
            alACode = alACode,
            resTimeline = resTimeline,
            alFCoa = alFCoa,
            alFAType = alFAType,
            alTACode = alTACode,
            alTCoa = alTCoa,
            alTAType = alTAType,
        ),
    )

    sqlBuilder.append(
        appendAssetWhereClause(alTBId),
    )
}

/**
 * Mirrors buildAssetSection, but tags rows LIABILITY and uses liabilitySectionBodySql and
 * appendWhereClause for the body and filter.
 */
private fun buildLiabilitySection(
    alTRecordCode: Column,
    alTTime: Column,
    alTAmount: Column,
    alTCode: Column,
    alTAId: Column,
    alTBId: Column,
    timeField: Expression,
    alACode: Column,
    resTimeline: QueryResultSet,
    alFCoa: Column,
    alFAType: Column,
    alTACode: Column,
    alTCoa: Column,
    alTAType: Column,
    sqlBuilder: SQLBuilder,
) {
    val fields = buildList<IColumn> {
        SelectScope(this).apply {
            add(ExpressionColumnAlias(StringExpression(DBMeasure.LIABILITY.toString()), alTRecordCode))
            add(alTTime)
            add(alTAmount)
            add(alTCode)
        }
    }.joinToString(prefix = "SELECT ", transform = { column -> column.toString() })
    sqlBuilder.append(fields)

    sqlBuilder.append(
        liabilitySectionBodySql(
            alTTime = alTTime,
            alTAmount = alTAmount,
            alTCode = alTCode,
            alTAId = alTAId,
            alTBId = alTBId,
            timeField = timeField,
            alACode = alACode,
            resTimeline = resTimeline,
            alFCoa = alFCoa,
            alFAType = alFAType,
            alTACode = alTACode,
            alTCoa = alTCoa,
            alTAType = alTAType,
        ),
    )

    sqlBuilder.append(
        appendWhereClause(alTBId),
    )
}

/**
 * Column order is type, time, amount, code. The time string is passed as both of the first two
 * constructor arguments and the next three are null; the code may be null.
 */
private fun mapTimelineRow(cursor: SqlCursor): DBTransactionGroupItem {
    val type = cursor.getString(0)
    val time = cursor.getString(1)
    val amount = cursor.getString(2)
    val code = cursor.getString(3)
    return DBTransactionGroupItem(
        time,
        time,
        null,
        null,
        null,
        DBMeasure.valueOf(type!!),
        amount.toBigDecimalSafely().moveDecimalPoint(-2),
        code,
    )
}

/**
 * Returns (measure, summed amount, code) triples; like queryAssetTimeline it passes no bind
 * parameters.
 */
fun StatisticsQueries.queryAssetStatistics(
    bookId: String,
    measures: List<DBMeasure>,
    endTime: Long?,
    accounts: List<String>,
    accountGroups: List<String>,
): Query<Triple<DBMeasure, BigDecimal, String?>> {
    val sql = buildSQL {
        buildAssetStatisticsSql(
            endTime = endTime,
            accounts = accounts,
            accountGroups = accountGroups,
            bookId = bookId,
            measures = measures,
            sqlBuilder = this,
        )
    }
    TLog.d("DB-Statistics", "queryAssetStatistics sql: ${sql.text}")
    return DBTransactionQuery(
        mapper = ::mapAssetStatisticRow,
        sql = sql.text,
    )
}

/**
 * The prelude joins accounts limited by endTime, accounts and groups. A SELECT of type,
 * SUM(amount) and code follows, then the filter body, then GROUP BY type and code, so each measure
 * and code pair yields one row.
 */
private fun buildAssetStatisticsSql(
    endTime: Long?,
    accounts: List<String>,
    accountGroups: List<String>,
    bookId: String,
    measures: List<DBMeasure>,
    sqlBuilder: SQLBuilder,
) {
    val resTimeline by result("res")

    val alACoa by tempColumn("fa_coa")
    val alTCoa by tempColumn("ta_coa")
    val alFAType by tempColumn("fa_type")
    val alTAType by tempColumn("ta_type")
    val alFACode by tempColumn("fa_code")
    val alTACode by tempColumn("ta_code")
    // The pid and group aliases give the filter body the account ids and group ids that the
    // accounts and accountGroups lists are matched against.
    val alFAId by tempColumn("fa_pid")
    val alTAId by tempColumn("ta_pid")
    val alFBId by tempColumn("fa_group")
    val alTBId by tempColumn("ta_group")
    // These three aliases are the output columns in select order, matching positions 0, 1 and 2 in
    // mapAssetStatisticRow.
    val alTRecordCode by tempColumn("type")
    val alTAmount by tempColumn("amount")
    val alTBId2 by tempColumn("code")

    sqlBuilder.append(
        assetStatisticsJoinSql(
            fromName = resTimeline,
            alACoa = alACoa,
            alTCoa = alTCoa,
            alFAType = alFAType,
            alTAType = alTAType,
            alFACode = alFACode,
            alTACode = alTACode,
            alFAId = alFAId,
            alTAId = alTAId,
            alFBId = alFBId,
            alTBId = alTBId,
            endTime = endTime,
            accounts = accounts,
            accountGroups = accountGroups,
            bookId = bookId,
        ),
    )

    // The sum is aliased back to the amount name, so the mapper and any outer reader see one
    // amount column per group.
    sqlBuilder.append(
        arrayOf<IColumn>(
            alTRecordCode,
            ExpressionColumnAlias(SQLFunction("SUM", listOf(alTAmount)), alTAmount),
            alTBId2,
        )
            .joinToString(
                prefix = "SELECT ",
                transform = { column -> column.toString() },
            ),
    )

    // Supplies everything between the select list and GROUP BY. The measures list is passed here
    // because, unlike the other two builders, this one builds no per-measure UNION sections.
    sqlBuilder.append(
        assetStatisticsFilterSql(
            alTRecordCode = alTRecordCode,
            alTAmount = alTAmount,
            alTBId2 = alTBId2,
            measures = measures,
            alACode = alFACode,
            resTimeline = resTimeline,
            accounts = accounts,
            accountGroups = accountGroups,
            alFAId = alFAId,
            alFBId = alFBId,
            alFCoa = alACoa,
            alFAType = alFAType,
            alTACode = alTACode,
            alTAId = alTAId,
            alTBId = alTBId,
            alTCoa = alTCoa,
            alTAType = alTAType,
        ),
    )

    // Grouping by type and code merges rows: ASSET rows for code A with amounts 100 and 250 become
    // one row with 350, which the mapper turns into 3.50.
    sqlBuilder.append(
        arrayOf<ExpressionColumn>(
            alTRecordCode,
            alTBId2,
        )
            .joinToString(
                prefix = "GROUP BY ",
                transform = { column -> column.toString() },
            ),
    )
}

/**
 * The third column passes through as-is and may be null; the first two follow the same rules as
 * mapStatisticRow.
 */
private fun mapAssetStatisticRow(cursor: SqlCursor): Triple<DBMeasure, BigDecimal, String?> {
    val type = cursor.getString(0)
    val amount = cursor.getString(1)
    val account = cursor.getString(2)
    return Triple(
        DBMeasure.valueOf(type!!),
        amount.toBigDecimalSafely().moveDecimalPoint(-2),
        account,
    )
}
