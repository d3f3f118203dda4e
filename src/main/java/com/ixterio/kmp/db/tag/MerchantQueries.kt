/*
 * Stores, removes and reads merchant rows of the DBMerchant table, each row scoped by a bookId.
 * Every write runs one SQL statement through the driver and waits for it to finish. It then calls
 * notifyQueries with the "DBMerchant" key, so every live Query registered under that key is told
 * to re-run. Reads return lazy Query objects built from the private inner classes. These register
 * listeners on the same key and run their SELECT only when executed, and the mapper reads each
 * cursor column by position.
 */
package com.ixterio.kmp.db.tag

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ixterio.kmp.db.tag.merchant.QueryAllIdWithRecentOrder
import migrations.DBMerchant

public class MerchantQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * If the new row breaks a unique constraint on the table, INSERT OR REPLACE replaces the
   * existing row instead of failing, so this works as an upsert. Bind indexes start at 0 and must
   * follow the column list order exactly.
   */
  public suspend fun insert(merchant: DBMerchant) {
    driver.execute(
        identifier = -2001859349,
        sql = """
        |INSERT OR REPLACE
        |INTO DBMerchant (bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder, permission)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(),
        parameters = 14
    ) {
      bindString(0, merchant.bookId)
      bindString(1, merchant.id)
      bindString(2, merchant.parentId)
      bindString(3, merchant.name)
      bindBoolean(4, merchant.hidden)
      bindString(5, merchant.iconId)
      bindString(6, merchant.iconUrl)
      bindString(7, merchant.creatorId)
      bindLong(8, merchant.createdTime)
      bindString(9, merchant.modifierId)
      bindLong(10, merchant.updatedTime)
      bindLong(11, merchant.displayOrder)
      bindLong(12, merchant.recentDisplayOrder)
      bindLong(13, merchant.permission)
    }.await()
    // Runs only after await returns, so listeners re-query after the write has finished.
    notifyQueries(-2001859349) { emit ->
      emit("DBMerchant")
    }
  }

  /**
   * Deletes every listed id in one statement. createArguments builds one placeholder per id for
   * the IN list. For 3 ids there are 4 parameters: bookId at index 0 and the ids at 1 to 3. The
   * identifier is null because the SQL text changes with the number of ids.
   */
  public suspend fun deleteBatch(bookId: String, ids: Collection<String>) {
    val idsIndexes = createArguments(count = ids.size)
    driver.execute(
        identifier = null,
        sql = """
        |DELETE FROM DBMerchant
        |WHERE bookId = ? AND id IN $idsIndexes
        """.trimMargin(),
        parameters = 1 + ids.size
    ) {
      bindString(0, bookId)
      ids.forEachIndexed { index, id ->
        bindString(index + 1, id)
      }
    }.await()
    notifyQueries(-2041284259) { emit ->
      emit("DBMerchant")
    }
  }

  public suspend fun delete(bookId: String, id: String) {
    driver.execute(
        identifier = 2141442013,
        sql = """
        |DELETE FROM DBMerchant
        |WHERE bookId = ? AND id = ?
        """.trimMargin(),
        parameters = 2
    ) {
      bindString(0, bookId)
      bindString(1, id)
    }.await()
    notifyQueries(2141442013) { emit ->
      emit("DBMerchant")
    }
  }

  /**
   * The mapper receives columns in the same order as the SELECT in QueryQuery. Columns read with
   * !! throw if the stored value is NULL. Only parentId, createdTime, updatedTime, displayOrder
   * and recentDisplayOrder may come back null.
   */
  public fun <T : Any> query(
    bookId: String,
    id: String,
    mapper: (
      bookId: String,
      id: String,
      parentId: String?,
      name: String,
      hidden: Boolean,
      iconId: String,
      iconUrl: String,
      creatorId: String,
      createdTime: Long?,
      modifierId: String,
      updatedTime: Long?,
      displayOrder: Long?,
      recentDisplayOrder: Long?,
      permission: Long,
    ) -> T,
  ): Query<T> = QueryQuery(bookId, id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8),
      cursor.getString(9)!!,
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * Maps each row straight into DBMerchant. The lambda names the id parameter id_ so it does not
   * clash with this method's own id argument.
   */
  public fun query(bookId: String, id: String): Query<DBMerchant> = query(bookId, id) {
      bookId, id_, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId,
      updatedTime, displayOrder, recentDisplayOrder, permission ->
    DBMerchant(
      bookId,
      id_,
      parentId,
      name,
      hidden,
      iconId,
      iconUrl,
      creatorId,
      createdTime,
      modifierId,
      updatedTime,
      displayOrder,
      recentDisplayOrder,
      permission
    )
  }

  /**
   * Removes every merchant of the given book, whatever its id or permission.
   */
  public suspend fun clear(bookId: String) {
    driver.execute(
        identifier = 761093595,
        sql = """
        |DELETE FROM DBMerchant
        |WHERE bookId = ?
        """.trimMargin(),
        parameters = 1
    ) {
      bindString(0, bookId)
    }.await()
    notifyQueries(761093595) { emit ->
      emit("DBMerchant")
    }
  }

  /**
   * A row matches when every bit set in the given permission is also set in the row's permission
   * column. The returned Query sorts rows by displayOrder ascending.
   */
  public fun <T : Any> queryAll(
    bookId: String,
    permission: Long,
    mapper: (
      bookId: String,
      id: String,
      parentId: String?,
      name: String,
      hidden: Boolean,
      iconId: String,
      iconUrl: String,
      creatorId: String,
      createdTime: Long?,
      modifierId: String,
      updatedTime: Long?,
      displayOrder: Long?,
      recentDisplayOrder: Long?,
      permission: Long,
    ) -> T,
  ): Query<T> = QueryAllQuery(bookId, permission) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8),
      cursor.getString(9)!!,
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  /**
   * Convenience overload that builds DBMerchant rows; permission_ avoids clashing with the
   * permission argument.
   */
  public fun queryAll(bookId: String, permission: Long): Query<DBMerchant> = queryAll(bookId,
      permission) {
      bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId,
      updatedTime, displayOrder, recentDisplayOrder, permission_ ->
    DBMerchant(
      bookId,
      id,
      parentId,
      name,
      hidden,
      iconId,
      iconUrl,
      creatorId,
      createdTime,
      modifierId,
      updatedTime,
      displayOrder,
      recentDisplayOrder,
      permission_
    )
  }

  /**
   * Uses the same permission bit filter as queryAll. It then keeps only rows whose
   * recentDisplayOrder is 0 or more, sorts them highest first, and returns at most 10.
   */
  public fun <T : Any> queryAllRecent(
    bookId: String,
    permission: Long,
    mapper: (
      bookId: String,
      id: String,
      parentId: String?,
      name: String,
      hidden: Boolean,
      iconId: String,
      iconUrl: String,
      creatorId: String,
      createdTime: Long?,
      modifierId: String,
      updatedTime: Long?,
      displayOrder: Long?,
      recentDisplayOrder: Long?,
      permission: Long,
    ) -> T,
  ): Query<T> = QueryAllRecentQuery(bookId, permission) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6)!!,
      cursor.getString(7)!!,
      cursor.getLong(8),
      cursor.getString(9)!!,
      cursor.getLong(10),
      cursor.getLong(11),
      cursor.getLong(12),
      cursor.getLong(13)!!
    )
  }

  public fun queryAllRecent(bookId: String, permission: Long): Query<DBMerchant> =
      queryAllRecent(bookId, permission) {
      bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId,
      updatedTime, displayOrder, recentDisplayOrder, permission_ ->
    DBMerchant(
      bookId,
      id,
      parentId,
      name,
      hidden,
      iconId,
      iconUrl,
      creatorId,
      createdTime,
      modifierId,
      updatedTime,
      displayOrder,
      recentDisplayOrder,
      permission_
    )
  }

  /**
   * Returns id and recentDisplayOrder only for the listed ids that belong to the book and have
   * recentDisplayOrder of 0 or more. Ids with no row or no recent order are simply missing from
   * the result.
   */
  public fun <T : Any> queryAllIdWithRecentOrder(
    bookId: String,
    ids: Collection<String>,
    mapper: (id: String, recentDisplayOrder: Long?) -> T,
  ): Query<T> = QueryAllIdWithRecentOrderQuery(bookId, ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)
    )
  }

  public fun queryAllIdWithRecentOrder(bookId: String, ids: Collection<String>):
      Query<QueryAllIdWithRecentOrder> = queryAllIdWithRecentOrder(bookId, ids) { id,
      recentDisplayOrder ->
    QueryAllIdWithRecentOrder(
      id,
      recentDisplayOrder
    )
  }

  /**
   * A null displayOrder stores NULL. Under queryAll's ascending sort, SQLite places NULL rows
   * before all numbered ones.
   */
  public suspend fun updateDisplayOrder(
    displayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(
      identifier = 1991368263,
      sql = """
  |UPDATE DBMerchant
  |SET displayOrder = ?
  |WHERE bookId = ? AND id = ?
  """.trimMargin(),
      parameters = 3,
      binders = {
        bindLong(0, displayOrder)
        bindString(1, bookId)
        bindString(2, id)
      }
    ).await()
    notifyQueries(1991368263) { emit ->
      emit("DBMerchant")
    }
  }

  /**
   * Sets -1 on every merchant of the book. The recentDisplayOrder >= 0 filters in queryAllRecent
   * and queryAllIdWithRecentOrder then drop them all.
   */
  public suspend fun cleanAllRecent(bookId: String) {
    driver.execute(
      identifier = -1103850683,
      sql = """
  |UPDATE DBMerchant
  |SET recentDisplayOrder = -1
  |WHERE bookId = ?
  """.trimMargin(),
      parameters = 1,
      binders = {
        bindString(0, bookId)
      }
    ).await()
    notifyQueries(-1103850683) { emit ->
      emit("DBMerchant")
    }
  }

  /**
   * Passing null also removes the merchant from the recent lists, because NULL >= 0 is never true
   * in SQL.
   */
  public suspend fun updateRecentDisplayOrder(
    recentDisplayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(
      identifier = -700241918,
      sql = """
  |UPDATE DBMerchant
  |SET recentDisplayOrder = ?
  |WHERE bookId = ? AND id = ?
  """.trimMargin(),
      parameters = 3,
      binders = {
        bindLong(0, recentDisplayOrder)
        bindString(1, bookId)
        bindString(2, id)
      }
    ).await()
    notifyQueries(-700241918) { emit ->
      emit("DBMerchant")
    }
  }

  /**
   * Keeps bookId and id, and binds them again on each execute, so a re-run after a notification
   * uses the same arguments. Listeners attach to the whole "DBMerchant" key. This means any write
   * in this class re-triggers the query, even one to a different book.
   */
  private inner class QueryQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMerchant", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMerchant", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = 774291542,
      sql = """
      |SELECT DBMerchant.bookId, DBMerchant.id, DBMerchant.parentId, DBMerchant.name, DBMerchant.hidden, DBMerchant.iconId, DBMerchant.iconUrl, DBMerchant.creatorId, DBMerchant.createdTime, DBMerchant.modifierId, DBMerchant.updatedTime, DBMerchant.displayOrder, DBMerchant.recentDisplayOrder, DBMerchant.permission
      |FROM DBMerchant
      |WHERE bookId = ? AND id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 2,
      binders = {
        bindString(0, this@QueryQuery.bookId)
        bindString(1, this@QueryQuery.id)
      }
    )

    override fun toString(): String = "Merchant.sq:query"
  }

  private inner class QueryAllQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMerchant", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMerchant", listener = listener)
    }

    /**
     * In SQLite, & binds tighter than =, so the condition reads ? = (? & permission). For example,
     * with permission 6 (binary 110), a row with 7 matches because 6 & 7 = 6. A row with 4 fails
     * because 6 & 4 = 4. A permission of 0 matches every row of the book.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -1349953173,
      sql = """
      |SELECT DBMerchant.bookId, DBMerchant.id, DBMerchant.parentId, DBMerchant.name, DBMerchant.hidden, DBMerchant.iconId, DBMerchant.iconUrl, DBMerchant.creatorId, DBMerchant.createdTime, DBMerchant.modifierId, DBMerchant.updatedTime, DBMerchant.displayOrder, DBMerchant.recentDisplayOrder, DBMerchant.permission
      |FROM DBMerchant
      |WHERE bookId = ? AND ? = ? & permission ORDER BY displayOrder
      """.trimMargin(),
      mapper = mapper,
      parameters = 3,
      binders = {
        bindString(0, this@QueryAllQuery.bookId)
        bindLong(1, this@QueryAllQuery.permission)
        bindLong(2, this@QueryAllQuery.permission)
      }
    )

    override fun toString(): String = "Merchant.sq:queryAll"
  }

  private inner class QueryAllRecentQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMerchant", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMerchant", listener = listener)
    }

    /**
     * With recentDisplayOrder values 5, 2, -1 and NULL, only the rows with 5 and 2 come back, in
     * that order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -582447194,
      sql = """
      |SELECT DBMerchant.bookId, DBMerchant.id, DBMerchant.parentId, DBMerchant.name, DBMerchant.hidden, DBMerchant.iconId, DBMerchant.iconUrl, DBMerchant.creatorId, DBMerchant.createdTime, DBMerchant.modifierId, DBMerchant.updatedTime, DBMerchant.displayOrder, DBMerchant.recentDisplayOrder, DBMerchant.permission
      |FROM DBMerchant
      |WHERE bookId = ? AND ? = ? & permission AND recentDisplayOrder >= 0 ORDER BY recentDisplayOrder DESC LIMIT 10
      """.trimMargin(),
      mapper = mapper,
      parameters = 3,
      binders = {
        bindString(0, this@QueryAllRecentQuery.bookId)
        bindLong(1, this@QueryAllRecentQuery.permission)
        bindLong(2, this@QueryAllRecentQuery.permission)
      }
    )

    override fun toString(): String = "Merchant.sq:queryAllRecent"
  }

  private inner class QueryAllIdWithRecentOrderQuery<out T : Any>(
    public val bookId: String,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMerchant", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMerchant", listener = listener)
    }

    /**
     * The placeholder list is rebuilt on every execute, so its size follows ids.size at the time
     * the query runs. The identifier is null for the same reason as in deleteBatch.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsIndexes = createArguments(count = ids.size)
      return driver.executeQuery(
          identifier = null,
          sql = """
          |SELECT id, recentDisplayOrder
          |FROM DBMerchant
          |WHERE bookId = ? AND id IN $idsIndexes AND recentDisplayOrder >= 0
          """.trimMargin(),
          mapper = mapper,
          parameters = 1 + ids.size,
          binders = {
            bindString(0, this@QueryAllIdWithRecentOrderQuery.bookId)
            ids.forEachIndexed { index, id ->
              bindString(index + 1, id)
            }
          }
      )
    }

    override fun toString(): String = "Merchant.sq:queryAllIdWithRecentOrder"
  }
}
