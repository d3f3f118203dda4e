/*
 * Reads and writes rows of the DBProject table for a single bookId, through a SqlDriver, mapping
 * each row into a DBProject or into a caller-supplied type. Each write method suspends until the
 * driver finishes its statement, then calls notifyQueries with the "DBProject" table name. Each
 * Query object built here registers its listeners on that same table name, so a live query re-runs
 * after any write. Read methods come in pairs: a generic form that takes a positional mapper, and
 * a shorter form that builds the default row type from that mapper.
 */
package com.ixterio.kmp.db.tag

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.ixterio.kmp.db.tag.project.QueryAllIdWithRecentOrder

import migrations.DBProject

/**
 * The driver is handed to SuspendingTransacterImpl, which supplies the driver property,
 * notifyQueries and createArguments that every method below relies on.
 */
public class ProjectQueries(
  driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
  /**
   * Sets recentDisplayOrder to -1 for every project in the book, which removes all of them from
   * the recent lists, since both recent queries keep only rows with recentDisplayOrder >= 0.
   */
  public suspend fun cleanAllRecent(bookId: String) {
    driver.execute(-2061031842, """
        |UPDATE DBProject
        |SET recentDisplayOrder = -1
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await().also {
          // Listeners run only after await returns, so a re-running query sees the updated rows
          // rather than the old ones.
          notifyQueries(-2061031842) { emit ->
            emit("DBProject")
          }
        }
  }

  /**
   * Removes every project row of the book, whatever its parent or permission.
   */
  public suspend fun clear(bookId: String) {
    driver.execute(-1424409950, """
        |DELETE FROM DBProject
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await().also {
          notifyQueries(-1424409950) { emit ->
            emit("DBProject")
          }
        }
  }

  public suspend fun deleteBatch(bookId: String, ids: Collection<String>) {
    // createArguments turns a count into a parenthesised list of placeholders, so three ids give a
    // list of three question marks, which fills the IN clause below.
    val idPlaceholders = createArguments(count = ids.size)
    // The statement text changes with ids.size, so null is passed in place of a fixed statement
    // identifier, unlike the fixed-text statements elsewhere in this class.
    driver.execute(null, """
        |DELETE FROM DBProject
        |WHERE bookId = ? AND id IN $idPlaceholders
        """.trimMargin(), ids.size + 1) {
          // Binding goes strictly in order. For ids ["a","b"], bookId goes to index 0, "a" to
          // index 1 and "b" to index 2, giving ids.size + 1 = 3 parameters, which matches the
          // count passed to execute.
          var parameterIndex = 0
          bindString(parameterIndex++, bookId)
          ids.forEach {
            bindString(parameterIndex++, it)
          }
        }.await().also {
          notifyQueries(-2051840796) { emit ->
            emit("DBProject")
          }
        }
  }

  public suspend fun `delete`(bookId: String, id: String) {
    driver.execute(-1184658442, """
        |DELETE FROM DBProject
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 2) {
          bindString(0, bookId)
          bindString(1, id)
        }.await().also {
          notifyQueries(-1184658442) { emit ->
            emit("DBProject")
          }
        }
  }

  /**
   * The lambda's parameters arrive in the same column order as the generic overload's mapper and
   * are passed straight through into DBProject. The row's bookId is named bookId_ so that it does
   * not shadow the function argument.
   */
  public fun queryAll(bookId: String, permission: Long): Query<DBProject> = queryAll(bookId,
      permission) { bookId_, id, parentId, name, hidden, iconId, iconUrl, creatorId,
      createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder, permission ->
    DBProject(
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
      permission
    )
  }

  /**
   * The cursor is read by column position 0 to 13, so the mapper's parameter order must stay in
   * step with the SELECT list in QueryAllQuery. Columns read with !! throw a NullPointerException
   * during mapping if the stored value is NULL, while parentId, createdTime, updatedTime,
   * displayOrder and recentDisplayOrder may be null.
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
   * INSERT OR REPLACE means that a row clashing with an existing one on a uniqueness constraint
   * replaces it in SQLite, so this call both adds new projects and overwrites stored ones.
   */
  public suspend fun insert(project: DBProject) {
    driver.execute(-1032992508, """
        |INSERT OR REPLACE
        |INTO DBProject (bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder, permission)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 14) {
          bindString(0, project.bookId)
          bindString(1, project.id)
          // parentId is nullable, and binding null stores SQL NULL, which is how a project with no
          // parent is written.
          bindString(2, project.parentId)
          bindString(3, project.name)
          bindBoolean(4, project.hidden)
          bindString(5, project.iconId)
          bindString(6, project.iconUrl)
          bindString(7, project.creatorId)
          bindLong(8, project.createdTime)
          bindString(9, project.modifierId)
          bindLong(10, project.updatedTime)
          bindLong(11, project.displayOrder)
          bindLong(12, project.recentDisplayOrder)
          bindLong(13, project.permission)
        }.await().also {
          notifyQueries(-1032992508) { emit ->
            emit("DBProject")
          }
        }
  }

  /**
   * Returns, for the given ids in this book, each id paired with its recentDisplayOrder. Ids whose
   * order is negative or NULL are left out by the query's filter.
   */
  public fun queryAllIdWithRecentOrder(bookId: String, ids: Collection<String>):
      Query<QueryAllIdWithRecentOrder> = queryAllIdWithRecentOrder(bookId, ids) { id,
      recentDisplayOrder ->
    QueryAllIdWithRecentOrder(
      id,
      recentDisplayOrder
    )
  }

  /**
   * Column 0 is the id, which must be non-null. Column 1 may be NULL in the row type, although the
   * query's >= 0 filter already excludes NULL rows.
   */
  public fun <T : Any> queryAllIdWithRecentOrder(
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
   * Builds DBProject rows for the recent list of the book, using the same positional mapping as
   * queryAll.
   */
  public fun queryAllRecent(bookId: String, permission: Long): Query<DBProject> =
      queryAllRecent(bookId, permission) { bookId_, id, parentId, name, hidden, iconId, iconUrl,
      creatorId, createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder, permission
      ->
    DBProject(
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
      permission
    )
  }

  /**
   * Same column layout and null rules as the generic queryAll. Only the backing query differs,
   * which filters and orders by recentDisplayOrder.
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

  /**
   * Looks up projects by bookId and id together. The result holds every row matching both, which
   * may be none.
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
   * A null displayOrder stores NULL. If no row matches bookId and id, nothing changes, but
   * listeners are still notified after the statement completes.
   */
  public suspend fun updateDisplayOrder(
    displayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(-1920779040, """
        |UPDATE DBProject
        |SET displayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, displayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await().also {
          notifyQueries(-1920779040) { emit ->
            emit("DBProject")
          }
        }
  }

  /**
   * Any value below zero, such as the -1 used by cleanAllRecent, takes the project out of both
   * recent queries. A NULL value does the same, since NULL >= 0 is not true in SQL.
   */
  public suspend fun updateRecentDisplayOrder(
    recentDisplayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(-206606373, """
        |UPDATE DBProject
        |SET recentDisplayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, recentDisplayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await().also {
          notifyQueries(-206606373) { emit ->
            emit("DBProject")
          }
        }
  }

  /**
   * The row's id is named id_ so that it does not shadow the id argument, and all fourteen values
   * are passed straight into DBProject.
   */
  public fun query(bookId: String, id: String): Query<DBProject> = query(bookId, id) { bookId_, id_,
      parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime,
      displayOrder, recentDisplayOrder, permission ->
    DBProject(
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
      permission
    )
  }

  private inner class QueryAllFirstProjectQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2102940755, """
    |SELECT DBProject.bookId, DBProject.id, DBProject.parentId, DBProject.name, DBProject.hidden, DBProject.iconId, DBProject.iconUrl, DBProject.creatorId, DBProject.createdTime, DBProject.modifierId, DBProject.updatedTime, DBProject.displayOrder, DBProject.recentDisplayOrder, DBProject.permission
    |FROM DBProject
    |WHERE bookId = ? AND ? = ? & permission AND parentId IS NULL
    """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun toString(): String = "Project.sq:queryAllFirstProject"
  }

  /**
   * Listeners are attached per table name, so any write that emits "DBProject" marks this query
   * for a re-run, whatever ids it holds.
   */
  private inner class QueryAllIdWithRecentOrderQuery<out T : Any>(
    public val bookId: String,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    /**
     * The placeholder list is built on each execute from the current ids, so the SQL text and the
     * parameter count (ids.size + 1) are worked out again for every run.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idPlaceholders = createArguments(count = ids.size)
      return driver.executeQuery(null, """
      |SELECT id, recentDisplayOrder
      |FROM DBProject
      |WHERE bookId = ? AND id IN $idPlaceholders AND recentDisplayOrder >= 0
      """.trimMargin(), mapper, ids.size + 1) {
        var parameterIndex = 0
        bindString(parameterIndex++, bookId)
        ids.forEach {
          bindString(parameterIndex++, it)
        }
      }
    }

    override fun toString(): String = "Project.sq:queryAllIdWithRecentOrder"
  }

  /**
   * Lists the projects of a book that the permission argument allows, ordered by displayOrder. In
   * SQLite, NULL displayOrder rows sort first in ascending order.
   */
  private inner class QueryAllQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    /**
     * In SQLite, & binds tighter than =, so the test reads "permission argument = argument & row
     * permission" and passes only when the row has every bit of the argument set. With argument 4,
     * a row permission of 6 passes because 6 & 4 = 4, while 3 fails because 3 & 4 = 0. An argument
     * of 0 lets every row through.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2018145092, """
    |SELECT DBProject.bookId, DBProject.id, DBProject.parentId, DBProject.name, DBProject.hidden, DBProject.iconId, DBProject.iconUrl, DBProject.creatorId, DBProject.createdTime, DBProject.modifierId, DBProject.updatedTime, DBProject.displayOrder, DBProject.recentDisplayOrder, DBProject.permission
    |FROM DBProject
    |WHERE bookId = ? AND ? = ? & permission ORDER BY displayOrder
    """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      // The same permission value is bound to both placeholders, since the mask test names the
      // argument twice.
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun toString(): String = "Project.sq:queryAll"
  }

  /**
   * Keeps rows whose recentDisplayOrder is non-negative and that pass the same permission mask,
   * largest order first, and returns at most 10. With orders 3, 12 and -1, it returns 12 then 3.
   */
  private inner class QueryAllRecentQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1539628353, """
    |SELECT DBProject.bookId, DBProject.id, DBProject.parentId, DBProject.name, DBProject.hidden, DBProject.iconId, DBProject.iconUrl, DBProject.creatorId, DBProject.createdTime, DBProject.modifierId, DBProject.updatedTime, DBProject.displayOrder, DBProject.recentDisplayOrder, DBProject.permission
    |FROM DBProject
    |WHERE bookId = ? AND ? = ? & permission AND recentDisplayOrder >= 0 ORDER BY recentDisplayOrder DESC LIMIT 10
    """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun toString(): String = "Project.sq:queryAllRecent"
  }

  private inner class QueryAllSecondProjectQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-395141343, """
    |SELECT child.bookId, child.id, child.parentId, child.name, child.hidden, child.iconId, child.iconUrl, child.creatorId, child.createdTime, child.modifierId, child.updatedTime, child.displayOrder, child.recentDisplayOrder, child.permission, parent.name AS parentName
    |FROM DBProject child
    |LEFT JOIN DBProject parent
    |ON child.bookId = parent.bookId AND child.parentId = parent.id
    |WHERE child.bookId = ? AND ? = ? & child.permission AND child.parentId IS NOT NULL
    """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun toString(): String = "Project.sq:queryAllSecondProject"
  }

  private inner class QueryQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    /**
     * Both bookId and id must match, and the selected columns are in the same order the generic
     * query mapper reads them.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1411212003, """
    |SELECT DBProject.bookId, DBProject.id, DBProject.parentId, DBProject.name, DBProject.hidden, DBProject.iconId, DBProject.iconUrl, DBProject.creatorId, DBProject.createdTime, DBProject.modifierId, DBProject.updatedTime, DBProject.displayOrder, DBProject.recentDisplayOrder, DBProject.permission
    |FROM DBProject
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, bookId)
      bindString(1, id)
    }

    /**
     * The label returned by toString names the statement that this query object runs.
     */
    override fun toString(): String = "Project.sq:query"
  }
}
