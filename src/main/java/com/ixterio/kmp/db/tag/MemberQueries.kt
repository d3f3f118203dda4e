/*
 * Wraps SQL statements over the DBMember table, each scoped to one bookId, as suspending writes
 * and as observable Query objects. Every write runs through the driver, waits for it to finish,
 * then calls notifyQueries with the table name "DBMember". Every Query subclass registers its
 * listeners on that same table name, so any write makes all live member queries re-run. Reads hand
 * cursor columns by position to a caller-supplied mapper, and the overloads without a mapper use
 * that path to build DBMember rows. memberType and memberOwner pass through DBMemberAdapter, which
 * encodes them on write and decodes them on read.
 */
package com.ixterio.kmp.db.tag

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ixterio.kmp.db.tag.member.QueryAllIdWithRecentOrder
import com.ixterio.kmp.expense.source.local.entity.DBMemberType
import migrations.DBMember

/**
 * Gets the driver through SuspendingTransacterImpl, which also supplies notifyQueries and
 * createArguments. DBMemberAdapter converts memberType and memberOwner to and from stored strings.
 */
public class MemberQueries(
  driver: SqlDriver,
  private val DBMemberAdapter: DBMember.Adapter,
) : SuspendingTransacterImpl(driver) {
  /**
   * Marks every member of the book as not recent by setting recentDisplayOrder to -1. Both recent
   * reads require recentDisplayOrder >= 0, so these rows drop out of queryAllRecent and
   * queryAllIdWithRecentOrder until updateRecentDisplayOrder gives them a non-negative value
   * again.
   */
  public suspend fun cleanAllRecent(bookId: String) {
    driver.execute(1_743_315_607, """
        |UPDATE DBMember
        |SET recentDisplayOrder = -1
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    // Notifying only after the awaited write means listeners re-query once the change is in place.
    // Without this call, open queries would keep showing the old rows.
    notifyQueries(1_743_315_607) { emit ->
      emit("DBMember")
    }
  }

  /**
   * Deletes every member row of one book and leaves the rows of other books untouched.
   */
  public suspend fun clear(bookId: String) {
    driver.execute(1_279_076_937, """
        |DELETE FROM DBMember
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(1_279_076_937) { emit ->
      emit("DBMember")
    }
  }

  /**
   * Deletes the listed ids within one book in a single statement. A duplicate id only repeats a
   * placeholder and deletes nothing extra.
   */
  public suspend fun deleteBatch(bookId: String, ids: Collection<String>) {
    // Builds a parenthesized list with one ? per id, so three ids give three placeholders and a
    // bind count of 1 + 3 = 4.
    val idsPlaceholders = createArguments(count = ids.size)
     // The identifier is null because the SQL text changes with the number of ids, so the driver
     // does not cache it under one fixed key.
     driver.execute(null, """
    |DELETE FROM DBMember
    |WHERE bookId = ? AND id IN $idsPlaceholders
    """.trimMargin(), 1 + ids.size) {
      bindString(0, bookId)
      // Slot 0 holds bookId, so the id at a given index goes to slot 1 + index, matching the
      // placeholder order after "bookId = ?".
      ids.forEachIndexed { index, id ->
          bindString(1 + index, id)
      }
    }.await()
    notifyQueries(-199705781) { emit ->
        emit("DBMember")
    }
  }

  /**
   * Deletes only rows matching both bookId and id. If nothing matches, the table is unchanged, but
   * listeners are still notified.
   */
  public suspend fun delete(bookId: String, id: String) {
    driver.execute(1_019_056_431, """
        |DELETE FROM DBMember
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 2) {
          bindString(0, bookId)
          bindString(1, id)
        }.await()
    notifyQueries(1_019_056_431) { emit ->
      emit("DBMember")
    }
  }

  /**
   * Returns the book's members whose permission holds every bit of the given permission and whose
   * memberType is in memberTypeList, ordered by displayOrder and built as DBMember objects.
   */
  public fun queryAll(
    bookId: String,
    permission: Long,
    memberTypeList: Collection<DBMemberType?>,
  ): Query<DBMember> = queryAll(bookId, permission, memberTypeList) { bookId_, id, parentId, name, hidden,
      iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder,
      recentDisplayOrder, permission_, memberType_, memberId, memberNickName, memberOwner,
      memberRoleName, memberRemark, memberAvatar, memberUserId ->
    DBMember(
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
      memberType_,
      memberId,
      memberNickName,
      memberOwner,
      memberRoleName,
      memberRemark,
      memberAvatar,
      memberUserId
    )
  }

  /**
   * Applies the same filter as the DBMember overload but passes the 22 columns to mapper in SELECT
   * order. Required columns are read with !!, so a NULL in any of them throws while mapping.
   * memberType and memberOwner are decoded only when the stored string is non-null.
   */
  public fun <T : Any> queryAll(
    bookId: String,
    permission: Long,
    memberTypeList: Collection<DBMemberType?>,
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
      memberType: DBMemberType?,
      memberId: String?,
      memberNickName: String?,
      memberOwner: Boolean?,
      memberRoleName: String?,
      memberRemark: String?,
      memberAvatar: String?,
      memberUserId: String?,
    ) -> T,
  ): Query<T> = QueryAllQuery(bookId, permission, memberTypeList) { cursor ->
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
      cursor.getString(14)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { DBMemberAdapter.memberOwnerAdapter.decode(it) },
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21)
    )
  }

  /**
   * Writes all 22 columns of member. Under INSERT OR REPLACE, a row that collides with an existing
   * one on a uniqueness constraint replaces that row instead of failing, so this call serves for
   * both insert and overwrite.
   */
  public suspend fun insert(member: DBMember) {
    driver.execute(1_170_722_365, """
        |INSERT OR REPLACE
        |INTO DBMember (bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder, recentDisplayOrder, permission, memberType, memberId, memberNickName, memberOwner, memberRoleName, memberRemark, memberAvatar, memberUserId)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 22) {
          // Bind positions 0 to 21 follow the column list in the statement, so adding or
          // reordering a column means changing both lists together.
          bindString(0, member.bookId)
          bindString(1, member.id)
          bindString(2, member.parentId)
          bindString(3, member.name)
          bindBoolean(4, member.hidden)
          bindString(5, member.iconId)
          bindString(6, member.iconUrl)
          bindString(7, member.creatorId)
          bindLong(8, member.createdTime)
          bindString(9, member.modifierId)
          bindLong(10, member.updatedTime)
          bindLong(11, member.displayOrder)
          bindLong(12, member.recentDisplayOrder)
          bindLong(13, member.permission)
          // A null memberType or memberOwner binds SQL NULL without calling the adapter.
          bindString(14, member.memberType?.let { DBMemberAdapter.memberTypeAdapter.encode(it) })
          bindString(15, member.memberId)
          bindString(16, member.memberNickName)
          bindString(17, member.memberOwner?.let { DBMemberAdapter.memberOwnerAdapter.encode(it) })
          bindString(18, member.memberRoleName)
          bindString(19, member.memberRemark)
          bindString(20, member.memberAvatar)
          bindString(21, member.memberUserId)
        }.await()
    notifyQueries(1_170_722_365) { emit ->
      emit("DBMember")
    }
  }

  /**
   * Returns id and recentDisplayOrder for those of the given ids in the book whose
   * recentDisplayOrder is at least 0. Ids that are absent, cleared to -1, or NULL are left out,
   * and the SQL sets no result order.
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
   * Reads column 0 as a required id and column 1 as a nullable Long, although the filter passes
   * only non-negative, non-null orders.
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

  /**
   * Returns at most ten members of the book, highest recentDisplayOrder first. It uses the same
   * permission and memberType filter as queryAll but excludes rows whose recentDisplayOrder is
   * negative or NULL.
   */
  public fun queryAllRecent(
    bookId: String,
    permission: Long,
    memberTypeList: Collection<DBMemberType?>,
  ): Query<DBMember> = queryAllRecent(bookId, permission, memberTypeList) { bookId_, id, parentId,
      name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime,
      displayOrder, recentDisplayOrder, permission_, memberType_, memberId, memberNickName,
      memberOwner, memberRoleName, memberRemark, memberAvatar, memberUserId ->
    DBMember(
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
      memberType_,
      memberId,
      memberNickName,
      memberOwner,
      memberRoleName,
      memberRemark,
      memberAvatar,
      memberUserId
    )
  }

  /**
   * Reads columns exactly as the queryAll mapper overload does; only the WHERE, ORDER BY and LIMIT
   * clauses differ.
   */
  public fun <T : Any> queryAllRecent(
    bookId: String,
    permission: Long,
    memberTypeList: Collection<DBMemberType?>,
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
      memberType: DBMemberType?,
      memberId: String?,
      memberNickName: String?,
      memberOwner: Boolean?,
      memberRoleName: String?,
      memberRemark: String?,
      memberAvatar: String?,
      memberUserId: String?,
    ) -> T,
  ): Query<T> = QueryAllRecentQuery(bookId, permission, memberTypeList) { cursor ->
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
      cursor.getString(14)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { DBMemberAdapter.memberOwnerAdapter.decode(it) },
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21)
    )
  }

  /**
   * Reads the members matching both bookId and id and maps columns in the same positions and with
   * the same null rules as queryAll.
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
      memberType: DBMemberType?,
      memberId: String?,
      memberNickName: String?,
      memberOwner: Boolean?,
      memberRoleName: String?,
      memberRemark: String?,
      memberAvatar: String?,
      memberUserId: String?,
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
      cursor.getString(14)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { DBMemberAdapter.memberOwnerAdapter.decode(it) },
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21)
    )
  }

  /**
   * Sets the displayOrder that queryAll sorts by. Passing null stores SQL NULL, and SQLite sorts
   * NULLs before other values in ascending order, so such a member comes first.
   */
  public suspend fun updateDisplayOrder(
    displayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(-2_077_608_807, """
        |UPDATE DBMember
        |SET displayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, displayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(-2_077_608_807) { emit ->
      emit("DBMember")
    }
  }

  /**
   * Sets one member's recentDisplayOrder. A value of 0 or more makes the member eligible for the
   * recent queries, a negative value or null hides it, and larger values come earlier in
   * queryAllRecent.
   */
  public suspend fun updateRecentDisplayOrder(
    recentDisplayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(862_058_708, """
        |UPDATE DBMember
        |SET recentDisplayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, recentDisplayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(862_058_708) { emit ->
      emit("DBMember")
    }
  }

  /**
   * Convenience overload of query that builds DBMember. The lambda parameter is named id_ so it
   * does not shadow the id parameter.
   */
  public fun query(bookId: String, id: String): Query<DBMember> = query(bookId, id) { bookId_, id_,
      parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime,
      displayOrder, recentDisplayOrder, permission, memberType, memberId, memberNickName,
      memberOwner, memberRoleName, memberRemark, memberAvatar, memberUserId ->
    DBMember(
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
      memberType,
      memberId,
      memberNickName,
      memberOwner,
      memberRoleName,
      memberRemark,
      memberAvatar,
      memberUserId
    )
  }

  /**
   * Lazy Query whose SQL runs on each execute. It keeps the filter arguments as properties, so
   * every re-run after a DBMember notification binds the same values.
   */
  private inner class QueryAllQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    public val memberTypeList: Collection<DBMemberType?>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the same table name that every write in this class emits, which is what ties
     * writes to re-queries.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMember", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMember", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The placeholder count follows memberTypeList, so both the SQL text and the bind count 3 +
      // memberTypeList.size are rebuilt on every execute.
      val memberTypePlaceholders = createArguments(count = memberTypeList.size)
      // "? = ? & permission" checks that the requested mask, ANDed with the row's permission, is
      // unchanged; & binds tighter than = in SQLite. With a request of 5 (binary 101), a row of 7
      // gives 5 & 7 = 5 and matches, while a row of 4 gives 4 and is skipped. A request of 0
      // matches every row.
      return driver.executeQuery(null, """
    |SELECT DBMember.bookId, DBMember.id, DBMember.parentId, DBMember.name, DBMember.hidden, DBMember.iconId, DBMember.iconUrl, DBMember.creatorId, DBMember.createdTime, DBMember.modifierId, DBMember.updatedTime, DBMember.displayOrder, DBMember.recentDisplayOrder, DBMember.permission, DBMember.memberType, DBMember.memberId, DBMember.memberNickName, DBMember.memberOwner, DBMember.memberRoleName, DBMember.memberRemark, DBMember.memberAvatar, DBMember.memberUserId
    |FROM DBMember
    |WHERE bookId = ? AND ? = ? & permission AND memberType IN $memberTypePlaceholders ORDER BY displayOrder
    """.trimMargin(), mapper, 3 + memberTypeList.size) {
        // The counter moves through the slots in the order the placeholders appear: bookId, the
        // two permission slots, then one slot per memberType.
        var parameterIndex = 0
        bindString(parameterIndex++, bookId)
        bindLong(parameterIndex++, permission)
        // permission is bound twice because it fills both sides of the bitwise test.
        bindLong(parameterIndex++, permission)
        // A null entry binds SQL NULL, and an IN comparison against NULL is never true, so that
        // entry matches no row, including rows whose memberType is NULL.
        memberTypeList.forEach { memberType ->
            bindString(parameterIndex++, memberType?.let { DBMemberAdapter.memberTypeAdapter.encode(it) })
        }
      }
    }

    override fun toString(): String = "Member.sq:queryAll"
  }

  /**
   * Query behind queryAllIdWithRecentOrder. It rebuilds its SQL on each execute because the length
   * of the id list sets the placeholder count.
   */
  private inner class QueryAllIdWithRecentOrderQuery<out T : Any>(
    public val bookId: String,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMember", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMember", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(count = ids.size)
      // The null identifier keeps this variable-length statement out of the driver's statement
      // cache, as in deleteBatch.
      return driver.executeQuery(null, """
          |SELECT id, recentDisplayOrder
          |FROM DBMember
          |WHERE bookId = ? AND id IN $idsPlaceholders AND recentDisplayOrder >= 0
          """.trimMargin(), mapper, 1 + ids.size) {
        var parameterIndex = 0
        bindString(parameterIndex++, bookId)
        ids.forEach { id ->
            bindString(parameterIndex++, id)
        }
      }
    }

    override fun toString(): String = "Member.sq:queryAllIdWithRecentOrder"
  }

  /**
   * Query behind queryAllRecent. Its bind block has the same layout as QueryAllQuery's and must
   * follow the placeholder order of its own SQL.
   */
  private inner class QueryAllRecentQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    public val memberTypeList: Collection<DBMemberType?>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMember", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMember", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val memberTypePlaceholders = createArguments(count = memberTypeList.size)
      // Rows with a recentDisplayOrder below 0, or NULL, fail ">= 0". The rest sort in descending
      // order and LIMIT 10 cuts the list, so orders 12, 5, 0 and -1 return 12, 5, 0.
      return driver.executeQuery(null, """
    |SELECT DBMember.bookId, DBMember.id, DBMember.parentId, DBMember.name, DBMember.hidden, DBMember.iconId, DBMember.iconUrl, DBMember.creatorId, DBMember.createdTime, DBMember.modifierId, DBMember.updatedTime, DBMember.displayOrder, DBMember.recentDisplayOrder, DBMember.permission, DBMember.memberType, DBMember.memberId, DBMember.memberNickName, DBMember.memberOwner, DBMember.memberRoleName, DBMember.memberRemark, DBMember.memberAvatar, DBMember.memberUserId
    |FROM DBMember
    |WHERE bookId = ? AND ? = ? & permission AND memberType IN $memberTypePlaceholders AND recentDisplayOrder >= 0 ORDER BY recentDisplayOrder DESC LIMIT 10
    """.trimMargin(), mapper, 3 + memberTypeList.size) {
        var parameterIndex = 0
        bindString(parameterIndex++, bookId)
        bindLong(parameterIndex++, permission)
        bindLong(parameterIndex++, permission)
        memberTypeList.forEach { memberType ->
            bindString(parameterIndex++, memberType?.let { DBMemberAdapter.memberTypeAdapter.encode(it) })
        }
      }
    }

    override fun toString(): String = "Member.sq:queryAllRecent"
  }

  /**
   * Query behind query(bookId, id). Its SQL is fixed, so it passes a constant identifier and the
   * driver can reuse the prepared statement.
   */
  private inner class QueryQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBMember", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBMember", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_292_274_884,
        """
    |SELECT DBMember.bookId, DBMember.id, DBMember.parentId, DBMember.name, DBMember.hidden, DBMember.iconId, DBMember.iconUrl, DBMember.creatorId, DBMember.createdTime, DBMember.modifierId, DBMember.updatedTime, DBMember.displayOrder, DBMember.recentDisplayOrder, DBMember.permission, DBMember.memberType, DBMember.memberId, DBMember.memberNickName, DBMember.memberOwner, DBMember.memberRoleName, DBMember.memberRemark, DBMember.memberAvatar, DBMember.memberUserId
    |FROM DBMember
    |WHERE bookId = ? AND id = ?
    """.trimMargin(), mapper, 2) {
      bindString(0, bookId)
      bindString(1, id)
    }

    override fun toString(): String = "Member.sq:query"
  }
}
