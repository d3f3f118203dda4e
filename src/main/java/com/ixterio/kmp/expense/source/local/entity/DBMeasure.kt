package com.ixterio.kmp.expense.source.local.entity

/**
 * 统计 SQL 各段结果的度量名，写在每行里以区分合并后的结果。
 */
enum class DBMeasure {
    INCOME,
    INCOME_MONTH,
    INCOME_YEAR,
    INCOME_MIN,
    INCOME_MAX,
    INCOME_COUNT,
    EXPENSE,
    EXPENSE_MONTH,
    EXPENSE_YEAR,
    EXPENSE_MIN,
    EXPENSE_MAX,
    EXPENSE_COUNT,
    INBOUND,
    OUTBOUND,
    ASSET,
    LIABILITY,
    RECORD_COUNT,
}
