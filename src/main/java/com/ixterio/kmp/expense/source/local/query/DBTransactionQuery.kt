package com.ixterio.kmp.expense.source.local.query

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement

import com.ixterio.kmp.expense.source.local.database.sqlDriver

/**
 * A [Query] for DBTransaction
 */
class DBTransactionQuery<T : Any>(
    mapper: (SqlCursor) -> T,
    val sql: String,
    val parameters: Int = 0,
    val binders: (SqlPreparedStatement.() -> Unit)? = null
) : Query<T>(mapper) {

    /**
     * A null identifier tells the SQLDelight driver not to reuse a cached prepared statement. The
     * parameters count must equal the placeholders that binders fills.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
        return sqlDriver().executeQuery(
            identifier = null,
            sql = sql,
            mapper = mapper,
            parameters = parameters,
            binders = binders
        )
    }

    /**
     * These keys name the transaction table and the tables it refers to. Keep this list identical
     * to the one in removeListener.
     */
    override fun addListener(listener: Listener) {
        sqlDriver().addListener(
            queryKeys = *arrayOf(
                "DBTransaction", "DBAccount", "DBCategory",
                "DBProject", "DBMember",
                "DBMerchant", "DBLender"
            ),
            listener = listener
        )
    }

    /**
     * Uses the same seven keys as addListener, in the same order.
     */
    override fun removeListener(listener: Listener) {
        sqlDriver().removeListener(
            queryKeys = *arrayOf(
                "DBTransaction", "DBAccount", "DBCategory",
                "DBProject", "DBMember",
                "DBMerchant", "DBLender"
            ),
            listener = listener
        )
    }
}
