/*
 * Adds one condition to the shared builder that matches a key collection against the key column of
 * either of two account-table aliases. The class is itself a function of the keys, so it can be
 * passed as a callback, and invoke only forwards to addAccountKeyCondition. Each call adds one
 * more fragment to builder.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.AccountTable

/** 按两个账户别名的同一列添加 IN 匹配条件 */
internal class AccountKeyConditionAdder(
    private val builder: MultiSQLBuilder,
    private val alias1: TableAlias<AccountTable>,
    private val alias2: TableAlias<AccountTable>,
) : (Collection<String>) -> Unit {

    internal fun addAccountKeyCondition(collection: Collection<String>) {
        builder.add(
            buildSQL {
                // A local builder collects one IN clause per alias, and the two clauses are then
                // merged into a single fragment.
                val multiSQLBuilder = MultiSQLBuilder().apply {
                    add(buildSQL {
                        val column = alias1.aliasName().let { TableAliasColumn(it, alias1.table().keyColumn()) }
                        // Each key is quoted and any inner single quote is doubled, so keys a and
                        // O'B give IN ('a', 'O''B').
                        append("$column IN ${collection.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}")
                    })
                    add(buildSQL {
                        val column = alias2.aliasName().let { TableAliasColumn(it, alias2.table().keyColumn()) }
                        append("$column IN ${collection.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}")
                    })
                }
                appendSQL(
                    if (multiSQLBuilder.sqlList().isNotEmpty()) {
                        // Each clause is wrapped in parentheses and joined with a newline and OR,
                        // so a row matches when either alias holds one of the keys.
                        SQL.of(multiSQLBuilder.sqlList().joinToString("\nOR ") { s -> "($s)" })
                    } else {
                        SQL.of("1 = 1")
                    }
                )
            }
        )
    }

    override fun invoke(collection: Collection<String>) {
        addAccountKeyCondition(collection)
    }
}
