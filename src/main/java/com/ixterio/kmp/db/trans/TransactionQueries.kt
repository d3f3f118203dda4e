/*
 * Reads and writes rows of the DBTransaction table, and every statement is scoped to one bookId.
 * Writes send SQL through the SqlDriver, turning typed fields into stored strings and longs
 * through the adapters in DBTransactionAdapter, and then call notifyQueries for "DBTransaction".
 * Reads return Query objects whose inner classes listen on that same table name, so each write
 * makes live queries run again. The modifiedType and modifiedTime columns hold a pending-change
 * state. Writes set it to 'CREATE' with the current time in milliseconds, clear it, or delete rows
 * by it, and the count and list queries read it back. Writes with two statements run inside
 * transaction, so both apply together before a single notification.
 */
package com.ixterio.kmp.db.trans

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBImage
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.entity.DBTransactionExtra

import migrations.DBTransaction

/**
 * Holds the driver, through SuspendingTransacterImpl, and the column adapters. Each write is a
 * suspend call that awaits the driver result. Read methods only build Query objects and run no SQL
 * until the query is executed.
 */
public class TransactionQueries(
  driver: SqlDriver,
  private val DBTransactionAdapter: DBTransaction.Adapter,
) : SuspendingTransacterImpl(driver) {
  /**
   * Writes the full row. On a conflict with an existing row under a uniqueness constraint,
   * SQLite's REPLACE deletes the old row and inserts this one, so every column is overwritten,
   * including syncTime, errorMsg and modifiedType.
   */
  public suspend fun insert(transaction: DBTransaction): Unit {
    // The 24 bind indices run from 0 to 23 in the same order as the column list. Adding a column
    // means changing the list, the placeholder count, the parameter count and every later index
    // together.
    driver.execute(1615966231, """
        |INSERT OR REPLACE
        |INTO DBTransaction (bookId, id, remark, tradeType, toAmount, fromAmount, toExchangeAmount, fromExchangeAmount, toAccountId, fromAccountId, categoryId, projectId, memberId, merchantId, lenderId, transTime, transPics, creatorId, modifierId, modifiedType, modifiedTime, errorMsg, extra, syncTime)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 24) {
          bindString(0, transaction.bookId)
          bindString(1, transaction.id)
          bindString(2, transaction.remark)
          // tradeType is stored as a string and the four amounts as longs through their own
          // adapters. The mappers in the read methods decode them in the same column positions.
          bindString(3, DBTransactionAdapter.tradeTypeAdapter.encode(transaction.tradeType))
          bindLong(4, DBTransactionAdapter.toAmountAdapter.encode(transaction.toAmount))
          bindLong(5, DBTransactionAdapter.fromAmountAdapter.encode(transaction.fromAmount))
          bindLong(6,
              DBTransactionAdapter.toExchangeAmountAdapter.encode(transaction.toExchangeAmount))
          bindLong(7,
              DBTransactionAdapter.fromExchangeAmountAdapter.encode(transaction.fromExchangeAmount))
          bindString(8, transaction.toAccountId)
          bindString(9, transaction.fromAccountId)
          bindString(10, transaction.categoryId)
          bindString(11, transaction.projectId)
          bindString(12, transaction.memberId)
          bindString(13, transaction.merchantId)
          bindString(14, transaction.lenderId)
          bindLong(15, transaction.transTime)
          // ?.let skips the adapter when the value is null, so a missing picture list is stored as
          // SQL NULL instead of being encoded. modifiedType and extra follow the same pattern.
          bindString(16,
              transaction.transPics?.let { DBTransactionAdapter.transPicsAdapter.encode(it) })
          bindString(17, transaction.creatorId)
          bindString(18, transaction.modifierId)
          bindString(19,
              transaction.modifiedType?.let { DBTransactionAdapter.modifiedTypeAdapter.encode(it) })
          bindLong(20, transaction.modifiedTime)
          bindString(21, transaction.errorMsg)
          bindString(22, transaction.extra?.let { DBTransactionAdapter.extraAdapter.encode(it) })
          bindLong(23, transaction.syncTime)
        }.await()
    // Runs only after await returns, so listeners query a table that already holds the new row. If
    // execute throws, no notification is sent.
    notifyQueries(1615966231) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Matches on both bookId and id. When no row matches, nothing is removed and no error is raised,
   * but listeners are still notified.
   */
  public suspend fun delete(bookId: String, id: String): Unit {
    driver.execute(1464300297, """
    |DELETE FROM DBTransaction
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), 2) {
          bindString(0, bookId)
          bindString(1, id)
        }.await()
    notifyQueries(1464300297) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Deletes only the book's rows that have no pending change. Rows with any modifiedType value are
   * kept.
   */
  public suspend fun deleteBookWithoutModifier(bookId: String): Unit {
    driver.execute(-1138930739, """
    |DELETE FROM DBTransaction
    |WHERE bookId = ? AND modifiedType IS NULL
    """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(-1138930739) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Stamps the row with the current time and leaves the pending-change columns as they are.
   */
  public suspend fun refreshTransactionSyncTime(bookId: String, id: String): Unit {
    // strftime('%s','now') gives whole seconds as text, and multiplying by 1000 turns it into an
    // integer in milliseconds. A time of S seconds is stored as S*1000, so its last three digits
    // are always 000. The other timestamped updates here use the same expression.
    driver.execute(1156808841, """
    |UPDATE DBTransaction
    |SET syncTime = strftime('%s', 'now') * 1000
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), 2) {
          bindString(0, bookId)
          bindString(1, id)
        }.await()
    notifyQueries(1156808841) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Passing null clears the message. queryWaitSyncCount treats both NULL and an empty string as
   * having no error.
   */
  public suspend fun updateErrorMsg(
    errorMsg: String?,
    bookId: String,
    id: String,
  ): Unit {
    driver.execute(433664928, """
    |UPDATE DBTransaction
    |SET errorMsg = ?
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), 3) {
          bindString(0, errorMsg)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(433664928) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Both values are bound as given, so passing null for each clears the pending state.
   * modifiedTime is stored in whatever unit the caller supplies.
   */
  public suspend fun updateTransactionStatus(
    modifiedType: DBTransModifiedType?,
    modifiedTime: Long?,
    bookId: String,
    id: String,
  ): Unit {
    driver.execute(-438125303, """
    |UPDATE DBTransaction
    |SET modifiedType = ?, modifiedTime = ?
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), 4) {
          // A null modifiedType skips the adapter and binds SQL NULL.
          bindString(0, modifiedType?.let { DBTransactionAdapter.modifiedTypeAdapter.encode(it) })
          bindLong(1, modifiedTime)
          bindString(2, bookId)
          bindString(3, id)
        }.await()
    notifyQueries(-438125303) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Sets modifiedType to NULL whatever its current value is, and leaves modifiedTime untouched.
   */
  public suspend fun removeTransactionDeleteStatus(bookId: String, id: String): Unit {
    driver.execute(-2055515335, """
    |UPDATE DBTransaction
    |SET modifiedType = NULL
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), 2) {
          bindString(0, bookId)
          bindString(1, id)
        }.await()
    notifyQueries(-2055515335) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Marks as CREATE, with the current millisecond time, only those rows of the book that have no
   * pending change and a negative syncTime. Rows with syncTime of zero or more are not touched.
   */
  public suspend fun restoreModifierStatus(bookId: String): Unit {
    driver.execute(-1585775943, """
    |UPDATE DBTransaction
    |SET modifiedType = 'CREATE', modifiedTime = strftime('%s', 'now') * 1000
    |WHERE bookId = ? AND modifiedType IS NULL AND syncTime < 0
    """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(-1585775943) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Same marking as restoreModifierStatus, but it selects rows whose creatorId is NULL or empty
   * instead of testing syncTime.
   */
  public suspend fun restoreModifierStatusByCreatorId(bookId: String): Unit {
    driver.execute(234038103, """
    |UPDATE DBTransaction
    |SET modifiedType = 'CREATE', modifiedTime = strftime('%s', 'now') * 1000
    |WHERE bookId = ? AND modifiedType IS NULL AND (creatorId IS NULL OR creatorId = '')
    """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(234038103) { emit ->
      emit("DBTransaction")
    }
  }

  public suspend fun restoreCacheTransModifierType(bookId: String): Unit {
    // Both statements share one transaction, so readers never see the deletes without the updates.
    transaction {
      // In SQLite LIKE, % matches any run of characters and brackets are literal. 'CACHE[%]'
      // therefore selects ids that start with CACHE[ and end with ], such as CACHE[7], and the
      // match ignores ASCII case.
      driver.execute(-180397800, """
      |DELETE FROM DBTransaction
      |WHERE bookId = ? AND id LIKE 'CACHE[%]' AND modifiedType = 'DELETE'
      """.trimMargin(), 1) {
            bindString(0, bookId)
          }
          .await()
      // Runs after the delete, so rows that were marked DELETE are already gone and cannot be
      // turned into CREATE. The explicit IS NULL test is needed because NULL <> 'CREATE' is not
      // true in SQL and would leave those rows out.
      driver.execute(-180397799, """
      |UPDATE DBTransaction
      |SET modifiedType = 'CREATE', modifiedTime = strftime('%s', 'now') * 1000
      |WHERE bookId = ? AND id LIKE 'CACHE[%]' AND (modifiedType IS NULL OR modifiedType <> 'CREATE')
      """.trimMargin(), 1) {
            bindString(0, bookId)
          }
          .await()
    }
    // Sent once, after the transaction block has finished, and covers both statements.
    notifyQueries(464616231) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Builds a query for at most one row, which the caller's mapper turns into T. The cursor columns
   * are read by position in the SELECT order. Columns 0 to 7, 15 and 23 use !!, so a NULL stored
   * in any of them throws when the row is mapped. The nullable columns are decoded only when they
   * are present.
   */
  public fun <T : Any> queryById(
    bookId: String,
    id: String,
    mapper: (
      bookId: String,
      id: String,
      remark: String,
      tradeType: DBTradeType,
      toAmount: BigDecimal,
      fromAmount: BigDecimal,
      toExchangeAmount: BigDecimal,
      fromExchangeAmount: BigDecimal,
      toAccountId: String?,
      fromAccountId: String?,
      categoryId: String?,
      projectId: String?,
      memberId: String?,
      merchantId: String?,
      lenderId: String?,
      transTime: Long,
      transPics: List<DBImage>?,
      creatorId: String?,
      modifierId: String?,
      modifiedType: DBTransModifiedType?,
      modifiedTime: Long?,
      errorMsg: String?,
      extra: DBTransactionExtra?,
      syncTime: Long,
    ) -> T,
  ): Query<T> = QueryByIdQuery(bookId, id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      DBTransactionAdapter.tradeTypeAdapter.decode(cursor.getString(3)!!),
      DBTransactionAdapter.toAmountAdapter.decode(cursor.getLong(4)!!),
      DBTransactionAdapter.fromAmountAdapter.decode(cursor.getLong(5)!!),
      DBTransactionAdapter.toExchangeAmountAdapter.decode(cursor.getLong(6)!!),
      DBTransactionAdapter.fromExchangeAmountAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getLong(15)!!,
      cursor.getString(16)?.let { DBTransactionAdapter.transPicsAdapter.decode(it) },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)?.let { DBTransactionAdapter.modifiedTypeAdapter.decode(it) },
      cursor.getLong(20),
      cursor.getString(21),
      cursor.getString(22)?.let { DBTransactionAdapter.extraAdapter.decode(it) },
      cursor.getLong(23)!!
    )
  }

  /**
   * Maps each row straight into a DBTransaction, passing the decoded fields in constructor order.
   */
  public fun queryById(bookId: String, id: String): Query<DBTransaction> = queryById(bookId, id) {
      bookId, id, remark, tradeType, toAmount, fromAmount, toExchangeAmount, fromExchangeAmount,
      toAccountId, fromAccountId, categoryId, projectId, memberId, merchantId, lenderId, transTime,
      transPics, creatorId, modifierId, modifiedType, modifiedTime, errorMsg, extra, syncTime ->
    DBTransaction(
      bookId,
      id,
      remark,
      tradeType,
      toAmount,
      fromAmount,
      toExchangeAmount,
      fromExchangeAmount,
      toAccountId,
      fromAccountId,
      categoryId,
      projectId,
      memberId,
      merchantId,
      lenderId,
      transTime,
      transPics,
      creatorId,
      modifierId,
      modifiedType,
      modifiedTime,
      errorMsg,
      extra,
      syncTime
    )
  }

  /**
   * Same decoding as queryById, but over every row of the book whose id is in ids. Ids that are
   * not found simply produce no row. The mapper is applied once per returned row.
   */
  public fun <T : Any> queryBatchById(
    bookId: String,
    ids: Collection<String>,
    mapper: (
      bookId: String,
      id: String,
      remark: String,
      tradeType: DBTradeType,
      toAmount: BigDecimal,
      fromAmount: BigDecimal,
      toExchangeAmount: BigDecimal,
      fromExchangeAmount: BigDecimal,
      toAccountId: String?,
      fromAccountId: String?,
      categoryId: String?,
      projectId: String?,
      memberId: String?,
      merchantId: String?,
      lenderId: String?,
      transTime: Long,
      transPics: List<DBImage>?,
      creatorId: String?,
      modifierId: String?,
      modifiedType: DBTransModifiedType?,
      modifiedTime: Long?,
      errorMsg: String?,
      extra: DBTransactionExtra?,
      syncTime: Long,
    ) -> T,
  ): Query<T> = QueryBatchByIdQuery(bookId, ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      DBTransactionAdapter.tradeTypeAdapter.decode(cursor.getString(3)!!),
      DBTransactionAdapter.toAmountAdapter.decode(cursor.getLong(4)!!),
      DBTransactionAdapter.fromAmountAdapter.decode(cursor.getLong(5)!!),
      DBTransactionAdapter.toExchangeAmountAdapter.decode(cursor.getLong(6)!!),
      DBTransactionAdapter.fromExchangeAmountAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getLong(15)!!,
      cursor.getString(16)?.let { DBTransactionAdapter.transPicsAdapter.decode(it) },
      cursor.getString(17),
      cursor.getString(18),
      cursor.getString(19)?.let { DBTransactionAdapter.modifiedTypeAdapter.decode(it) },
      cursor.getLong(20),
      cursor.getString(21),
      cursor.getString(22)?.let { DBTransactionAdapter.extraAdapter.decode(it) },
      cursor.getLong(23)!!
    )
  }

  /**
   * Maps each row of the batch query straight into a DBTransaction.
   */
  public fun queryBatchById(bookId: String, ids: Collection<String>): Query<DBTransaction> =
      queryBatchById(bookId, ids) {
      bookId, id, remark, tradeType, toAmount, fromAmount, toExchangeAmount, fromExchangeAmount,
      toAccountId, fromAccountId, categoryId, projectId, memberId, merchantId, lenderId, transTime,
      transPics, creatorId, modifierId, modifiedType, modifiedTime, errorMsg, extra, syncTime ->
    DBTransaction(
      bookId,
      id,
      remark,
      tradeType,
      toAmount,
      fromAmount,
      toExchangeAmount,
      fromExchangeAmount,
      toAccountId,
      fromAccountId,
      categoryId,
      projectId,
      memberId,
      merchantId,
      lenderId,
      transTime,
      transPics,
      creatorId,
      modifierId,
      modifiedType,
      modifiedTime,
      errorMsg,
      extra,
      syncTime
    )
  }

  /**
   * Lists the book's rows that have a pending change, as QueryAllModified values.
   */
  public fun queryAllModified(bookId: String): Query<QueryAllModified> = queryAllModifiedMapped(
      bookId) {
      bookId, id, remark, tradeType, toAmount, fromAmount, toExchangeAmount, fromExchangeAmount,
      toAccountId, fromAccountId, categoryId, projectId, memberId, merchantId, lenderId, transTime,
      transPics, creatorId, modifierId, modifiedType, modifiedTime, errorMsg, extra, syncTime ->
    QueryAllModified(
      bookId,
      id,
      remark,
      tradeType,
      toAmount,
      fromAmount,
      toExchangeAmount,
      fromExchangeAmount,
      toAccountId,
      fromAccountId,
      categoryId,
      projectId,
      memberId,
      merchantId,
      lenderId,
      transTime,
      transPics,
      creatorId,
      modifierId,
      modifiedType,
      modifiedTime,
      errorMsg,
      extra,
      syncTime
    )
  }

  /**
   * modifiedType is a non-null parameter here, unlike in queryById, because the query's WHERE
   * clause leaves out rows where it is NULL. Column 19 is therefore decoded with !! rather than
   * ?.let.
   */
  public fun <T : Any> queryAllModifiedMapped(bookId: String, mapper: (
    bookId: String,
    id: String,
    remark: String,
    tradeType: DBTradeType,
    toAmount: BigDecimal,
    fromAmount: BigDecimal,
    toExchangeAmount: BigDecimal,
    fromExchangeAmount: BigDecimal,
    toAccountId: String?,
    fromAccountId: String?,
    categoryId: String?,
    projectId: String?,
    memberId: String?,
    merchantId: String?,
    lenderId: String?,
    transTime: Long,
    transPics: List<DBImage>?,
    creatorId: String?,
    modifierId: String?,
    modifiedType: DBTransModifiedType,
    modifiedTime: Long?,
    errorMsg: String?,
    extra: DBTransactionExtra?,
    syncTime: Long,
  ) -> T): Query<T> = QueryAllModifiedQuery(bookId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      DBTransactionAdapter.tradeTypeAdapter.decode(cursor.getString(3)!!),
      DBTransactionAdapter.toAmountAdapter.decode(cursor.getLong(4)!!),
      DBTransactionAdapter.fromAmountAdapter.decode(cursor.getLong(5)!!),
      DBTransactionAdapter.toExchangeAmountAdapter.decode(cursor.getLong(6)!!),
      DBTransactionAdapter.fromExchangeAmountAdapter.decode(cursor.getLong(7)!!),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getLong(15)!!,
      cursor.getString(16)?.let { DBTransactionAdapter.transPicsAdapter.decode(it) },
      cursor.getString(17),
      cursor.getString(18),
      DBTransactionAdapter.modifiedTypeAdapter.decode(cursor.getString(19)!!),
      cursor.getLong(20),
      cursor.getString(21),
      cursor.getString(22)?.let { DBTransactionAdapter.extraAdapter.decode(it) },
      cursor.getLong(23)!!
    )
  }

  /**
   * Counts the rows that have a pending change and no error message. The COUNT(*) row always
   * exists, so the !! on column 0 holds even for an empty table, where the count is 0.
   */
  public fun queryWaitSyncCount(bookId: String): Query<Long> = QueryWaitSyncCountQuery(bookId) {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts the book's rows whose modifiedType is NULL or anything other than 'CREATE'.
   */
  public fun checkableSizeByBookId(bookId: String): Query<Long> =
      CheckableSizeByBookIdQuery(bookId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Counts every row of the book, whatever its pending-change state.
   */
  public fun sizeById(bookId: String): Query<Long> = SizeByIdQuery(bookId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Deletes the listed rows that are still marked CREATE, then sets the given modifiedType and
   * modifiedTime on whichever listed rows remain.
   */
  public suspend fun updateDeleteModifier(
    bookId: String,
    ids: Collection<String>,
    modifiedType: DBTransModifiedType?,
    modifiedTime: Long?,
  ): Unit {
    transaction {
      // createArguments builds one placeholder per id. For three ids it yields (?, ?, ?), which
      // both statements below reuse.
      val idsIndexes = createArguments(ids.size)
      // Must run before the update. Once the update has run, the CREATE rows would carry the new
      // type and this condition would no longer match them. The null identifier matters because
      // the SQL text changes with ids.size, so the statement is not reused from the driver's
      // cache.
      driver.execute(null, """
          |DELETE FROM DBTransaction
          |WHERE bookId = ? AND id IN $idsIndexes AND modifiedType = 'CREATE'
          """.trimMargin(), ids.size + 1) {
            // bookId takes index 0 and the ids take 1 to n. For three ids the indices are 0 to 3,
            // matching the parameter count ids.size + 1 = 4.
            bindString(0, bookId)
            ids.forEachIndexed { index, parameter ->
              bindString(index + 1, parameter)
            }
          }.await()
      // Three fixed parameters come before the id list. For three ids the count is 3 + 3 = 6, with
      // indices 0 to 5.
      driver.execute(null, """
            |UPDATE DBTransaction
            |SET modifiedType = ?, modifiedTime = ?
            |WHERE bookId = ? AND id IN $idsIndexes
            """.trimMargin(), ids.size + 3) {
            bindString(0,
              modifiedType?.let { DBTransactionAdapter.modifiedTypeAdapter.encode(it) })
            bindLong(1, modifiedTime)
            bindString(2, bookId)
            // The ids start at index 3 because modifiedType, modifiedTime and bookId take 0, 1 and
            // 2.
            ids.forEachIndexed { index, parameter ->
              bindString(index + 3, parameter)
            }
          }.await()
    }
    // Sent once, after both statements have committed together.
    notifyQueries(1049408425) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * A single statement, so no transaction is needed. An empty ids collection binds only bookId.
   */
  public suspend fun deleteBatch(bookId: String, ids: Collection<String>): Unit {
    val idsIndexes = createArguments(ids.size)
    // The identifier is null because the placeholder count, and so the SQL text, depends on
    // ids.size.
    driver.execute(null, """
        |DELETE FROM DBTransaction
        |WHERE bookId = ? AND id IN $idsIndexes
        """.trimMargin(), ids.size + 1) {
          bindString(0, bookId)
          ids.forEachIndexed { index, parameter ->
            bindString(index + 1, parameter)
          }
        }.await()
    notifyQueries(1838412209) { emit ->
      emit("DBTransaction")
    }
  }

  /**
   * Wraps each (type, count) pair in a GroupCountOfModifiedTransaction.
   */
  public fun groupCountOfModifiedTransaction(bookId: String):
      Query<GroupCountOfModifiedTransaction> = groupCountQuery(bookId) { type, count ->
    GroupCountOfModifiedTransaction(
      type,
      count
    )
  }

  /**
   * Returns one row per distinct non-null modifiedType with its count. Types that have no rows are
   * absent, not returned with a count of 0.
   */
  public fun <T : Any> groupCountQuery(bookId: String, mapper: (DBTransModifiedType, Long) -> T):
      Query<T> = GroupCountOfModifiedTransactionQuery(bookId) { cursor ->
    mapper(
      DBTransactionAdapter.modifiedTypeAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!
    )
  }

  /**
   * Holds the arguments for queryById. Like every inner query class here, it listens on the
   * "DBTransaction" table name, which is the same name each write method sends through
   * notifyQueries.
   */
  private inner class QueryByIdQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on the table name lets any write in this class mark the query as changed.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * The SELECT column order is the positional contract that the queryById mapper reads from.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1833693852,
        """
        |SELECT DBTransaction.bookId, DBTransaction.id, DBTransaction.remark, DBTransaction.tradeType, DBTransaction.toAmount, DBTransaction.fromAmount, DBTransaction.toExchangeAmount, DBTransaction.fromExchangeAmount, DBTransaction.toAccountId, DBTransaction.fromAccountId, DBTransaction.categoryId, DBTransaction.projectId, DBTransaction.memberId, DBTransaction.merchantId, DBTransaction.lenderId, DBTransaction.transTime, DBTransaction.transPics, DBTransaction.creatorId, DBTransaction.modifierId, DBTransaction.modifiedType, DBTransaction.modifiedTime, DBTransaction.errorMsg, DBTransaction.extra, DBTransaction.syncTime FROM DBTransaction
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), mapper,
            2) {
          bindString(0, bookId)
          bindString(1, id)
        }

    /**
     * The label names the query in debugging output.
     */
    override fun toString(): String = "Transaction.sq:queryById"
  }

  /**
   * Holds the bookId and the id collection for queryBatchById.
   */
  private inner class QueryBatchByIdQuery<out T : Any>(
    public val bookId: String,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * The SQL is rebuilt on every execution because the number of placeholders follows the current
     * ids.size.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsIndexes = createArguments(ids.size)
      return driver.executeQuery(null, """
          |SELECT DBTransaction.bookId, DBTransaction.id, DBTransaction.remark, DBTransaction.tradeType, DBTransaction.toAmount, DBTransaction.fromAmount, DBTransaction.toExchangeAmount, DBTransaction.fromExchangeAmount, DBTransaction.toAccountId, DBTransaction.fromAccountId, DBTransaction.categoryId, DBTransaction.projectId, DBTransaction.memberId, DBTransaction.merchantId, DBTransaction.lenderId, DBTransaction.transTime, DBTransaction.transPics, DBTransaction.creatorId, DBTransaction.modifierId, DBTransaction.modifiedType, DBTransaction.modifiedTime, DBTransaction.errorMsg, DBTransaction.extra, DBTransaction.syncTime FROM DBTransaction
          |WHERE bookId = ? AND id IN $idsIndexes
          """.trimMargin(), mapper,
              ids.size + 1) {
            // bookId takes index 0 and the ids take 1 to n, in the iteration order of the
            // collection.
            bindString(0, bookId)
            ids.forEachIndexed { index, parameter ->
              bindString(index + 1, parameter)
            }
          }
    }

    override fun toString(): String = "Transaction.sq:queryBatchById"
  }

  /**
   * Holds the bookId for queryAllModified.
   */
  private inner class QueryAllModifiedQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * The IS NOT NULL filter is what allows queryAllModifiedMapped to decode modifiedType with !!.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-706231936,
        """
        |SELECT DBTransaction.bookId, DBTransaction.id, DBTransaction.remark, DBTransaction.tradeType, DBTransaction.toAmount, DBTransaction.fromAmount, DBTransaction.toExchangeAmount, DBTransaction.fromExchangeAmount, DBTransaction.toAccountId, DBTransaction.fromAccountId, DBTransaction.categoryId, DBTransaction.projectId, DBTransaction.memberId, DBTransaction.merchantId, DBTransaction.lenderId, DBTransaction.transTime, DBTransaction.transPics, DBTransaction.creatorId, DBTransaction.modifierId, DBTransaction.modifiedType, DBTransaction.modifiedTime, DBTransaction.errorMsg, DBTransaction.extra, DBTransaction.syncTime FROM DBTransaction
        |WHERE bookId = ? AND modifiedType IS NOT NULL
        """.trimMargin(), mapper,
            1) {
          bindString(0,
              bookId)
        }

    override fun toString(): String = "Transaction.sq:queryAllModified"
  }

  /**
   * Holds the bookId for queryWaitSyncCount.
   */
  private inner class QueryWaitSyncCountQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * An empty errorMsg counts as no error, the same as NULL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-311788107, """
    |SELECT COUNT(*) FROM DBTransaction
    |WHERE bookId = ? AND modifiedType IS NOT NULL AND (errorMsg IS NULL OR errorMsg = '')
    """.trimMargin(), mapper, 1) {
          bindString(0, bookId)
        }

    override fun toString(): String = "Transaction.sq:queryWaitSyncCount"
  }

  /**
   * Holds the bookId for checkableSizeByBookId.
   */
  private inner class CheckableSizeByBookIdQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * The explicit IS NULL test keeps rows without a pending change. Without it, NULL <> 'CREATE'
     * would not be true and those rows would be left out.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1868263072, """
        |SELECT COUNT(*) FROM DBTransaction
        |WHERE bookId = ? AND (modifiedType IS NULL OR modifiedType <> 'CREATE')
        """.trimMargin(), mapper, 1) {
          bindString(0, bookId)
        }

    override fun toString(): String = "Transaction.sq:checkableSizeByBookId"
  }

  /**
   * Holds the bookId for sizeById.
   */
  private inner class SizeByIdQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * The filter is on bookId alone, so the count covers every row of the book.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1529948847, """SELECT COUNT(*) FROM DBTransaction WHERE bookId = ?""",
            mapper, 1) {
          bindString(0, bookId)
        }

    override fun toString(): String = "Transaction.sq:sizeById"
  }

  /**
   * Holds the bookId for groupCountOfModifiedTransaction.
   */
  private inner class GroupCountOfModifiedTransactionQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", listener = listener)
    }

    /**
     * The aliases type and count are read by position, as columns 0 and 1, in groupCountQuery.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(56941936, """
        |SELECT modifiedType AS type, COUNT(*) AS count
        |FROM DBTransaction
        |WHERE bookId = ? AND modifiedType IS NOT NULL
        |GROUP BY modifiedType
        """.trimMargin(), mapper, 1) {
          bindString(0, bookId)
        }

    /**
     * The label names the query in debugging output.
     */
    override fun toString(): String = "Transaction.sq:groupCountOfModifiedTransaction"
  }
}
