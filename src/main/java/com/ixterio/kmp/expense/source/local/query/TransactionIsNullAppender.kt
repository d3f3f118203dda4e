/*
 * Writes an IS NULL test on the transaction alias's nullCheckColumn into a caller-supplied
 * SQLBuilder. As a (SQLBuilder) -> Unit, it can be used as a builder block, with invoke forwarding
 * to appendTransactionIsNull.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * 添加交易表某列为空的条件
 * @param alias 交易表的别名
 */
internal class TransactionIsNullAppender(
    private val alias: TableAlias<TransactionTable>
) : (SQLBuilder) -> Unit {

    /** 在[sqlBuilder]中添加 IS NULL 条件 */
    internal fun appendTransactionIsNull(sqlBuilder: SQLBuilder) {
        // The alias name is prefixed to the column, so the test applies to that aliased table in
        // the query.
        val column = alias.aliasName().let { TableAliasColumn(it, alias.table().nullCheckColumn()) }
        sqlBuilder.append("$column IS NULL")
    }

    override fun invoke(sqlBuilder: SQLBuilder) {
        appendTransactionIsNull(sqlBuilder)
    }
}
