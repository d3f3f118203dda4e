/*
 * Wraps the generated account queries so that each read and write passes the book id from
 * getCurrentBookId. The database and book id are looked up again on every call. Reads await async
 * results, either as a list or as a single row that may be null. Recent-account reads, reorders
 * and cleanups choose an expense or an income query by trade type. REFUND uses the expense query,
 * and any other type returns an empty list or does nothing.
 */
package com.ixterio.kmp.expense.source.local.table

import app.cash.sqldelight.async.coroutines.awaitAsList
import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import com.ixterio.kmp.config.business.getCurrentBookId
import com.ixterio.kmp.expense.source.local.database.database
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import migrations.DBAccount

object DBAccountTable {
    /**
     * Returns null when no row matches this id within the current book.
     */
    suspend fun query(id: String): DBAccount? {
        return database().accountQueries()
            .query(getCurrentBookId(), id)
            .awaitAsOneOrNull()
    }

    suspend fun queryWithSub(id: String): List<DBAccount> {
        return database().accountQueries()
            .queryWithSub(getCurrentBookId(), id)
            .awaitAsList()
    }

    suspend fun queryAll(permission: Long): List<DBAccount> {
        return database().accountQueries()
            .queryAll(getCurrentBookId(), permission)
            .awaitAsList()
    }

    suspend fun queryAllRecent(tradeType: DBTradeType, permission: Long): List<DBAccount> {
        return when (tradeType) {
            DBTradeType.EXPENSE, DBTradeType.REFUND -> database().accountQueries()
                .queryAllExpenseRecent(getCurrentBookId(), permission)
                .awaitAsList()

            DBTradeType.INCOME -> database().accountQueries()
                .queryAllIncomeRecent(getCurrentBookId(), permission)
                .awaitAsList()

            // Transfers get an empty list without running any query.
            DBTradeType.TRANSFER -> emptyList()

            else -> emptyList()
        }
    }

    suspend fun delete(id: String) {
        database().accountQueries()
            .delete(getCurrentBookId(), id)
    }

    /**
     * Only the current book's id goes to the query, so rows of other books are not its target.
     */
    suspend fun clear() {
        database().accountQueries().clear(getCurrentBookId())
    }

    /**
     * The new order comes first, followed by the book id and then the account id, which is the
     * argument order the generated query expects.
     */
    suspend fun updateDisplayOrder(id: String, displayOrder: Long) {
        database().accountQueries()
            .updateDisplayOrder(displayOrder, getCurrentBookId(), id)
    }

    suspend fun updateRecentDisplayOrder(id: String, displayOrder: Long, tradeType: DBTradeType) {
        when (tradeType) {
            DBTradeType.EXPENSE, DBTradeType.REFUND -> database().accountQueries()
                .updateExpenseRecentDisplayOrder(displayOrder, getCurrentBookId(), id)

            DBTradeType.INCOME -> database().accountQueries()
                .updateIncomeRecentDisplayOrder(displayOrder, getCurrentBookId(), id)

            else -> { /*no-op*/
            }
        }
    }

    /**
     * Unlike the other writes, no current book id is supplied here, and the row is inserted as
     * given.
     */
    suspend fun insert(account: DBAccount) {
        val accountQueries = database().accountQueries()
        accountQueries.insert(account)
    }

    /**
     * Cleans only the side matching the trade type and leaves the other side unchanged.
     */
    suspend fun cleanAllRecent(tradeType: DBTradeType) {
        when (tradeType) {
            DBTradeType.EXPENSE, DBTradeType.REFUND -> database().accountQueries().cleanAllExpenseRecent(getCurrentBookId())

            DBTradeType.INCOME -> database().accountQueries().cleanAllIncomeRecent(getCurrentBookId())

            else -> { /*no-op*/
            }
        }
    }

    /**
     * All listed ids go to one query, scoped to the current book.
     */
    suspend fun deleteBatch(ids: List<String>) {
        database().accountQueries().deleteBatch(getCurrentBookId(), ids)
    }
}
