/*
 * Adds one condition to the shared builder that matches a collection of values in four ways:
 * through InConditionAppender on the transaction alias, and against matchColumn on the transaction
 * alias and on both account aliases. The four fragments are ORed into a single fragment, so each
 * call adds exactly one entry to builder. As a (Collection<String>) -> Unit, invoke forwards to
 * addMatchCondition.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * alias is the transaction-table alias, and alias1 and alias2 are the account-table aliases
 * checked alongside it.
 */
internal class MatchConditionAdder(
    private val builder: MultiSQLBuilder,
    private val alias: TableAlias<TransactionTable>,
    private val alias1: TableAlias<AccountTable>,
    private val alias2: TableAlias<AccountTable>,
) : (Collection<String>) -> Unit {

    /** 在[builder]中添加以 OR 连接的 IN 匹配条件，没有条件时为 1 = 1 */
    internal fun addMatchCondition(collection: Collection<String>) {
        builder.add(
            buildSQL {
                val multiSQLBuilder = MultiSQLBuilder().apply {
                    // This first alternative is whatever InConditionAppender writes for alias and
                    // collection into a fresh SQL.
                    add(buildSQL(InConditionAppender(alias, collection)))
                    add(buildSQL {
                        val column = alias.aliasName().let { TableAliasColumn(it, alias.table().matchColumn()) }
                        // Values are quoted with inner single quotes doubled, so x and it's become
                        // IN ('x', 'it''s').
                        append("$column IN ${collection.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}")
                    })
                    add(buildSQL {
                        val column = alias1.aliasName().let { TableAliasColumn(it, alias1.table().matchColumn()) }
                        append("$column IN ${collection.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}")
                    })
                    add(buildSQL {
                        val column = alias2.aliasName().let { TableAliasColumn(it, alias2.table().matchColumn()) }
                        append("$column IN ${collection.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}")
                    })
                }
                appendSQL(
                    if (multiSQLBuilder.sqlList().isNotEmpty()) {
                        // With values a and b the result reads (first) OR (t IN ('a', 'b')) OR (…)
                        // OR (…), with each clause in its own parentheses and a newline before
                        // each OR.
                        SQL.of(multiSQLBuilder.sqlList().joinToString("\nOR ") { s -> "($s)" })
                    } else {
                        SQL.of("1 = 1")
                    }
                )
            }
        )
    }

    override fun invoke(collection: Collection<String>) {
        addMatchCondition(collection)
    }
}
