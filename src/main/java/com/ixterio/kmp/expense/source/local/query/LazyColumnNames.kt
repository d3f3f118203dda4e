package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.QueryResultSet

// The text of a column created on first use (`by tempColumn(...)`), as the SQL fragments write it.

internal fun Lazy<Column>.readFaCoaName(): String = value.name

internal fun Lazy<Column>.readTaCoaName(): String = value.name

internal fun Lazy<Column>.readTimelineAlias(): String = value.name

internal fun Lazy<Column>.readFaGroupName(): String = value.name

internal fun readTimelineColumnLabel(column: Lazy<Column>): String = column.value.name

internal fun readAccountTypeLabel(column: Lazy<Column>): String = column.value.name

internal fun readTaCodeLabel(column: Lazy<Column>): String = column.value.name

internal fun readFaTypeLabel(column: Lazy<Column>): String = column.value.name

internal fun readTaTypeLabel(column: Lazy<Column>): String = column.value.name

internal fun readTypeName(column: Lazy<Column>): String = column.value.name

// The same columns where the fragment uses the column itself (a SELECT alias, a GROUP BY column).

internal fun readFaPidLabel(column: Lazy<Column>): Column = column.value

internal fun readTaPidLabel(column: Lazy<Column>): Column = column.value

internal fun readFaCoaLabel(column: Lazy<Column>): Column = column.value

internal fun readFaGroupLabel(column: Lazy<Column>): Column = column.value

internal fun readTaGroupResultName(resultSet: Lazy<QueryResultSet>): QueryResultSet = resultSet.value
