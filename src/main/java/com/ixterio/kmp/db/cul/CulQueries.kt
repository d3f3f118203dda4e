/*
 * Builds typed, observable SQLDelight queries over the bookkeeping tables: accounts, first- and
 * second-level categories and projects, members, users, merchants, account ids by type, and
 * per-currency asset totals. Each public query method passes a cursor-reading lambda to an inner
 * Query class. That class expands each IN list to one placeholder per element, binds arguments in
 * the order they appear in its SQL text, and runs the statement through the shared driver. The
 * plain methods reuse their Mapped variants with a row factory. Listeners are attached by table
 * name, so driver notices for those tables mark a query's results as stale.
 */
package com.ixterio.kmp.db.cul

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBAccountTypeGroup
import com.ixterio.kmp.expense.source.local.entity.DBCategoryType
import com.ixterio.kmp.expense.source.local.entity.DBCreditCardInfo
import com.ixterio.kmp.expense.source.local.entity.DBMemberType
import migrations.DBAccount
import migrations.DBCategory
import migrations.DBMember
import migrations.DBMerchant
import migrations.DBProject
import migrations.DBTransaction

/**
 * Owns the driver shared by every inner query and the column adapters that turn stored strings
 * into enums, decimals, booleans and card info. The same adapter encodes values for binding and
 * decodes values when reading, so a bound type is written exactly as the stored column holds it.
 */
