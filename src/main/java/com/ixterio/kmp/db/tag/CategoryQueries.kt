/*
 * Reads and writes the category rows of one book in the DBCategory table, through SQLDelight
 * queries and suspending update, delete and insert statements. Each public read method builds one
 * of the private Query subclasses. That subclass binds the parameters and runs the SQL, then
 * passes each cursor row through a positional mapper that decodes tradeType with the adapter.
 * Every write awaits its statement and then calls notifyQueries with the table name DBCategory.
 * Every Query subclass registers its listeners under that same name, so any live query on the
 * table runs again after any write. The recent ordering lives in recentDisplayOrder, and only
 * values of zero or more count as recent.
 */
package com.ixterio.kmp.db.tag

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ixterio.kmp.db.tag.category.QueryAllIdWithRecentOrder
import com.ixterio.kmp.expense.source.local.entity.DBCategoryType
import migrations.DBCategory

/**
 * Takes the driver used by SuspendingTransacterImpl and the adapter that turns DBCategoryType into
 * its stored string and back; the adapter is used on every bind and every read of tradeType.
 */
public class CategoryQueries(
  driver: SqlDriver,
  private val DBCategoryAdapter: DBCategory.Adapter,
) : SuspendingTransacterImpl(driver) {
  /**
   * Returns up to ten recently used categories as DBCategory objects by passing a constructor
   * mapper to queryRecentMapped; here a null tradeType means no trade type filter, unlike in
   * cleanAllRecent and delete.
   */
  public fun queryRecent(
    bookId: String,
    tradeType: DBCategoryType?,
    permission: Long,
  ): Query<DBCategory> = queryRecentMapped(bookId, tradeType, permission) { bookId_, id, parentId,
      name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime,
      displayOrder, recentDisplayOrder, permission_, tradeType_ ->
    DBCategory(
      bookId_,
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
      permission_,
      tradeType_,
    )
  }

  /**
   * Reads columns by position 0 to 14 in the SELECT order of QueryRecentQuery, so the column list
   * and these indexes must change together. Non-null values use !!, so a NULL in such a column
   * throws NullPointerException when the row is mapped; tradeType is decoded only when the stored
   * string is not null.
   */
  public fun <T : Any> queryRecentMapped(
    bookId: String,
    tradeType: DBCategoryType?,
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
      tradeType: DBCategoryType?,
    ) -> T,
  ): Query<T> = QueryRecentQuery(bookId, tradeType, permission) { cursor ->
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
      cursor.getLong(13)!!,
      cursor.getString(14)?.let { DBCategoryAdapter.tradeTypeAdapter.decode(it) }
    )
  }

  /**
   * Sets the manual sort position of one category; passing null stores NULL, which SQLite sorts
   * before any number in the ascending ORDER BY of queryAll.
   */
  public suspend fun updateDisplayOrder(
    displayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(identifier = -1161763587, """
        |UPDATE DBCategory
        |SET displayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), parameters = 3) {
          bindLong(0, displayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    // Runs only after await returns, so listeners on DBCategory query again once the update has
    // been applied.
    notifyQueries(-1161763587) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Sets the recent position of one category. The recent queries only see rows with a value of
   * zero or more, so null or a negative value removes the category from the recent list, and a
   * larger value ranks it higher in queryRecent.
   */
  public suspend fun updateRecentDisplayOrder(
    recentDisplayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(identifier = -1809592776, """
        |UPDATE DBCategory
        |SET recentDisplayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), parameters = 3) {
          bindLong(0, recentDisplayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(-1809592776) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Marks all categories of a book and trade type as not recent by writing -1, which fails the
   * recentDisplayOrder >= 0 filter of both recent queries; with a null tradeType only rows whose
   * stored tradeType is NULL are changed.
   */
  public suspend fun cleanAllRecent(bookId: String, tradeType: DBCategoryType?) {
    // A null tradeType has to be compared with IS, since = never matches NULL.
    driver.execute(identifier = null, """
        |UPDATE DBCategory
        |SET recentDisplayOrder = -1
        |WHERE bookId = ? AND tradeType ${if (tradeType == null) "IS" else "="} ?
        """.trimMargin(), parameters = 2) {
          bindString(0, bookId)
          // Binds NULL when tradeType is null, which pairs with the IS form so the comparison
          // matches stored NULL values.
          bindString(1, tradeType?.let { DBCategoryAdapter.tradeTypeAdapter.encode(it) })
        }.await()
    notifyQueries(-200317701) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Deletes every category of the book, whatever its trade type or permission.
   */
  public suspend fun clear(bookId: String) {
    driver.execute(identifier = -1910790299, """
        |DELETE FROM DBCategory
        |WHERE bookId = ?
        """.trimMargin(), parameters = 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(-1910790299) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Deletes one category only if bookId, id and tradeType all match. A tradeType that differs from
   * the stored one, or null against a stored non-null value, deletes nothing and raises no error,
   * and listeners are still notified.
   */
  public suspend fun delete(
    bookId: String,
    id: String,
    tradeType: DBCategoryType?,
  ) {
    // The SQL text differs between the IS and = forms, so a null identifier is passed instead of
    // one fixed statement identifier for both texts.
    driver.execute(identifier = null, """
        |DELETE FROM DBCategory
        |WHERE bookId = ? AND id = ? AND tradeType ${if (tradeType == null) "IS" else "="} ?
        """.trimMargin(), parameters = 3) {
          bindString(0, bookId)
          bindString(1, id)
          bindString(2, tradeType?.let { DBCategoryAdapter.tradeTypeAdapter.encode(it) })
        }.await()
    notifyQueries(917419923) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Deletes the given ids of one book in a single statement. createArguments builds one
   * placeholder per id: for ids [a, b] the SQL ends in IN (?, ?) with three parameters, bookId at
   * index 0 and the ids at 1 and 2.
   */
  public suspend fun deleteBatch(bookId: String, ids: Collection<String>) {
    val idIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text changes with the number of ids.
    driver.execute(identifier = null, """
        |DELETE FROM DBCategory
        |WHERE bookId = ? AND id IN $idIndexes
        """.trimMargin(), parameters = 1 + ids.size) {
          bindString(0, bookId)
          ids.forEachIndexed { index, id_ ->
              bindString(index + 1, id_)
          }
        }.await()
    notifyQueries(194245479) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Writes all fifteen columns in the order of the column list. INSERT OR REPLACE removes any
   * existing row that conflicts on a uniqueness constraint before inserting, so inserting an
   * existing category overwrites it instead of failing.
   */
  public suspend fun insert(DBCategory: DBCategory) {
    driver.execute(identifier = 1069085857, """
        |INSERT OR REPLACE
        |INTO DBCategory (bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder, permission, tradeType)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), parameters = 15) {
          bindString(0, DBCategory.bookId)
          bindString(1, DBCategory.id)
          bindString(2, DBCategory.parentId)
          bindString(3, DBCategory.name)
          bindBoolean(4, DBCategory.hidden)
          bindString(5, DBCategory.iconId)
          bindString(6, DBCategory.iconUrl)
          bindString(7, DBCategory.creatorId)
          bindLong(8, DBCategory.createdTime)
          bindString(9, DBCategory.modifierId)
          bindLong(10, DBCategory.updatedTime)
          bindLong(11, DBCategory.displayOrder)
          bindLong(12, DBCategory.recentDisplayOrder)
          bindLong(13, DBCategory.permission)
          // Stores tradeType as the adapter's encoded string, or NULL when it is absent.
          bindString(14, DBCategory.tradeType?.let { DBCategoryAdapter.tradeTypeAdapter.encode(it) })
        }.await()
    notifyQueries(1069085857) { emit ->
      emit("DBCategory")
    }
  }

  /**
   * Returns every category of a book that carries all the requested permission bits, as DBCategory
   * objects sorted by displayOrder.
   */
  public fun queryAll(
    bookId: String,
    tradeType: DBCategoryType?,
    permission: Long,
  ): Query<DBCategory> = queryAllMapped(bookId, tradeType, permission) { bookId_, id, parentId, name,
      hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder,
      recentDisplayOrder, permission_, tradeType_ ->
    DBCategory(
      bookId_,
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
      permission_,
      tradeType_,
    )
  }

  /**
   * Reads columns by position exactly as queryRecentMapped does; only the Query subclass, and so
   * the WHERE and ORDER BY, differs.
   */
  public fun <T : Any> queryAllMapped(
    bookId: String,
    tradeType: DBCategoryType?,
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
      tradeType: DBCategoryType?,
    ) -> T,
  ): Query<T> = QueryAllQuery(bookId, tradeType, permission) { cursor ->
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
      cursor.getLong(13)!!,
      cursor.getString(14)?.let { DBCategoryAdapter.tradeTypeAdapter.decode(it) }
    )
  }

  /**
   * Returns top-level categories, those whose parentId equals 0, across all trade types; rows with
   * a NULL parentId do not match.
   */
  public fun queryAllFirstCategory(bookId: String, permission: Long): Query<DBCategory> =
      queryAllFirstCategoryMapped(bookId, permission) { bookId_, id, parentId, name, hidden, iconId,
      iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder,
      permission_, tradeType ->
    DBCategory(
      bookId_,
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
      permission_,
      tradeType,
    )
  }

  /**
   * The column indexes follow the SELECT list of QueryAllFirstCategoryQuery, which matches the
   * other full-row queries.
   */
  public fun <T : Any> queryAllFirstCategoryMapped(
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
      tradeType: DBCategoryType?,
    ) -> T,
  ): Query<T> = QueryAllFirstCategoryQuery(bookId, permission) { cursor ->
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
      cursor.getLong(13)!!,
      cursor.getString(14)?.let { DBCategoryAdapter.tradeTypeAdapter.decode(it) }
    )
  }

  /**
   * Looks up one category by book and id with a caller-supplied mapper; the Query yields no rows
   * when nothing matches.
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
      tradeType: DBCategoryType?,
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
      cursor.getLong(13)!!,
      cursor.getString(14)?.let { DBCategoryAdapter.tradeTypeAdapter.decode(it) }
    )
  }

  /**
   * Returns id and recentDisplayOrder for those of the given ids that are currently recent, so
   * callers can check or reorder recent entries without loading whole rows.
   */
  public fun queryAllIdWithRecentOrder(bookId: String, ids: Collection<String>):
      Query<QueryAllIdWithRecentOrder> = queryAllIdWithRecentOrderMapped(bookId, ids) { id_,
      recentDisplayOrder ->
    QueryAllIdWithRecentOrder(
      id_,
      recentDisplayOrder,
    )
  }

  /**
   * Maps column 0 to id and column 1 to recentDisplayOrder, matching the two-column SELECT.
   */
  public fun <T : Any> queryAllIdWithRecentOrderMapped(
    bookId: String,
    ids: Collection<String>,
    mapper: (
      id: String,
      recentDisplayOrder: Long?,
    ) -> T,
  ): Query<T> = QueryAllIdWithRecentOrderQuery(bookId, ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)
    )
  }

  /**
   * Returns child categories, each with its parent's name carried in parentName.
   */
  public fun queryAllSecondCategory(bookId: String, permission: Long):
      Query<QueryAllSecondCategory> = queryAllSecondCategoryMapped(bookId, permission) { bookId_, id,
      parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime,
      displayOrder, recentDisplayOrder, permission_, tradeType, parentName ->
    QueryAllSecondCategory(
      bookId_,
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
      permission_,
      tradeType,
      parentName,
    )
  }

  /**
   * Reads the same fifteen columns as the other full-row queries plus parentName at index 15,
   * which is read without !! and may be null.
   */
  public fun <T : Any> queryAllSecondCategoryMapped(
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
      tradeType: DBCategoryType?,
      parentName: String?,
    ) -> T,
  ): Query<T> = QueryAllSecondCategoryQuery(bookId, permission) { cursor ->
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
      cursor.getLong(13)!!,
      cursor.getString(14)?.let { DBCategoryAdapter.tradeTypeAdapter.decode(it) },
      cursor.getString(15)
    )
  }

  /**
   * Single-row lookup that builds DBCategory by passing a constructor mapper to the generic query
   * overload.
   */
  public fun query(bookId: String, id: String): Query<DBCategory> = query(bookId, id) {
      bookId_, id_, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId,
      updatedTime, displayOrder, recentDisplayOrder, permission, tradeType ->
    DBCategory(
      bookId_,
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
      permission,
      tradeType,
    )
  }

  /**
   * Backs queryRecent. tradeType is fixed for each instance, so the IS or = choice in the SQL
   * stays the same on every execution and rerun.
   */
  private inner class QueryRecentQuery<out T : Any>(
    public val bookId: String,
    public val tradeType: DBCategoryType?,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the table name DBCategory, the name every write in this class notifies, so
     * this query runs again after any insert, update or delete on the table.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    /**
     * tradeTypeValue is bound twice. The first copy makes (? IS NULL OR ...) true when no trade
     * type is given, so every trade type passes, and the second is compared to the column. Rows
     * are then sorted by recentDisplayOrder descending and cut to 10.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null,
        """
    |SELECT DBCategory.bookId, DBCategory.id, DBCategory.parentId, DBCategory.name, DBCategory.hidden, DBCategory.iconId, DBCategory.iconUrl, DBCategory.creatorId, DBCategory.createdTime, DBCategory.modifierId, DBCategory.updatedTime, DBCategory.displayOrder, DBCategory.recentDisplayOrder, DBCategory.permission, DBCategory.tradeType
    |FROM DBCategory
    |WHERE bookId = ? AND (? IS NULL OR tradeType ${if (tradeType == null) "IS" else "="} ?) AND ? = ? & permission AND recentDisplayOrder >= 0 ORDER BY recentDisplayOrder DESC LIMIT 10
    """.trimMargin(), mapper, 5) {
      val tradeTypeValue = tradeType?.let { DBCategoryAdapter.tradeTypeAdapter.encode(it) }
      bindString(0, bookId)
      bindString(1, tradeTypeValue)
      bindString(2, tradeTypeValue)
      // Permission is bound twice for ? = ? & permission, which holds only when every requested
      // bit is set in the row. Requesting 6 matches a row with 7, since 6 & 7 = 6, but not a row
      // with 4, since 6 & 4 = 4.
      bindLong(3, permission)
      bindLong(4, permission)
    }

    override fun toString(): String = "Category.sq:queryRecent"
  }

  private inner class QueryAllQuery<out T : Any>(
    public val bookId: String,
    public val tradeType: DBCategoryType?,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    /**
     * Uses the same trade type and permission filters as QueryRecentQuery but has no recent filter
     * or limit, and sorts by displayOrder ascending.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(null, """
    |SELECT DBCategory.bookId, DBCategory.id, DBCategory.parentId, DBCategory.name, DBCategory.hidden, DBCategory.iconId, DBCategory.iconUrl, DBCategory.creatorId, DBCategory.createdTime, DBCategory.modifierId, DBCategory.updatedTime, DBCategory.displayOrder, DBCategory.recentDisplayOrder, DBCategory.permission, DBCategory.tradeType
    |FROM DBCategory
    |WHERE bookId = ? AND (? IS NULL OR tradeType ${if (tradeType == null) "IS" else "="} ?) AND ? = ? & permission ORDER BY displayOrder
    """.trimMargin(), mapper, 5) {
      val tradeTypeValue = tradeType?.let { DBCategoryAdapter.tradeTypeAdapter.encode(it) }
      bindString(0, bookId)
      bindString(1, tradeTypeValue)
      bindString(2, tradeTypeValue)
      bindLong(3, permission)
      bindLong(4, permission)
    }

    override fun toString(): String = "Category.sq:queryAll"
  }

  private inner class QueryAllFirstCategoryQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    /**
     * Passes a fixed identifier since this SQL text never changes; with no ORDER BY, the query
     * does not set the order of rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-890899027,
        """
    |SELECT DBCategory.bookId, DBCategory.id, DBCategory.parentId, DBCategory.name, DBCategory.hidden, DBCategory.iconId, DBCategory.iconUrl, DBCategory.creatorId, DBCategory.createdTime, DBCategory.modifierId, DBCategory.updatedTime, DBCategory.displayOrder, DBCategory.recentDisplayOrder, DBCategory.permission, DBCategory.tradeType
    |FROM DBCategory
    |WHERE bookId = ? AND ? = ? & permission AND parentId = 0
    """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun toString(): String = "Category.sq:queryAllFirstCategory"
  }

  private inner class QueryAllIdWithRecentOrderQuery<out T : Any>(
    public val bookId: String,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    /**
     * Builds the placeholder list on each execution from the ids held by this instance, so the
     * parameter count 1 + ids.size always matches the SQL text. The identifier is null because
     * that text depends on the number of ids.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idIndexes = createArguments(count = ids.size)
      return driver.executeQuery(null, """
      |SELECT id, recentDisplayOrder
      |FROM DBCategory
      |WHERE bookId = ? AND id IN $idIndexes AND recentDisplayOrder >= 0
      """.trimMargin(), mapper, 1 + ids.size) {
        // bookId takes index 0, so each id is bound at its position in ids plus one.
        bindString(0, bookId)
        ids.forEachIndexed { index, id_ ->
            bindString(index + 1, id_)
        }
      }
    }

    override fun toString(): String = "Category.sq:queryAllIdWithRecentOrder"
  }

  private inner class QueryAllSecondCategoryQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    /**
     * The LEFT JOIN finds each child's parent in the same book. parent.id <> 0 is not true when no
     * parent row matched, so children without a parent row are dropped, as are children whose
     * parent row has id 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-332579949,
        """
    |SELECT child.bookId, child.id, child.parentId, child.name, child.hidden, child.iconId, child.iconUrl, child.creatorId, child.createdTime, child.modifierId, child.updatedTime, child.displayOrder, child.recentDisplayOrder, child.permission, child.tradeType, parent.name AS parentName
    |FROM DBCategory child
    |LEFT JOIN DBCategory parent
    |ON child.bookId = parent.bookId AND child.parentId = parent.id
    |WHERE child.bookId = ? AND ? = ? & child.permission AND parent.id <> 0
    """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun toString(): String = "Category.sq:queryAllSecondCategory"
  }

  /**
   * Backs both query overloads and matches on bookId and id only, with no permission or tradeType
   * filter.
   */
  private inner class QueryQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1897592352,
        """
    |SELECT DBCategory.bookId, DBCategory.id, DBCategory.parentId, DBCategory.name, DBCategory.hidden, DBCategory.iconId, DBCategory.iconUrl, DBCategory.creatorId, DBCategory.createdTime, DBCategory.modifierId, DBCategory.updatedTime, DBCategory.displayOrder, DBCategory.recentDisplayOrder, DBCategory.permission, DBCategory.tradeType
    |FROM DBCategory
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, bookId)
      bindString(1, id)
    }

    override fun toString(): String = "Category.sq:query"
  }
}
