/*
 * Reads and writes the account rows of the DBAccount table through a SqlDriver, and every
 * statement is limited to one bookId. Each public read returns a Query made by a private inner
 * class. That class holds the bind values, runs its SQL whenever execute is called, and listens on
 * the "DBAccount" table key. The shared cursor mapping turns the 27 selected columns into a
 * DBAccount or a caller's own type, decoding the type, rate and card columns through
 * DBAccountAdapter. Every write awaits its statement and then notifies "DBAccount", so listening
 * queries run again. The recent-use lists rely on two order columns, where NULL or a value below
 * zero keeps an account out.
 */
package com.ixterio.kmp.db.tag

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.db.tag.account.QueryAllIdWithRecentOrder
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBAccountTypeGroup
import com.ixterio.kmp.expense.source.local.entity.DBCreditCardInfo
import migrations.DBAccount

/**
 * The adapter converts the account type, type group, both rates and credit card info to and from
 * their stored strings. The driver passed to the SuspendingTransacterImpl base is the one used by
 * every statement and listener below.
 */
public class AccountQueries(
  driver: SqlDriver,
  private val DBAccountAdapter: DBAccount.Adapter,
) : SuspendingTransacterImpl(driver) {
  /**
   * Returns every account of the book whose permission bits include all of the requested bits,
   * sorted by displayOrder and built straight into DBAccount.
   */
  public fun queryAll(bookId: String, permission: Long): Query<DBAccount> = queryAllWithMapper(bookId, permission,
      ::DBAccount)

  /**
   * Maps each row by column position 0 to 26, and these positions must match the SELECT list of
   * QueryAllQuery. A NULL in any column read with !! throws NullPointerException. parentId, the
   * timestamps, the three order columns, the rates and creditCardInfo may be NULL. The nullable
   * encoded columns skip their adapter when NULL, so decode only ever receives a string.
   */
  public fun <T : Any> queryAllWithMapper(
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
      incomeRecentDisplayOrder: Long?,
      expenseRecentDisplayOrder: Long?,
      permission: Long,
      topGroupId: String,
      groupId: String,
      accountType: DBAccountType,
      type: DBAccountTypeGroup,
      remark: String,
      currencyCode: String,
      lastCardNo: String,
      institution: String,
      sellRate: BigDecimal?,
      buyRate: BigDecimal?,
      isCountedOutAssets: Boolean,
      creditCardInfo: DBCreditCardInfo?,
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
      cursor.getLong(13),
      cursor.getLong(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      DBAccountAdapter.accountTypeAdapter.decode(cursor.getString(17)!!),
      DBAccountAdapter.typeAdapter.decode(cursor.getString(18)!!),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)?.let { DBAccountAdapter.sellRateAdapter.decode(it) },
      cursor.getString(24)?.let { DBAccountAdapter.buyRateAdapter.decode(it) },
      cursor.getBoolean(25)!!,
      cursor.getString(26)?.let { DBAccountAdapter.creditCardInfoAdapter.decode(it) }
    )
  }

  /**
   * Returns at most 10 accounts with expenseRecentDisplayOrder of zero or more, highest first.
   * Accounts must also pass the same permission-bit test as queryAll.
   */
  public fun queryAllExpenseRecent(bookId: String, permission: Long): Query<DBAccount>
      = queryAllExpenseRecentWithMapper(bookId, permission, ::DBAccount)

  /**
   * Uses the same positional mapping as queryAllWithMapper; only the filter and order of the SQL
   * differ. A change to the selected columns must be repeated in every copy of this mapping.
   */
  public fun <T : Any> queryAllExpenseRecentWithMapper(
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
      incomeRecentDisplayOrder: Long?,
      expenseRecentDisplayOrder: Long?,
      permission: Long,
      topGroupId: String,
      groupId: String,
      accountType: DBAccountType,
      type: DBAccountTypeGroup,
      remark: String,
      currencyCode: String,
      lastCardNo: String,
      institution: String,
      sellRate: BigDecimal?,
      buyRate: BigDecimal?,
      isCountedOutAssets: Boolean,
      creditCardInfo: DBCreditCardInfo?,
    ) -> T,
  ): Query<T> = QueryAllExpenseRecentQuery(bookId, permission) { cursor ->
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
      cursor.getLong(13),
      cursor.getLong(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      DBAccountAdapter.accountTypeAdapter.decode(cursor.getString(17)!!),
      DBAccountAdapter.typeAdapter.decode(cursor.getString(18)!!),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)?.let { DBAccountAdapter.sellRateAdapter.decode(it) },
      cursor.getString(24)?.let { DBAccountAdapter.buyRateAdapter.decode(it) },
      cursor.getBoolean(25)!!,
      cursor.getString(26)?.let { DBAccountAdapter.creditCardInfoAdapter.decode(it) }
    )
  }

  /**
   * Looks up one account by book and id; the Query yields an empty result when no row matches.
   */
  public fun query(bookId: String, id: String): Query<DBAccount> = query(bookId, id, ::DBAccount)

  /**
   * Mapper overload that shares its name with query rather than following the WithMapper naming;
   * passing the third argument selects it.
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
      incomeRecentDisplayOrder: Long?,
      expenseRecentDisplayOrder: Long?,
      permission: Long,
      topGroupId: String,
      groupId: String,
      accountType: DBAccountType,
      type: DBAccountTypeGroup,
      remark: String,
      currencyCode: String,
      lastCardNo: String,
      institution: String,
      sellRate: BigDecimal?,
      buyRate: BigDecimal?,
      isCountedOutAssets: Boolean,
      creditCardInfo: DBCreditCardInfo?,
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
      cursor.getLong(13),
      cursor.getLong(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      DBAccountAdapter.accountTypeAdapter.decode(cursor.getString(17)!!),
      DBAccountAdapter.typeAdapter.decode(cursor.getString(18)!!),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)?.let { DBAccountAdapter.sellRateAdapter.decode(it) },
      cursor.getString(24)?.let { DBAccountAdapter.buyRateAdapter.decode(it) },
      cursor.getBoolean(25)!!,
      cursor.getString(26)?.let { DBAccountAdapter.creditCardInfoAdapter.decode(it) }
    )
  }

  /**
   * Reads only the id and the two recent orders for the given ids, wrapped in
   * QueryAllIdWithRecentOrder. An id whose two orders are both NULL or below zero is left out of
   * the result instead of being returned with empty values.
   */
  public fun queryIdWithRecentOrder(bookId: String, ids: Collection<String>):
      Query<QueryAllIdWithRecentOrder> = queryIdWithRecentOrderWithMapper(bookId, ids, { id, incomeRecentDisplayOrder, expenseRecentDisplayOrder ->
      QueryAllIdWithRecentOrder(id, incomeRecentDisplayOrder, expenseRecentDisplayOrder)})

  /**
   * Column 0 is the id, and columns 1 and 2 are the income and expense orders. The orders stay
   * nullable because a row qualifies when just one of them is zero or more.
   */
  public fun <T : Any> queryIdWithRecentOrderWithMapper(
    bookId: String,
    ids: Collection<String>,
    mapper: (
      id: String,
      incomeRecentDisplayOrder: Long?,
      expenseRecentDisplayOrder: Long?,
    ) -> T,
  ): Query<T> = QueryAllIdWithRecentOrderQuery(bookId, ids) { cursor ->
      mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2)
    )
  }

  /**
   * Income counterpart of queryAllExpenseRecent: at most 10 accounts ranked by
   * incomeRecentDisplayOrder, highest first.
   */
  public fun queryAllIncomeRecent(bookId: String, permission: Long): Query<DBAccount> = queryAllIncomeRecentWithMapper(bookId, permission, ::DBAccount)

  /**
   * Same positional mapping as the other full-row readers, paired with the income-recent SQL.
   */
  public fun <T : Any> queryAllIncomeRecentWithMapper(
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
      incomeRecentDisplayOrder: Long?,
      expenseRecentDisplayOrder: Long?,
      permission: Long,
      topGroupId: String,
      groupId: String,
      accountType: DBAccountType,
      type: DBAccountTypeGroup,
      remark: String,
      currencyCode: String,
      lastCardNo: String,
      institution: String,
      sellRate: BigDecimal?,
      buyRate: BigDecimal?,
      isCountedOutAssets: Boolean,
      creditCardInfo: DBCreditCardInfo?,
    ) -> T,
  ): Query<T> = QueryAllIncomeRecentQuery(bookId, permission) { cursor ->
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
      cursor.getLong(13),
      cursor.getLong(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      DBAccountAdapter.accountTypeAdapter.decode(cursor.getString(17)!!),
      DBAccountAdapter.typeAdapter.decode(cursor.getString(18)!!),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)?.let { DBAccountAdapter.sellRateAdapter.decode(it) },
      cursor.getString(24)?.let { DBAccountAdapter.buyRateAdapter.decode(it) },
      cursor.getBoolean(25)!!,
      cursor.getString(26)?.let { DBAccountAdapter.creditCardInfoAdapter.decode(it) }
    )
  }

  /**
   * Returns the account with this id together with its direct children, meaning the rows whose
   * parentId equals the id. Grandchildren are not reached, and the SQL has no ORDER BY, so row
   * order is not fixed.
   */
  public fun queryWithSub(bookId: String, id: String): Query<DBAccount> = queryWithSubWithMapper(bookId, id, ::DBAccount)

  /**
   * Same positional mapping as the other full-row readers, paired with the parent-or-child SQL.
   */
  public fun <T : Any> queryWithSubWithMapper(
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
      incomeRecentDisplayOrder: Long?,
      expenseRecentDisplayOrder: Long?,
      permission: Long,
      topGroupId: String,
      groupId: String,
      accountType: DBAccountType,
      type: DBAccountTypeGroup,
      remark: String,
      currencyCode: String,
      lastCardNo: String,
      institution: String,
      sellRate: BigDecimal?,
      buyRate: BigDecimal?,
      isCountedOutAssets: Boolean,
      creditCardInfo: DBCreditCardInfo?,
    ) -> T,
  ): Query<T> = QueryWithSubQuery(bookId, id) { cursor ->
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
      cursor.getLong(13),
      cursor.getLong(14)!!,
      cursor.getString(15)!!,
      cursor.getString(16)!!,
      DBAccountAdapter.accountTypeAdapter.decode(cursor.getString(17)!!),
      DBAccountAdapter.typeAdapter.decode(cursor.getString(18)!!),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)?.let { DBAccountAdapter.sellRateAdapter.decode(it) },
      cursor.getString(24)?.let { DBAccountAdapter.buyRateAdapter.decode(it) },
      cursor.getBoolean(25)!!,
      cursor.getString(26)?.let { DBAccountAdapter.creditCardInfoAdapter.decode(it) }
    )
  }

  /**
   * Writes all 27 columns in one statement. With INSERT OR REPLACE, a row that clashes with an
   * existing one on a uniqueness constraint replaces it, so this call serves both for new accounts
   * and for full overwrites.
   */
  public suspend fun insert(account: DBAccount) {
    // The statement identifier here is the same one passed to notifyQueries below. The count of 27
    // must equal the number of placeholders in the SQL.
    driver.execute(1087127320, """
        |INSERT OR REPLACE
        |INTO DBAccount (bookId, id, parentId, name, hidden, iconId, iconUrl, creatorId, createdTime, modifierId, updatedTime, displayOrder, incomeRecentDisplayOrder, expenseRecentDisplayOrder, permission, topGroupId, groupId, accountType, type, remark, currencyCode, lastCardNo, institution, sellRate, buyRate, isCountedOutAssets, creditCardInfo)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 27) {
          // Bind indexes are zero-based and follow the column list of the INSERT. Adding or moving
          // a column means shifting every later index.
          bindString(0, account.bookId)
          bindString(1, account.id)
          bindString(2, account.parentId)
          bindString(3, account.name)
          bindBoolean(4, account.hidden)
          bindString(5, account.iconId)
          bindString(6, account.iconUrl)
          bindString(7, account.creatorId)
          // Nullable Longs such as createdTime bind SQL NULL when null, and the readers return
          // them through getLong without !!.
          bindLong(8, account.createdTime)
          bindString(9, account.modifierId)
          bindLong(10, account.updatedTime)
          bindLong(11, account.displayOrder)
          bindLong(12, account.incomeRecentDisplayOrder)
          bindLong(13, account.expenseRecentDisplayOrder)
          bindLong(14, account.permission)
          bindString(15, account.topGroupId)
          bindString(16, account.groupId)
          // Both type columns are stored as the strings their adapters produce. The readers decode
          // them with the same adapters, so encode and decode must stay inverse.
          bindString(17, DBAccountAdapter.accountTypeAdapter.encode(account.accountType))
          bindString(18, DBAccountAdapter.typeAdapter.encode(account.type))
          bindString(19, account.remark)
          bindString(20, account.currencyCode)
          bindString(21, account.lastCardNo)
          bindString(22, account.institution)
          // The adapter runs only for a non-null rate; a null rate binds NULL, which the readers
          // turn back into null without decoding.
          bindString(23, account.sellRate?.let { DBAccountAdapter.sellRateAdapter.encode(it) })
          bindString(24, account.buyRate?.let { DBAccountAdapter.buyRateAdapter.encode(it) })
          bindBoolean(25, account.isCountedOutAssets)
          // creditCardInfo follows the same rule as the rates: it is encoded only when present,
          // and NULL otherwise.
          bindString(26, account.creditCardInfo?.let { DBAccountAdapter.creditCardInfoAdapter.encode(it) })
        }.await()
    // Runs after await, so listeners on "DBAccount" query again only once the statement has
    // finished.
    notifyQueries(1087127320) { emit -> emit("DBAccount") }
  }

  /**
   * Removes the row matching both bookId and id. If no row matches, nothing changes, but listeners
   * are still notified.
   */
  public suspend fun delete(bookId: String, id: String) {
    driver.execute(935461386, """
        |DELETE FROM DBAccount
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 2) {
          bindString(0, bookId)
          bindString(1, id)
        }.await()
    notifyQueries(935461386) { emit -> emit("DBAccount") }
  }

  public suspend fun deleteBatch(bookId: String, ids: Collection<String>) {
    // createArguments returns one placeholder per id inside parentheses; for example, three ids
    // give (?, ?, ?), which is spliced into the SQL text.
    val idsIndexes = createArguments(count = ids.size)
    // The identifier is null because the SQL text changes with ids.size. The argument count is 1
    // for bookId plus one per id.
    driver.execute(null, """
        |DELETE FROM DBAccount
        |WHERE bookId = ? AND id IN $idsIndexes
        """.trimMargin(), 1 + ids.size) {
      bindString(0, bookId)
      // Ids start at index 1 because index 0 holds bookId. For ids [a, b], the binds are bookId at
      // 0, a at 1 and b at 2.
      ids.forEachIndexed { index, id ->
        bindString(index + 1, id)
      }
    }.await()
    // Notifies the same "DBAccount" key as every other write, so all account queries run again.
    notifyQueries(-804283568) { emit -> emit("DBAccount") }
  }

  /**
   * Deletes every account of the given book; rows of other books stay.
   */
  public suspend fun clear(bookId: String) {
    driver.execute(583643662, """
        |DELETE FROM DBAccount
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(583643662) { emit -> emit("DBAccount") }
  }

  /**
   * Sets the sort key used by the ORDER BY of queryAll. A null value is stored as NULL, and SQLite
   * sorts NULLs before all numbers in ascending order.
   */
  public suspend fun updateDisplayOrder(
    displayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(1981625588, """
        |UPDATE DBAccount
        |SET displayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          // Bind order follows the SQL: the new value comes first, then the two WHERE keys, which
          // is why displayOrder leads the parameter list.
          bindLong(0, displayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(1981625588) { emit -> emit("DBAccount") }
  }

  /**
   * Sets the value queryAllExpenseRecent ranks by, highest first. Null or a value below zero
   * removes the account from that list. queryIdWithRecentOrder also drops the id unless its income
   * order is zero or more.
   */
  public suspend fun updateExpenseRecentDisplayOrder(
    expenseRecentDisplayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(-1322387497, """
        |UPDATE DBAccount
        |SET expenseRecentDisplayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, expenseRecentDisplayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(-1322387497) { emit -> emit("DBAccount") }
  }

  /**
   * Sets the value queryAllIncomeRecent ranks by. Null or a value below zero removes the account
   * from that list; the expense order is untouched.
   */
  public suspend fun updateIncomeRecentDisplayOrder(
    incomeRecentDisplayOrder: Long?,
    bookId: String,
    id: String,
  ) {
    driver.execute(-2099701640, """
        |UPDATE DBAccount
        |SET incomeRecentDisplayOrder = ?
        |WHERE bookId = ? AND id = ?
        """.trimMargin(), 3) {
          bindLong(0, incomeRecentDisplayOrder)
          bindString(1, bookId)
          bindString(2, id)
        }.await()
    notifyQueries(-2099701640) { emit -> emit("DBAccount") }
  }

  /**
   * Empties the expense recent list for the whole book by setting every row to -1, which fails the
   * >= 0 filter of queryAllExpenseRecent. Income orders are unchanged.
   */
  public suspend fun cleanAllExpenseRecent(bookId: String) {
    driver.execute(1705058012, """
        |UPDATE DBAccount
        |SET expenseRecentDisplayOrder = -1
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(1705058012) { emit -> emit("DBAccount") }
  }

  /**
   * Empties the income recent list for the whole book by setting every row to -1; expense orders
   * are unchanged.
   */
  public suspend fun cleanAllIncomeRecent(bookId: String) {
    driver.execute(1627194939, """
        |UPDATE DBAccount
        |SET incomeRecentDisplayOrder = -1
        |WHERE bookId = ?
        """.trimMargin(), 1) {
          bindString(0, bookId)
        }.await()
    notifyQueries(1627194939) { emit -> emit("DBAccount") }
  }

  /**
   * Uses the same columns and permission test as QueryAllQuery, but also drops rows whose parentId
   * is the string '-1'. A comparison with NULL yields NULL in SQL, so rows with a NULL parentId
   * are dropped as well.
   */
  private inner class QueryAllEntityAccountQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(752939858, """
    |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo FROM DBAccount WHERE bookId = ? AND ? = ? & permission AND parentId <> '-1' ORDER BY displayOrder
  """.trimMargin(), mapper, 3) {
      // Binds follow the placeholders: bookId, then the permission twice for the bit test.
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    /**
     * Listens on "DBAccount", which every write in this class notifies, so any insert, update or
     * delete makes this query run again, even for another book.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    /**
     * Must be given the same listener object that was added for the registration to be removed.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    /**
     * Label made of the source file name and query name.
     */
    override fun toString(): String = "Account.sq:queryAllEntityAccount"
  }

  /**
   * Holds the bookId and permission that execute binds each time the query runs, including each
   * run after a notification.
   */
  private inner class QueryAllQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * `? = ? & permission` reads as ? = (? & permission), since & binds tighter than = in SQLite,
     * so a row passes only if it has every requested bit. For example, asking for 3 keeps a row
     * with 7, because 7 & 3 = 3, but drops a row with 5, because 5 & 3 = 1. Asking for 0 keeps
     * every row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-656165800, """
    |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo
    |FROM DBAccount
    |WHERE bookId = ? AND ? = ? & permission ORDER BY displayOrder
  """.trimMargin(), mapper, 3) {
      bindString(0, bookId)
      // The first permission placeholder is the expected result, and the second is the mask ANDed
      // with the column; both take the same value.
      bindLong(1, permission)
      bindLong(2, permission)
    }

    /**
     * Registers on the same "DBAccount" key that the writes notify.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Account.sq:queryAll"
  }

  /**
   * Holds the bookId and permission for the expense recent list.
   */
  private inner class QueryAllExpenseRecentQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Rows with a NULL or negative expenseRecentDisplayOrder fail the filter. LIMIT 10 applies
     * after sorting, so the 10 highest orders are kept, and SQL leaves the relative order of equal
     * values open.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1079270565, """
    |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo
    |FROM DBAccount
    |WHERE bookId = ? AND ? = ? & permission AND expenseRecentDisplayOrder >= 0 ORDER BY expenseRecentDisplayOrder DESC LIMIT 10
  """.trimMargin(), mapper, 3) {
      // Same three binds as QueryAllQuery: bookId, then the permission as expected value and as
      // mask.
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Account.sq:queryAllExpenseRecent"
  }

  /**
   * Holds the book and account id for a single-row lookup.
   */
  private inner class QueryQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * There is no permission check here, so callers get the row regardless of its permission bits.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(596841609, """
    |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo
    |FROM DBAccount
    |WHERE bookId = ? AND id = ?
  """.trimMargin(), mapper, 2) {
      // Two binds only, matching the two placeholders in the WHERE clause.
      bindString(0, bookId)
      bindString(1, id)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Account.sq:query"
  }

  /**
   * The SQL text is built inside execute because the number of placeholders follows ids.size.
   */
  private inner class QueryAllIdWithRecentOrderQuery<out T : Any>(
    public val bookId: String,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Built again on every run, so the placeholder list matches the size of ids at that moment.
      val idsIndexes = createArguments(count = ids.size)
      // The identifier is null because the text varies with ids.size. The filter keeps a row when
      // either recent order is zero or more.
      return driver.executeQuery(null, """
    |SELECT id, incomeRecentDisplayOrder, expenseRecentDisplayOrder
    |FROM DBAccount
    |WHERE bookId = ? AND id IN $idsIndexes AND (incomeRecentDisplayOrder >= 0 OR expenseRecentDisplayOrder >= 0)
  """.trimMargin(), mapper, 1 + ids.size) {
        // bookId takes index 0, so the ids are bound from index 1 upward, just as in deleteBatch.
        bindString(0, bookId)
        ids.forEachIndexed { index, ids_ ->
          bindString(index + 1, ids_)
        }
      }
    }

    /**
     * Registers on "DBAccount", so a change to the recent orders makes this lookup run again.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Account.sq:queryAllIdWithRecentOrder"
  }

  /**
   * Holds the bookId and permission for the income recent list.
   */
  private inner class QueryAllIncomeRecentQuery<out T : Any>(
    public val bookId: String,
    public val permission: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Mirrors the expense recent SQL on incomeRecentDisplayOrder: NULL or negative rows are
     * excluded, the highest values come first, and at most 10 rows are returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1398830556, """
    |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo
    |FROM DBAccount
    |WHERE bookId = ? AND ? = ? & permission AND incomeRecentDisplayOrder >= 0 ORDER BY incomeRecentDisplayOrder DESC LIMIT 10
  """.trimMargin(), mapper, 3) {
      // Same three binds as the other permission-filtered queries.
      bindString(0, bookId)
      bindLong(1, permission)
      bindLong(2, permission)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Account.sq:queryAllIncomeRecent"
  }

  /**
   * Holds the book and the id that is matched both as the account itself and as a parent.
   */
  private inner class QueryWithSubQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * No ORDER BY, so the parent row is not guaranteed to come first among the results.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(604872401, """
    |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo
    |FROM DBAccount
    |WHERE bookId = ? AND (id = ? OR parentId = ?)
  """.trimMargin(), mapper, 3) {
      // The id is bound twice: once to match the account itself and once to match rows naming it
      // as their parent.
      bindString(0, bookId)
      bindString(1, id)
      bindString(2, id)
    }

    /**
     * Registers on "DBAccount", so adding or removing a child account makes this query run again.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    /**
     * Label made of the source file name and query name.
     */
    override fun toString(): String = "Account.sq:queryWithSub"
  }
}