public class CulQueries(
  driver: SqlDriver,
  public val categoryAdapter: DBCategory.Adapter,
  public val accountAdapter: DBAccount.Adapter,
  public val transactionAdapter: DBTransaction.Adapter,
  public val memberAdapter: DBMember.Adapter,
) : SuspendingTransacterImpl(driver) {
  /**
   * Returns full DBAccount rows by handing newAccount to queryAccountsMapped; the filter flags and
   * collections pass through unchanged.
   */
  public fun queryAccounts(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    filterType: Boolean,
    types: Collection<DBAccountType>,
  ): Query<DBAccount> = queryAccountsMapped(bookId, filterId, ids, filterType, types,
      ::newAccount)

  /**
   * Reads each row by column position, so the index order here must match the SELECT list of
   * QueryFillingAccountQuery. Non-null parameters are read with !!, which throws if the stored
   * column is NULL, while nullable ones pass NULL through. Position 17 is decoded by
   * accountTypeAdapter, and position 18, the type column, by accountTypeGroupAdapter. The rate and
   * card columns reach their adapters only when present, because ?.let skips decoding for NULL.
   */
  public fun <T : Any> queryAccountsMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    filterType: Boolean,
    types: Collection<DBAccountType>,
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
      accountTypeGroup: DBAccountTypeGroup,
      remark: String,
      currencyCode: String,
      lastCardNo: String,
      institution: String,
      sellRate: BigDecimal?,
      buyRate: BigDecimal?,
      isCountedOutAssets: Boolean,
      creditCardInfo: DBCreditCardInfo?,
    ) -> T,
  ): Query<T> = QueryFillingAccountQuery(bookId, filterId, ids, filterType, types) { cursor ->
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
      accountAdapter.accountTypeAdapter.decode(cursor.getString(17)!!),
      accountAdapter.accountTypeGroupAdapter.decode(cursor.getString(18)!!),
      cursor.getString(19)!!,
      cursor.getString(20)!!,
      cursor.getString(21)!!,
      cursor.getString(22)!!,
      cursor.getString(23)?.let { accountAdapter.sellRateAdapter.decode(it) },
      cursor.getString(24)?.let { accountAdapter.buyRateAdapter.decode(it) },
      cursor.getBoolean(25)!!,
      cursor.getString(26)?.let { accountAdapter.creditCardInfoAdapter.decode(it) }
    )
  }

  /**
   * Returns top-level categories as DBCategory through newCategory; it runs the same first-level
   * query as queryFirstCategoriesMapped.
   */
  public fun queryCategories(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    filterType: Boolean,
    types: Collection<DBCategoryType?>,
  ): Query<DBCategory> = queryFirstCategoriesMapped(bookId, filterId, ids, filterType, types,
      ::newCategory)

  /**
   * Maps the fifteen columns of QueryFillingFirstCategoryQuery in SELECT order. Permission at
   * position 13 must be non-null; tradeType at 14 stays null when the column is NULL and is
   * otherwise decoded by tradeTypeAdapter.
   */
  public fun <T : Any> queryFirstCategoriesMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    filterType: Boolean,
    types: Collection<DBCategoryType?>,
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
  ): Query<T> = QueryFillingFirstCategoryQuery(bookId, filterId, ids, filterType, types) { cursor ->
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
      cursor.getString(14)?.let { categoryAdapter.tradeTypeAdapter.decode(it) }
    )
  }

  /**
   * Returns top-level projects as DBProject through newProject.
   */
  public fun queryProjects(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
  ): Query<DBProject> = queryProjectsMapped(bookId, filterId, ids, ::newProject)

  /**
   * Reads the fourteen DBProject columns by position. parentId is read as nullable, which fits the
   * first-level query, where it is always NULL.
   */
  public fun <T : Any> queryProjectsMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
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
  ): Query<T> = QueryFillingFirstProjectQuery(bookId, filterId, ids) { cursor ->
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
   * Returns DBMember rows through newMember, using the member query that leaves out ROBOT members.
   */
  public fun queryMembers(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
  ): Query<DBMember> = queryMembersMapped(bookId, filterId, ids, ::newMember)

  /**
   * Columns 14 and 17 go through memberTypeAdapter and memberOwnerAdapter only when they are not
   * NULL; the other member fields are passed on as nullable strings. Positions must match the
   * 22-column SELECT in QueryFillingMemberQuery.
   */
  public fun <T : Any> queryMembersMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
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
  ): Query<T> = QueryFillingMemberQuery(bookId, filterId, ids) { cursor ->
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
      cursor.getString(14)?.let { memberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17)?.let { memberAdapter.memberOwnerAdapter.decode(it) },
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21)
    )
  }

  /**
   * Returns the book's merchants, optionally limited to ids, as DBMerchant through newMerchant.
   */
  public fun queryMerchants(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
  ): Query<DBMerchant> = queryMerchantsMapped(bookId, filterId, ids, ::newMerchant)

  /**
   * Uses the same fourteen-column layout as the project mapper, read from the DBMerchant SELECT
   * list.
   */
  public fun <T : Any> queryMerchantsMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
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
  ): Query<T> = QueryFillingMerchantQuery(bookId, filterId, ids) { cursor ->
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
   * Returns child categories as DBCategory through newSecondCategory, which builds the same type
   * as newCategory.
   */
  public fun querySecondCategories(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    filterType: Boolean,
    types: Collection<DBCategoryType?>,
  ): Query<DBCategory> = querySecondCategoriesMapped(bookId, filterId, ids, filterType, types,
      ::newSecondCategory)

  /**
   * Same column layout and decoding as queryFirstCategoriesMapped; only the WHERE clause of
   * QueryFillingSecondCategoryQuery differs.
   */
  public fun <T : Any> querySecondCategoriesMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    filterType: Boolean,
    types: Collection<DBCategoryType?>,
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
  ): Query<T> = QueryFillingSecondCategoryQuery(bookId, filterId, ids, filterType, types) { cursor ->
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
      cursor.getString(14)?.let { categoryAdapter.tradeTypeAdapter.decode(it) }
    )
  }

  /**
   * Returns QueryFillingSecondProject rather than DBProject, because that type takes a non-null
   * parentId.
   */
  public fun querySecondProjects(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
  ): Query<QueryFillingSecondProject> = querySecondProjectsMapped(bookId, filterId, ids,
      ::newSecondProject)

  /**
   * Reads parentId at position 2 with !!, which holds because QueryFillingSecondProjectQuery
   * selects only rows whose parentId IS NOT NULL.
   */
  public fun <T : Any> querySecondProjectsMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
    mapper: (
      bookId: String,
      id: String,
      parentId: String,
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
  ): Query<T> = QueryFillingSecondProjectQuery(bookId, filterId, ids) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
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
   * Returns QueryFillingUser rows, whose memberId is non-null, through newUser. Here ids are
   * matched against memberId, not id.
   */
  public fun queryUsers(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
  ): Query<QueryFillingUser> = queryUsersMapped(bookId, filterId, ids, ::newUser)

  /**
   * Differs from the member mapper only at position 15, where memberId is read with !!. The
   * memberId IS NOT NULL condition in its query backs that read.
   */
  public fun <T : Any> queryUsersMapped(
    bookId: String,
    filterId: Boolean,
    ids: Collection<String>,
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
      memberId: String,
      memberNickName: String?,
      memberOwner: Boolean?,
      memberRoleName: String?,
      memberRemark: String?,
      memberAvatar: String?,
      memberUserId: String?,
    ) -> T,
  ): Query<T> = QueryFillingUserQuery(bookId, filterId, ids) { cursor ->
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
      cursor.getString(14)?.let { memberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(15)!!,
      cursor.getString(16),
      cursor.getString(17)?.let { memberAdapter.memberOwnerAdapter.decode(it) },
      cursor.getString(18),
      cursor.getString(19),
      cursor.getString(20),
      cursor.getString(21)
    )
  }

  /**
   * Yields the id column of each account in the book whose accountType is among types, read as a
   * non-null string. There is no filter flag, so types always restricts the result, and without
   * ORDER BY the row order is not fixed.
   */
  public fun queryAccountNames(bookId: String, types: Collection<DBAccountType>): Query<String> =
      QueryFilterAccountByTypeQuery(bookId, types) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Holds the filter arguments as public properties and the row mapper supplied by
   * queryAccountsMapped. Because it is an inner class, it uses the enclosing driver and
   * accountAdapter.
   */
  public inner class QueryFillingAccountQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    public val filterType: Boolean,
    public val types: Collection<DBAccountType>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Runs each time results are requested through the Query API. The SQL text is rebuilt on every
     * call, because the number of placeholders follows the current sizes of ids and types.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments yields a parenthesised list with one ? per element, which is spliced into
      // the SQL text. The values themselves are still bound as arguments, not inlined into the
      // text.
      val idsPlaceholders = createArguments(ids.size)
      val typesPlaceholders = createArguments(types.size)
      // The argument count 3 + ids.size + types.size covers bookId, the two flags and every list
      // element. Rows need a parentId other than '-1' and a true isCountedOutAssets; a NULL
      // parentId also fails the <> test. Each CASE reduces to 1 when its flag is false, which
      // turns that filter off while its placeholders are still bound.
      return driver.executeQuery(null, """
          |SELECT DBAccount.bookId, DBAccount.id, DBAccount.parentId, DBAccount.name, DBAccount.hidden, DBAccount.iconId, DBAccount.iconUrl, DBAccount.creatorId, DBAccount.createdTime, DBAccount.modifierId, DBAccount.updatedTime, DBAccount.displayOrder, DBAccount.incomeRecentDisplayOrder, DBAccount.expenseRecentDisplayOrder, DBAccount.permission, DBAccount.topGroupId, DBAccount.groupId, DBAccount.accountType, DBAccount.type, DBAccount.remark, DBAccount.currencyCode, DBAccount.lastCardNo, DBAccount.institution, DBAccount.sellRate, DBAccount.buyRate, DBAccount.isCountedOutAssets, DBAccount.creditCardInfo
          |FROM DBAccount
          |WHERE bookId = ? AND parentId <> '-1' AND isCountedOutAssets
          |AND CASE WHEN ?   THEN id          IN $idsPlaceholders   ELSE 1 END
          |AND CASE WHEN ? THEN accountType IN $typesPlaceholders ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 3 + ids.size + types.size) {
        // Bind order must follow the ? order in the SQL. With two ids and one type, bookId takes
        // 0, filterId 1, the ids 2 and 3, filterType 4 and the type 5: six arguments in all,
        // matching 3 + 2 + 1.
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
        // filterType is bound after every id because its ? follows the ids list in the text;
        // moving either loop would shift every later argument.
        bindBoolean(index++, filterType)
        types.forEach {
          // Types are stored as encoded strings, so each one goes through the same adapter that
          // decodes column 17 when rows are read.
          bindString(index++, accountAdapter.accountTypeAdapter.encode(it),)
        }
      }
    }

    /**
     * Listens on DBAccount alone, so only driver notices for that table tell this query to
     * refresh. removeListener must name the same table.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingAccount"
  }

  /**
   * Same structure as the account query, but aimed at DBCategory, with nullable category types and
   * categoryAdapter.
   */
  public inner class QueryFillingFirstCategoryQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    public val filterType: Boolean,
    public val types: Collection<DBCategoryType?>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      val typesPlaceholders = createArguments(types.size)
      // Top-level categories are those with parentId = 0; a row with a NULL parentId fails this
      // test and is left out. The argument count is again 3 plus both list sizes.
      return driver.executeQuery(null, """
          |SELECT DBCategory.bookId, DBCategory.id, DBCategory.parentId, DBCategory.name, DBCategory.hidden, DBCategory.iconId, DBCategory.iconUrl, DBCategory.creatorId, DBCategory.createdTime, DBCategory.modifierId, DBCategory.updatedTime, DBCategory.displayOrder, DBCategory.recentDisplayOrder, DBCategory.permission, DBCategory.tradeType
          |FROM DBCategory
          |WHERE bookId = ? AND parentId = 0
          |AND CASE WHEN ?   THEN id        IN $idsPlaceholders   ELSE 1 END
          |AND CASE WHEN ? THEN tradeType IN $typesPlaceholders ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 3 + ids.size + types.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
        bindBoolean(index++, filterType)
        types.forEach {
          // A null entry in types is bound as SQL NULL. NULL equals nothing inside IN, so that
          // entry matches no row, and categories with a NULL tradeType are not selected while
          // filterType is true.
          bindString(index++, it?.let { categoryAdapter.tradeTypeAdapter.encode(it) },)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingFirstCategory"
  }

  /**
   * Filters only by book and optional ids, so it binds two fixed arguments plus one per id.
   */
  public inner class QueryFillingFirstProjectQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      // Here parentId IS NULL marks a top-level project, while categories use parentId = 0 for the
      // same level.
      return driver.executeQuery(null, """
          |SELECT DBProject.bookId, DBProject.id, DBProject.parentId, DBProject.name, DBProject.hidden, DBProject.iconId, DBProject.iconUrl, DBProject.creatorId, DBProject.createdTime, DBProject.modifierId, DBProject.updatedTime, DBProject.displayOrder, DBProject.recentDisplayOrder, DBProject.permission
          |FROM DBProject
          |WHERE bookId = ? AND parentId IS NULL
          |AND CASE WHEN ?   THEN id        IN $idsPlaceholders   ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 2 + ids.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingFirstProject"
  }

  /**
   * Member query with a single id filter; its SQL keeps every memberType except ROBOT.
   */
  public inner class QueryFillingMemberQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      // For rows whose memberType is NULL, memberType <> 'ROBOT' is NULL rather than true, so
      // those rows are dropped as well.
      return driver.executeQuery(null, """
          |SELECT DBMember.bookId, DBMember.id, DBMember.parentId, DBMember.name, DBMember.hidden, DBMember.iconId, DBMember.iconUrl, DBMember.creatorId, DBMember.createdTime, DBMember.modifierId, DBMember.updatedTime, DBMember.displayOrder, DBMember.recentDisplayOrder, DBMember.permission, DBMember.memberType, DBMember.memberId, DBMember.memberNickName, DBMember.memberOwner, DBMember.memberRoleName, DBMember.memberRemark, DBMember.memberAvatar, DBMember.memberUserId
          |FROM DBMember
          |WHERE bookId = ? AND memberType <> 'ROBOT'
          |AND CASE WHEN ?   THEN id          IN $idsPlaceholders   ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 2 + ids.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBMember", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBMember", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingMember"
  }

  /**
   * Merchant query with no parent or type condition, so every merchant of the book is returned
   * unless filterId narrows the result to ids.
   */
  public inner class QueryFillingMerchantQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      return driver.executeQuery(null, """
          |SELECT DBMerchant.bookId, DBMerchant.id, DBMerchant.parentId, DBMerchant.name, DBMerchant.hidden, DBMerchant.iconId, DBMerchant.iconUrl, DBMerchant.creatorId, DBMerchant.createdTime, DBMerchant.modifierId, DBMerchant.updatedTime, DBMerchant.displayOrder, DBMerchant.recentDisplayOrder, DBMerchant.permission
          |FROM DBMerchant
          |WHERE bookId = ?
          |AND CASE WHEN ?   THEN id          IN $idsPlaceholders   ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 2 + ids.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBMerchant", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBMerchant", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingMerchant"
  }

  /**
   * Child-category query. The table is aliased as child, and the unqualified bookId, parentId, id
   * and tradeType in WHERE refer to that same single table.
   */
  public inner class QueryFillingSecondCategoryQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    public val filterType: Boolean,
    public val types: Collection<DBCategoryType?>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      val typesPlaceholders = createArguments(types.size)
      // parentId <> 0 is the complement of the first-level test, except that rows with a NULL
      // parentId belong to neither set. Binding follows the same order as the first-level category
      // query.
      return driver.executeQuery(null, """
          |SELECT child.bookId, child.id, child.parentId, child.name, child.hidden, child.iconId, child.iconUrl, child.creatorId, child.createdTime, child.modifierId, child.updatedTime, child.displayOrder, child.recentDisplayOrder, child.permission, child.tradeType
          |FROM DBCategory child
          |WHERE bookId = ? AND parentId <> 0
          |AND CASE WHEN ?   THEN id        IN $idsPlaceholders   ELSE 1 END
          |AND CASE WHEN ? THEN tradeType IN $typesPlaceholders ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 3 + ids.size + types.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
        bindBoolean(index++, filterType)
        types.forEach {
          bindString(index++, it?.let { categoryAdapter.tradeTypeAdapter.encode(it) },)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBCategory", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBCategory", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingSecondCategory"
  }

  /**
   * Selects projects that have a parent, which lets querySecondProjectsMapped read parentId as
   * non-null.
   */
  public inner class QueryFillingSecondProjectQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      // Same bind layout as the first-level project query: bookId at 0, filterId at 1, and the ids
      // from 2 on.
      return driver.executeQuery(null, """
          |SELECT DBProject.bookId, DBProject.id, DBProject.parentId, DBProject.name, DBProject.hidden, DBProject.iconId, DBProject.iconUrl, DBProject.creatorId, DBProject.createdTime, DBProject.modifierId, DBProject.updatedTime, DBProject.displayOrder, DBProject.recentDisplayOrder, DBProject.permission
          |FROM DBProject
          |WHERE bookId = ? AND parentId IS NOT NULL
          |AND CASE WHEN ?   THEN id        IN $idsPlaceholders   ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 2 + ids.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBProject", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBProject", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingSecondProject"
  }

  /**
   * Selects members that stand for users, keyed by memberId instead of id.
   */
  public inner class QueryFillingUserQuery<out T : Any>(
    public val bookId: String,
    public val filterId: Boolean,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val idsPlaceholders = createArguments(ids.size)
      // Rows must have a memberId and a memberType other than VIRTUAL. ROBOT members are kept
      // here, unlike in QueryFillingMemberQuery, and rows with a NULL memberType fail the <> test.
      // When filterId is true, ids are compared with memberId.
      return driver.executeQuery(null, """
          |SELECT DBMember.bookId, DBMember.id, DBMember.parentId, DBMember.name, DBMember.hidden, DBMember.iconId, DBMember.iconUrl, DBMember.creatorId, DBMember.createdTime, DBMember.modifierId, DBMember.updatedTime, DBMember.displayOrder, DBMember.recentDisplayOrder, DBMember.permission, DBMember.memberType, DBMember.memberId, DBMember.memberNickName, DBMember.memberOwner, DBMember.memberRoleName, DBMember.memberRemark, DBMember.memberAvatar, DBMember.memberUserId
          |FROM DBMember
          |WHERE bookId = ? AND memberType <> 'VIRTUAL' AND memberId IS NOT NULL
          |AND CASE WHEN ?   THEN memberId   IN $idsPlaceholders   ELSE 1 END
          |ORDER BY displayOrder
          """.trimMargin(), mapper, 2 + ids.size) {
        var index = 0
        bindString(index++, bookId)
        bindBoolean(index++, filterId)
        ids.forEach {
          bindString(index++, it)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBMember", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBMember", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFillingUser"
  }

  /**
   * Sums transaction amounts per account kind and currency for transactions before transTime. Here
   * ids carries the kind labels to include, and the SQL compares it with the literals 'ASSET' and
   * 'LIABILITY', not with row ids.
   */
  public inner class QueryAccountAssetQuery<out T : Any>(
    public val bookId: String,
    public val transTime: Long,
    public val ids: Collection<String>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // One placeholder list is built and inserted into all four UNION branches, so each element
      // of ids is bound four times.
      val idsPlaceholders = createArguments(ids.size)
      // The trans CTE keeps the book's rows with transTime strictly before the cutoff and a
      // modifiedType other than DELETE, with NULL treated as not deleted. Each branch emits signed
      // amounts for one side of a transfer and one kind. CREDIT_CARD and LIABILITY accounts count
      // as LIABILITY and all other accounts as ASSET, each only when that side's account is
      // counted in assets. For example, moving 100 from an asset account to a credit card yields
      // ASSET -100 and LIABILITY -100 in that currency. GROUP BY then sums per type and currency.
      return driver.executeQuery(null, """
          |WITH trans AS (
          |    SELECT DBFullTransaction.bookId, DBFullTransaction.id, DBFullTransaction.remark, DBFullTransaction.tradeType, DBFullTransaction.fromAmount, DBFullTransaction.toAmount, DBFullTransaction.fromExchangeAmount, DBFullTransaction.toExchangeAmount, DBFullTransaction.transTime, DBFullTransaction.transPics, DBFullTransaction.modifiedType, DBFullTransaction.modifiedTime, DBFullTransaction.errorMsg, DBFullTransaction.extra, DBFullTransaction.fromAccountId, DBFullTransaction.fromAccountName, DBFullTransaction.fromAccountIconId, DBFullTransaction.fromAccountIconUrl, DBFullTransaction.fromAccountCurrencyCode, DBFullTransaction.fromAccountIsCountedOutAssets, DBFullTransaction.fromAccountType, DBFullTransaction.toAccountId, DBFullTransaction.toAccountName, DBFullTransaction.toAccountIconId, DBFullTransaction.toAccountIconUrl, DBFullTransaction.toAccountCurrencyCode, DBFullTransaction.toAccountIsCountedOutAssets, DBFullTransaction.toAccountType, DBFullTransaction.categoryId, DBFullTransaction.categoryName, DBFullTransaction.categoryIconId, DBFullTransaction.categoryIconUrl, DBFullTransaction.categoryType, DBFullTransaction.projectId, DBFullTransaction.projectName, DBFullTransaction.projectIconId, DBFullTransaction.projectIconUrl, DBFullTransaction.memberId, DBFullTransaction.memberName, DBFullTransaction.memberIconId, DBFullTransaction.memberIconUrl, DBFullTransaction.keeperId, DBFullTransaction.keeperName, DBFullTransaction.keeperIconUrl, DBFullTransaction.merchantId, DBFullTransaction.merchantName, DBFullTransaction.merchantIconId, DBFullTransaction.merchantIconUrl, DBFullTransaction.lenderId, DBFullTransaction.lenderName, DBFullTransaction.lenderLiabilityAccountId, DBFullTransaction.lenderLiabilityAccountName, DBFullTransaction.lenderDebtAccountId, DBFullTransaction.lenderDebtAccountName, DBFullTransaction.parentFromAccountId, DBFullTransaction.parentFromAccountName, DBFullTransaction.parentFromAccountIconId, DBFullTransaction.parentFromAccountIconUrl, DBFullTransaction.parentToAccountId, DBFullTransaction.parentToAccountName, DBFullTransaction.parentToAccountIconId, DBFullTransaction.parentToAccountIconUrl, DBFullTransaction.parentCategoryId, DBFullTransaction.parentCategoryName, DBFullTransaction.parentCategoryIconId, DBFullTransaction.parentCategoryIconUrl, DBFullTransaction.parentProjectId, DBFullTransaction.parentProjectName, DBFullTransaction.parentProjectIconId, DBFullTransaction.parentProjectIconUrl, DBFullTransaction.creatorId, DBFullTransaction.creatorUserName, DBFullTransaction.creatorNickName, DBFullTransaction.creatorIconUrl, DBFullTransaction.creatorType, DBFullTransaction.modifierId, DBFullTransaction.modifierUserName, DBFullTransaction.modifierNickName, DBFullTransaction.modifierIconUrl, DBFullTransaction.modifierType FROM DBFullTransaction
          |    WHERE bookId = ?
          |    AND transTime < ?
          |    AND (modifiedType IS NULL OR modifiedType != 'DELETE')
          |)
          |SELECT type, SUM(amount) AS amount, currency
          |FROM (
          |    SELECT 'LIABILITY' AS type, fromAmount  AS amount, fromAccountCurrencyCode AS currency FROM trans
          |    WHERE 'LIABILITY'  IN $idsPlaceholders AND fromAccountIsCountedOutAssets AND fromAccountType     IN ('CREDIT_CARD', 'LIABILITY')
          |    UNION ALL
          |    SELECT 'ASSET'     AS type, -fromAmount AS amount, fromAccountCurrencyCode AS currency FROM trans
          |    WHERE 'ASSET'      IN $idsPlaceholders AND fromAccountIsCountedOutAssets AND fromAccountType NOT IN ('CREDIT_CARD', 'LIABILITY')
          |    UNION ALL
          |    SELECT 'LIABILITY' AS type, -toAmount AS amount, toAccountCurrencyCode AS currency FROM trans
          |    WHERE 'LIABILITY'  IN $idsPlaceholders AND toAccountIsCountedOutAssets AND toAccountType         IN ('CREDIT_CARD', 'LIABILITY')
          |    UNION ALL
          |    SELECT 'ASSET'     AS type, toAmount  AS amount, toAccountCurrencyCode AS currency FROM trans
          |    WHERE 'ASSET'      IN $idsPlaceholders AND toAccountIsCountedOutAssets AND toAccountType     NOT IN ('CREDIT_CARD', 'LIABILITY')
          |)
          |GROUP BY type, currency
          """.trimMargin(), mapper, 2 + 4 * ids.size) {
        // The argument total is 2 + 4 * ids.size. With ids ['ASSET', 'LIABILITY'], bookId goes to
        // 0 and transTime to 1, ten arguments in all.
        var index = 0
        bindString(index++, bookId)
        bindLong(index++, transTime)
        // randomBind_0 starts just past the first branch's list, so one loop fills the first and
        // second branch lists together. For two ids, index covers 2 and 3 while randomBind_0
        // covers 4 and 5.
        var randomBind_0 = index + ids.size
        ids.forEach {
          bindString(index++, it)
          bindString(randomBind_0++, it)
        }
        // Continues from where the first loop left randomBind_0 and fills the third branch's list,
        // positions 6 and 7 in the two-id example.
        ids.forEach {
          bindString(randomBind_0++, it)
        }
        // Fills the fourth branch's list, positions 8 and 9 in that example, which brings the
        // count to the declared 2 + 4 * ids.size.
        ids.forEach {
          bindString(randomBind_0++, it)
        }
      }
    }

    /**
     * Registers on seven tables rather than on DBFullTransaction, so a notice for any of them is
     * what tells the totals to refresh. removeListener must name the same set.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryAccountAsset"
  }

  /**
   * Backs queryAccountNames. Types is always applied, so it binds bookId plus one encoded string
   * per type.
   */
  public inner class QueryFilterAccountByTypeQuery<out T : Any>(
    public val bookId: String,
    public val types: Collection<DBAccountType>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val typesPlaceholders = createArguments(types.size)
      return driver.executeQuery(null, """
          |SELECT id
          |FROM DBAccount
          |WHERE bookId = ? AND accountType IN $typesPlaceholders
          """.trimMargin(), mapper, 1 + types.size) {
        // bookId takes index 0 and the types follow from 1; three types give four arguments,
        // matching 1 + types.size.
        var index = 0
        bindString(index++, bookId)
        types.forEach {
          bindString(index++, accountAdapter.accountTypeAdapter.encode(it),)
        }
      }
    }

    override fun addListener(listener: Listener) {
      driver.addListener("DBAccount", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DBAccount", listener = listener)
    }

    override fun toString(): String = "Cul.sq:queryFilterAccountByType"
  }

  /**
   * Private row factories passed by reference to the plain query methods. Each forwards its
   * parameters by position, so parameter order must match the constructor it calls and the mapper
   * signature it is passed to.
   */
  public companion object {
    /**
     * Builds DBCategory for queryCategories.
     */
    private fun newCategory(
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
    ): DBCategory = DBCategory(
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
      permission,
      tradeType
    )

    /**
     * Builds DBProject for queryProjects, where parentId may be null.
     */
    private fun newProject(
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
    ): DBProject = DBProject(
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
      permission
    )

    /**
     * Builds DBMember with every member field nullable, matching how the member mapper reads them.
     */
    private fun newMember(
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
    ): DBMember = DBMember(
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

    /**
     * Builds DBMerchant from the same fourteen fields as a project.
     */
    private fun newMerchant(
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
    ): DBMerchant = DBMerchant(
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
      permission
    )

    /**
     * Produces the same DBCategory as newCategory, for querySecondCategories.
     */
    private fun newSecondCategory(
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
    ): DBCategory = DBCategory(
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
      permission,
      tradeType
    )

    /**
     * Produces QueryFillingSecondProject, whose parentId parameter is non-null.
     */
    private fun newSecondProject(
      bookId: String,
      id: String,
      parentId: String,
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
    ): QueryFillingSecondProject = QueryFillingSecondProject(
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
      permission
    )

    /**
     * Produces QueryFillingUser, which requires a non-null memberId and keeps the other member
     * fields nullable.
     */
    private fun newUser(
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
      memberId: String,
      memberNickName: String?,
      memberOwner: Boolean?,
      memberRoleName: String?,
      memberRemark: String?,
      memberAvatar: String?,
      memberUserId: String?,
    ): QueryFillingUser = QueryFillingUser(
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
}
