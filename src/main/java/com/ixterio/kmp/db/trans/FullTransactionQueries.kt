/*
 * Reads the DBFullTransaction view for one book and turns its rows into objects the caller
 * chooses. It also runs filtered searches over the same view that return tags, a row count or a
 * page of rows. Each public function wraps a private Query subclass whose execute method runs SQL
 * through the driver, binds arguments in the exact order of the '?' marks, and hands each cursor
 * row to a mapper. That mapper reads columns by position and decodes them through the injected
 * adapters. Every query class listens on the same seven table names, so a notified write to any of
 * them makes observers re-run it. The three filtered queries share most of one WHERE block and one
 * binding sequence, so a change to the filter has to be made in all three SQL texts and their
 * binding code together.
 */
package com.ixterio.kmp.db.trans

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBCategoryType
import com.ixterio.kmp.expense.source.local.entity.DBMemberType
import com.ixterio.kmp.expense.source.local.entity.DBImage
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.entity.DBTransactionExtra

import migrations.DBAccount
import migrations.DBCategory
import migrations.DBFullTransaction
import migrations.DBMember
import migrations.DBTransaction

/**
 * The driver is passed on to SuspendingTransacterImpl, and the inner query classes reach it from
 * there. The four adapters supply per-column decoders that turn stored text and integers into
 * enums, BigDecimal amounts, image lists and extra data, and for trade types they also supply an
 * encoder. Because the query classes are inner classes, each Query object keeps a reference to
 * this instance and its adapters for as long as the Query lives.
 */
class FullTransactionQueries(
  driver: SqlDriver,
  private val DBTransactionAdapter: DBTransaction.Adapter,
  private val DBAccountAdapter: DBAccount.Adapter,
  private val DBCategoryAdapter: DBCategory.Adapter,
  private val DBMemberAdapter: DBMember.Adapter,
) : SuspendingTransacterImpl(driver) {
  /**
   * Returns a Query over every row of the book whose modifiedType is set. The mapper receives 80
   * values read by column position 0 to 79, in the same order as the SELECT list in
   * QueryAllWithoutSyncQuery, so reordering either side shifts every value after the change.
   * Columns 0 to 8 and 10 are read with !!, so a NULL in any of them throws NullPointerException
   * during mapping. Column 10 can use !! here because the SQL keeps only rows where modifiedType
   * IS NOT NULL. Encoded text columns are decoded through ?.let, so a NULL stays null and never
   * reaches the adapter.
   */
  public fun <T : Any> queryAllWithoutSync(bookId: String, mapper: (
    bookId: String,
    id: String,
    remark: String,
    tradeType: DBTradeType,
    fromAmount: BigDecimal,
    toAmount: BigDecimal,
    fromExchangeAmount: BigDecimal,
    toExchangeAmount: BigDecimal,
    transTime: Long,
    transPics: List<DBImage>?,
    modifiedType: DBTransModifiedType,
    modifiedTime: Long?,
    errorMsg: String?,
    extra: DBTransactionExtra?,
    fromAccountId: String?,
    fromAccountName: String?,
    fromAccountIconId: String?,
    fromAccountIconUrl: String?,
    fromAccountCurrencyCode: String?,
    fromAccountIsCountedOutAssets: Boolean?,
    fromAccountType: DBAccountType?,
    toAccountId: String?,
    toAccountName: String?,
    toAccountIconId: String?,
    toAccountIconUrl: String?,
    toAccountCurrencyCode: String?,
    toAccountIsCountedOutAssets: Boolean?,
    toAccountType: DBAccountType?,
    categoryId: String?,
    categoryName: String?,
    categoryIconId: String?,
    categoryIconUrl: String?,
    categoryType: DBCategoryType?,
    projectId: String?,
    projectName: String?,
    projectIconId: String?,
    projectIconUrl: String?,
    memberId: String?,
    memberName: String?,
    memberIconId: String?,
    memberIconUrl: String?,
    keeperId: String?,
    keeperName: String?,
    keeperIconUrl: String?,
    merchantId: String?,
    merchantName: String?,
    merchantIconId: String?,
    merchantIconUrl: String?,
    lenderId: String?,
    lenderName: String?,
    lenderLiabilityAccountId: String?,
    lenderLiabilityAccountName: String?,
    lenderDebtAccountId: String?,
    lenderDebtAccountName: String?,
    parentFromAccountId: String?,
    parentFromAccountName: String?,
    parentFromAccountIconId: String?,
    parentFromAccountIconUrl: String?,
    parentToAccountId: String?,
    parentToAccountName: String?,
    parentToAccountIconId: String?,
    parentToAccountIconUrl: String?,
    parentCategoryId: String?,
    parentCategoryName: String?,
    parentCategoryIconId: String?,
    parentCategoryIconUrl: String?,
    parentProjectId: String?,
    parentProjectName: String?,
    parentProjectIconId: String?,
    parentProjectIconUrl: String?,
    creatorId: String?,
    creatorUserName: String?,
    creatorNickName: String?,
    creatorIconUrl: String?,
    creatorType: DBMemberType?,
    modifierId: String?,
    modifierUserName: String?,
    modifierNickName: String?,
    modifierIconUrl: String?,
    modifierType: DBMemberType?,
  ) -> T): Query<T> = QueryAllWithoutSyncQuery(bookId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      DBTransactionAdapter.tradeTypeAdapter.decode(cursor.getString(3)!!),
      DBTransactionAdapter.fromAmountAdapter.decode(cursor.getLong(4)!!),
      DBTransactionAdapter.toAmountAdapter.decode(cursor.getLong(5)!!),
      DBTransactionAdapter.fromExchangeAmountAdapter.decode(cursor.getLong(6)!!),
      DBTransactionAdapter.toExchangeAmountAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getString(9)?.let { DBTransactionAdapter.transPicsAdapter.decode(it) },
      DBTransactionAdapter.modifiedTypeAdapter.decode(cursor.getString(10)!!),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13)?.let { DBTransactionAdapter.extraAdapter.decode(it) },
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getBoolean(19),
      cursor.getString(20)?.let { DBAccountAdapter.accountTypeAdapter.decode(it) },
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getBoolean(26),
      cursor.getString(27)?.let { DBAccountAdapter.accountTypeAdapter.decode(it) },
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32)?.let { DBCategoryAdapter.categoryTypeAdapter.decode(it) },
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41),
      cursor.getString(42),
      cursor.getString(43),
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getString(48),
      cursor.getString(49),
      cursor.getString(50),
      cursor.getString(51),
      cursor.getString(52),
      cursor.getString(53),
      cursor.getString(54),
      cursor.getString(55),
      cursor.getString(56),
      cursor.getString(57),
      cursor.getString(58),
      cursor.getString(59),
      cursor.getString(60),
      cursor.getString(61),
      cursor.getString(62),
      cursor.getString(63),
      cursor.getString(64),
      cursor.getString(65),
      cursor.getString(66),
      cursor.getString(67),
      cursor.getString(68),
      cursor.getString(69),
      cursor.getString(70),
      cursor.getString(71),
      cursor.getString(72),
      cursor.getString(73),
      cursor.getString(74)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(75),
      cursor.getString(76),
      cursor.getString(77),
      cursor.getString(78),
      cursor.getString(79)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) }
    )
  }

  /**
   * Column reading is identical to queryAllWithoutSync. The SQL also drops rows whose modifiedType
   * text is exactly 'DELETE', so callers get only pending creates or updates. The !! on column 10
   * still holds because the IS NOT NULL test is kept. Both fromAmount and toAmount come back as
   * integers through getLong and are turned into BigDecimal by their adapters, so the SQL never
   * sees decimal amounts.
   */
  public fun <T : Any> queryAllWithoutSyncExceptDelete(bookId: String, mapper: (
    bookId: String,
    id: String,
    remark: String,
    tradeType: DBTradeType,
    fromAmount: BigDecimal,
    toAmount: BigDecimal,
    fromExchangeAmount: BigDecimal,
    toExchangeAmount: BigDecimal,
    transTime: Long,
    transPics: List<DBImage>?,
    modifiedType: DBTransModifiedType,
    modifiedTime: Long?,
    errorMsg: String?,
    extra: DBTransactionExtra?,
    fromAccountId: String?,
    fromAccountName: String?,
    fromAccountIconId: String?,
    fromAccountIconUrl: String?,
    fromAccountCurrencyCode: String?,
    fromAccountIsCountedOutAssets: Boolean?,
    fromAccountType: DBAccountType?,
    toAccountId: String?,
    toAccountName: String?,
    toAccountIconId: String?,
    toAccountIconUrl: String?,
    toAccountCurrencyCode: String?,
    toAccountIsCountedOutAssets: Boolean?,
    toAccountType: DBAccountType?,
    categoryId: String?,
    categoryName: String?,
    categoryIconId: String?,
    categoryIconUrl: String?,
    categoryType: DBCategoryType?,
    projectId: String?,
    projectName: String?,
    projectIconId: String?,
    projectIconUrl: String?,
    memberId: String?,
    memberName: String?,
    memberIconId: String?,
    memberIconUrl: String?,
    keeperId: String?,
    keeperName: String?,
    keeperIconUrl: String?,
    merchantId: String?,
    merchantName: String?,
    merchantIconId: String?,
    merchantIconUrl: String?,
    lenderId: String?,
    lenderName: String?,
    lenderLiabilityAccountId: String?,
    lenderLiabilityAccountName: String?,
    lenderDebtAccountId: String?,
    lenderDebtAccountName: String?,
    parentFromAccountId: String?,
    parentFromAccountName: String?,
    parentFromAccountIconId: String?,
    parentFromAccountIconUrl: String?,
    parentToAccountId: String?,
    parentToAccountName: String?,
    parentToAccountIconId: String?,
    parentToAccountIconUrl: String?,
    parentCategoryId: String?,
    parentCategoryName: String?,
    parentCategoryIconId: String?,
    parentCategoryIconUrl: String?,
    parentProjectId: String?,
    parentProjectName: String?,
    parentProjectIconId: String?,
    parentProjectIconUrl: String?,
    creatorId: String?,
    creatorUserName: String?,
    creatorNickName: String?,
    creatorIconUrl: String?,
    creatorType: DBMemberType?,
    modifierId: String?,
    modifierUserName: String?,
    modifierNickName: String?,
    modifierIconUrl: String?,
    modifierType: DBMemberType?,
  ) -> T): Query<T> = QueryAllWithoutSyncExceptDeleteQuery(bookId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      DBTransactionAdapter.tradeTypeAdapter.decode(cursor.getString(3)!!),
      DBTransactionAdapter.fromAmountAdapter.decode(cursor.getLong(4)!!),
      DBTransactionAdapter.toAmountAdapter.decode(cursor.getLong(5)!!),
      DBTransactionAdapter.fromExchangeAmountAdapter.decode(cursor.getLong(6)!!),
      DBTransactionAdapter.toExchangeAmountAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getString(9)?.let { DBTransactionAdapter.transPicsAdapter.decode(it) },
      DBTransactionAdapter.modifiedTypeAdapter.decode(cursor.getString(10)!!),
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13)?.let { DBTransactionAdapter.extraAdapter.decode(it) },
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getBoolean(19),
      cursor.getString(20)?.let { DBAccountAdapter.accountTypeAdapter.decode(it) },
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getBoolean(26),
      cursor.getString(27)?.let { DBAccountAdapter.accountTypeAdapter.decode(it) },
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32)?.let { DBCategoryAdapter.categoryTypeAdapter.decode(it) },
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41),
      cursor.getString(42),
      cursor.getString(43),
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getString(48),
      cursor.getString(49),
      cursor.getString(50),
      cursor.getString(51),
      cursor.getString(52),
      cursor.getString(53),
      cursor.getString(54),
      cursor.getString(55),
      cursor.getString(56),
      cursor.getString(57),
      cursor.getString(58),
      cursor.getString(59),
      cursor.getString(60),
      cursor.getString(61),
      cursor.getString(62),
      cursor.getString(63),
      cursor.getString(64),
      cursor.getString(65),
      cursor.getString(66),
      cursor.getString(67),
      cursor.getString(68),
      cursor.getString(69),
      cursor.getString(70),
      cursor.getString(71),
      cursor.getString(72),
      cursor.getString(73),
      cursor.getString(74)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(75),
      cursor.getString(76),
      cursor.getString(77),
      cursor.getString(78),
      cursor.getString(79)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) }
    )
  }

  /**
   * Fixes the mapper to the DBFullTransaction constructor, so callers get the view's row type
   * directly. All 80 values are passed by position, so the lambda's parameter order must match
   * both the generic overload's mapper signature and the constructor's parameter order. bookId_
   * and id_ carry an underscore so that they are distinct from this function's own bookId and id
   * parameters inside the lambda.
   */
  public fun queryById(bookId: String, id: String): Query<DBFullTransaction> =
      queryById(bookId, id) { bookId_, id_, remark, tradeType, fromAmount, toAmount,
      fromExchangeAmount, toExchangeAmount, transTime, transPics, modifiedType, modifiedTime,
      errorMsg, extra, fromAccountId, fromAccountName, fromAccountIconId, fromAccountIconUrl,
      fromAccountCurrencyCode, fromAccountIsCountedOutAssets, fromAccountType, toAccountId,
      toAccountName, toAccountIconId, toAccountIconUrl, toAccountCurrencyCode,
      toAccountIsCountedOutAssets, toAccountType, categoryId, categoryName, categoryIconId,
      categoryIconUrl, categoryType, projectId, projectName, projectIconId, projectIconUrl,
      memberId, memberName, memberIconId, memberIconUrl, keeperId, keeperName, keeperIconUrl,
      merchantId, merchantName, merchantIconId, merchantIconUrl, lenderId, lenderName,
      lenderLiabilityAccountId, lenderLiabilityAccountName, lenderDebtAccountId, lenderDebtAccountName,
      parentFromAccountId, parentFromAccountName, parentFromAccountIconId, parentFromAccountIconUrl,
      parentToAccountId, parentToAccountName, parentToAccountIconId, parentToAccountIconUrl,
      parentCategoryId, parentCategoryName, parentCategoryIconId, parentCategoryIconUrl,
      parentProjectId, parentProjectName, parentProjectIconId, parentProjectIconUrl, creatorId,
      creatorUserName, creatorNickName, creatorIconUrl, creatorType, modifierId, modifierUserName,
      modifierNickName, modifierIconUrl, modifierType ->
    DBFullTransaction(bookId_, id_, remark, tradeType, fromAmount, toAmount, fromExchangeAmount,
        toExchangeAmount, transTime, transPics, modifiedType, modifiedTime, errorMsg, extra,
        fromAccountId, fromAccountName, fromAccountIconId, fromAccountIconUrl,
        fromAccountCurrencyCode, fromAccountIsCountedOutAssets, fromAccountType, toAccountId,
        toAccountName, toAccountIconId, toAccountIconUrl, toAccountCurrencyCode,
        toAccountIsCountedOutAssets, toAccountType, categoryId, categoryName, categoryIconId,
        categoryIconUrl, categoryType, projectId, projectName, projectIconId, projectIconUrl,
        memberId, memberName, memberIconId, memberIconUrl, keeperId, keeperName, keeperIconUrl,
        merchantId, merchantName, merchantIconId, merchantIconUrl, lenderId, lenderName,
        lenderLiabilityAccountId, lenderLiabilityAccountName, lenderDebtAccountId,
        lenderDebtAccountName, parentFromAccountId, parentFromAccountName,
        parentFromAccountIconId, parentFromAccountIconUrl, parentToAccountId, parentToAccountName,
        parentToAccountIconId, parentToAccountIconUrl, parentCategoryId, parentCategoryName,
        parentCategoryIconId, parentCategoryIconUrl, parentProjectId, parentProjectName,
        parentProjectIconId, parentProjectIconUrl, creatorId, creatorUserName, creatorNickName,
        creatorIconUrl, creatorType, modifierId, modifierUserName, modifierNickName,
        modifierIconUrl, modifierType)
}

  /**
   * Unlike the two list queries, this one reads column 10 (modifiedType) as nullable, and the
   * mapper's modifiedType parameter is nullable too. The WHERE here filters only on bookId and id,
   * so a row whose modifiedType is NULL can come back. If a row has no match, the cursor is empty
   * and the mapper is never called. What the caller then receives depends on which Query executeAs
   * function it uses.
   */
  public fun <T : Any> queryById(
    bookId: String,
    id: String,
    mapper: (
      bookId: String,
      id: String,
      remark: String,
      tradeType: DBTradeType,
      fromAmount: BigDecimal,
      toAmount: BigDecimal,
      fromExchangeAmount: BigDecimal,
      toExchangeAmount: BigDecimal,
      transTime: Long,
      transPics: List<DBImage>?,
      modifiedType: DBTransModifiedType?,
      modifiedTime: Long?,
      errorMsg: String?,
      extra: DBTransactionExtra?,
      fromAccountId: String?,
      fromAccountName: String?,
      fromAccountIconId: String?,
      fromAccountIconUrl: String?,
      fromAccountCurrencyCode: String?,
      fromAccountIsCountedOutAssets: Boolean?,
      fromAccountType: DBAccountType?,
      toAccountId: String?,
      toAccountName: String?,
      toAccountIconId: String?,
      toAccountIconUrl: String?,
      toAccountCurrencyCode: String?,
      toAccountIsCountedOutAssets: Boolean?,
      toAccountType: DBAccountType?,
      categoryId: String?,
      categoryName: String?,
      categoryIconId: String?,
      categoryIconUrl: String?,
      categoryType: DBCategoryType?,
      projectId: String?,
      projectName: String?,
      projectIconId: String?,
      projectIconUrl: String?,
      memberId: String?,
      memberName: String?,
      memberIconId: String?,
      memberIconUrl: String?,
      keeperId: String?,
      keeperName: String?,
      keeperIconUrl: String?,
      merchantId: String?,
      merchantName: String?,
      merchantIconId: String?,
      merchantIconUrl: String?,
      lenderId: String?,
      lenderName: String?,
      lenderLiabilityAccountId: String?,
      lenderLiabilityAccountName: String?,
      lenderDebtAccountId: String?,
      lenderDebtAccountName: String?,
      parentFromAccountId: String?,
      parentFromAccountName: String?,
      parentFromAccountIconId: String?,
      parentFromAccountIconUrl: String?,
      parentToAccountId: String?,
      parentToAccountName: String?,
      parentToAccountIconId: String?,
      parentToAccountIconUrl: String?,
      parentCategoryId: String?,
      parentCategoryName: String?,
      parentCategoryIconId: String?,
      parentCategoryIconUrl: String?,
      parentProjectId: String?,
      parentProjectName: String?,
      parentProjectIconId: String?,
      parentProjectIconUrl: String?,
      creatorId: String?,
      creatorUserName: String?,
      creatorNickName: String?,
      creatorIconUrl: String?,
      creatorType: DBMemberType?,
      modifierId: String?,
      modifierUserName: String?,
      modifierNickName: String?,
      modifierIconUrl: String?,
      modifierType: DBMemberType?,
    ) -> T,
  ): Query<T> = QueryByIdQuery(bookId, id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      DBTransactionAdapter.tradeTypeAdapter.decode(cursor.getString(3)!!),
      DBTransactionAdapter.fromAmountAdapter.decode(cursor.getLong(4)!!),
      DBTransactionAdapter.toAmountAdapter.decode(cursor.getLong(5)!!),
      DBTransactionAdapter.fromExchangeAmountAdapter.decode(cursor.getLong(6)!!),
      DBTransactionAdapter.toExchangeAmountAdapter.decode(cursor.getLong(7)!!),
      cursor.getLong(8)!!,
      cursor.getString(9)?.let { DBTransactionAdapter.transPicsAdapter.decode(it) },
      cursor.getString(10)?.let { DBTransactionAdapter.modifiedTypeAdapter.decode(it) },
      cursor.getLong(11),
      cursor.getString(12),
      cursor.getString(13)?.let { DBTransactionAdapter.extraAdapter.decode(it) },
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getBoolean(19),
      cursor.getString(20)?.let { DBAccountAdapter.accountTypeAdapter.decode(it) },
      cursor.getString(21),
      cursor.getString(22),
      cursor.getString(23),
      cursor.getString(24),
      cursor.getString(25),
      cursor.getBoolean(26),
      cursor.getString(27)?.let { DBAccountAdapter.accountTypeAdapter.decode(it) },
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31),
      cursor.getString(32)?.let { DBCategoryAdapter.categoryTypeAdapter.decode(it) },
      cursor.getString(33),
      cursor.getString(34),
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getString(39),
      cursor.getString(40),
      cursor.getString(41),
      cursor.getString(42),
      cursor.getString(43),
      cursor.getString(44),
      cursor.getString(45),
      cursor.getString(46),
      cursor.getString(47),
      cursor.getString(48),
      cursor.getString(49),
      cursor.getString(50),
      cursor.getString(51),
      cursor.getString(52),
      cursor.getString(53),
      cursor.getString(54),
      cursor.getString(55),
      cursor.getString(56),
      cursor.getString(57),
      cursor.getString(58),
      cursor.getString(59),
      cursor.getString(60),
      cursor.getString(61),
      cursor.getString(62),
      cursor.getString(63),
      cursor.getString(64),
      cursor.getString(65),
      cursor.getString(66),
      cursor.getString(67),
      cursor.getString(68),
      cursor.getString(69),
      cursor.getString(70),
      cursor.getString(71),
      cursor.getString(72),
      cursor.getString(73),
      cursor.getString(74)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) },
      cursor.getString(75),
      cursor.getString(76),
      cursor.getString(77),
      cursor.getString(78),
      cursor.getString(79)?.let { DBMemberAdapter.memberTypeAdapter.decode(it) }
    )
  }

  /**
   * Binds the mapper to the QuerySearchTag constructor through ::QuerySearchTag. Each result row's
   * four columns (type, id, name, icon) go into that class in this order. Every filter argument is
   * forwarded unchanged to the generic overload below.
   */
  public fun querySearchTag(
    bookId: String,
    startTime: Long?,
    endTime: Long?,
    minAmount: Double?,
    maxAmount: Double?,
    checkTradeType: Boolean,
    tradeType: Collection<DBTradeType>,
    checkExcludeTradeType: Boolean,
    excludeTradeType: Collection<DBTradeType>,
    checkCategories: Boolean,
    categories: Collection<String>,
    checkAccounts: Boolean,
    accounts: Collection<String>,
    checkProjects: Boolean,
    projects: Collection<String>,
    checkMerchants: Boolean,
    merchants: Collection<String>,
    checkMembers: Boolean,
    members: Collection<String>,
    checkFirstCategory: Boolean,
    firstCategory: Collection<String?>,
    checkFirstProject: Boolean,
    firstProject: Collection<String?>,
    excludeNullCategory: Boolean,
    excludeNullProject: Boolean,
    excludeNullMerchant: Boolean,
    excludeNullMember: Boolean,
    remark: String?,
    fuzzWord: String,
  ): Query<QuerySearchTag> = querySearchTag(bookId, startTime, endTime, minAmount, maxAmount,
      checkTradeType, tradeType, checkExcludeTradeType, excludeTradeType, checkCategories,
      categories, checkAccounts, accounts, checkProjects, projects, checkMerchants, merchants,
      checkMembers, members, checkFirstCategory, firstCategory, checkFirstProject, firstProject,
      excludeNullCategory, excludeNullProject, excludeNullMerchant, excludeNullMember, remark,
      fuzzWord, ::QuerySearchTag)

  /**
   * Each check flag turns on the filter for its collection. When a flag is false, the collection's
   * values are still bound but the SQL ignores them. A null startTime, endTime, minAmount,
   * maxAmount or remark turns that filter off. An excludeNull flag keeps only rows whose matching
   * id is not NULL. fuzzWord is required and is matched as a substring of account, category,
   * project, member and merchant names. Column 0 is a string literal chosen by each UNION branch,
   * which is why it alone is read with !!. The id, name and icon columns come from nullable view
   * columns, so they are passed through as nullable.
   */
  public fun <T : Any> querySearchTag(
    bookId: String,
    startTime: Long?,
    endTime: Long?,
    minAmount: Double?,
    maxAmount: Double?,
    checkTradeType: Boolean,
    tradeType: Collection<DBTradeType>,
    checkExcludeTradeType: Boolean,
    excludeTradeType: Collection<DBTradeType>,
    checkCategories: Boolean,
    categories: Collection<String>,
    checkAccounts: Boolean,
    accounts: Collection<String>,
    checkProjects: Boolean,
    projects: Collection<String>,
    checkMerchants: Boolean,
    merchants: Collection<String>,
    checkMembers: Boolean,
    members: Collection<String>,
    checkFirstCategory: Boolean,
    firstCategory: Collection<String?>,
    checkFirstProject: Boolean,
    firstProject: Collection<String?>,
    excludeNullCategory: Boolean,
    excludeNullProject: Boolean,
    excludeNullMerchant: Boolean,
    excludeNullMember: Boolean,
    remark: String?,
    fuzzWord: String,
    mapper: (
      type: String,
      id: String?,
      name: String?,
      icon: String?,
    ) -> T,
  ): Query<T> = QuerySearchTagQuery(bookId, startTime, endTime, minAmount, maxAmount,
      checkTradeType, tradeType, checkExcludeTradeType, excludeTradeType, checkCategories,
      categories, checkAccounts, accounts, checkProjects, projects, checkMerchants, merchants,
      checkMembers, members, checkFirstCategory, firstCategory, checkFirstProject, firstProject,
      excludeNullCategory, excludeNullProject, excludeNullMerchant, excludeNullMember, remark,
      fuzzWord) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3)
    )
  }

  /**
   * Keeps bookId as a property so that every re-execution, for example after a table change
   * notifies listeners, binds the same book. The mapper passed to Query is the row-to-T lambda
   * built in queryAllWithoutSync.
   */
  private inner class QueryAllWithoutSyncQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers the listener under seven table names. When a transaction notifies any of these
     * names, the query is reported as changed and observers run it again. removeListener must use
     * the same list, or the listener stays attached to whichever name is missing there.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Uses the same seven names as addListener so that the listener is detached from every table
     * it was attached to.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * The SQL text never changes, so a fixed identifier lets the driver reuse a cached prepared
     * statement across calls. The mapper parameter here is the cursor reader that Query supplies
     * when it runs, not the public row lambda. parameters = 1 has to equal the number of '?' marks
     * in the text.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 751202651,
      sql = """
      |SELECT DBFullTransaction.bookId, DBFullTransaction.id, DBFullTransaction.remark, DBFullTransaction.tradeType, DBFullTransaction.fromAmount, DBFullTransaction.toAmount, DBFullTransaction.fromExchangeAmount, DBFullTransaction.toExchangeAmount, DBFullTransaction.transTime, DBFullTransaction.transPics, DBFullTransaction.modifiedType, DBFullTransaction.modifiedTime, DBFullTransaction.errorMsg, DBFullTransaction.extra, DBFullTransaction.fromAccountId, DBFullTransaction.fromAccountName, DBFullTransaction.fromAccountIconId, DBFullTransaction.fromAccountIconUrl, DBFullTransaction.fromAccountCurrencyCode, DBFullTransaction.fromAccountIsCountedOutAssets, DBFullTransaction.fromAccountType, DBFullTransaction.toAccountId, DBFullTransaction.toAccountName, DBFullTransaction.toAccountIconId, DBFullTransaction.toAccountIconUrl, DBFullTransaction.toAccountCurrencyCode, DBFullTransaction.toAccountIsCountedOutAssets, DBFullTransaction.toAccountType, DBFullTransaction.categoryId, DBFullTransaction.categoryName, DBFullTransaction.categoryIconId, DBFullTransaction.categoryIconUrl, DBFullTransaction.categoryType, DBFullTransaction.projectId, DBFullTransaction.projectName, DBFullTransaction.projectIconId, DBFullTransaction.projectIconUrl, DBFullTransaction.memberId, DBFullTransaction.memberName, DBFullTransaction.memberIconId, DBFullTransaction.memberIconUrl, DBFullTransaction.keeperId, DBFullTransaction.keeperName, DBFullTransaction.keeperIconUrl, DBFullTransaction.merchantId, DBFullTransaction.merchantName, DBFullTransaction.merchantIconId, DBFullTransaction.merchantIconUrl, DBFullTransaction.lenderId, DBFullTransaction.lenderName, DBFullTransaction.lenderLiabilityAccountId, DBFullTransaction.lenderLiabilityAccountName, DBFullTransaction.lenderDebtAccountId, DBFullTransaction.lenderDebtAccountName, DBFullTransaction.parentFromAccountId, DBFullTransaction.parentFromAccountName, DBFullTransaction.parentFromAccountIconId, DBFullTransaction.parentFromAccountIconUrl, DBFullTransaction.parentToAccountId, DBFullTransaction.parentToAccountName, DBFullTransaction.parentToAccountIconId, DBFullTransaction.parentToAccountIconUrl, DBFullTransaction.parentCategoryId, DBFullTransaction.parentCategoryName, DBFullTransaction.parentCategoryIconId, DBFullTransaction.parentCategoryIconUrl, DBFullTransaction.parentProjectId, DBFullTransaction.parentProjectName, DBFullTransaction.parentProjectIconId, DBFullTransaction.parentProjectIconUrl, DBFullTransaction.creatorId, DBFullTransaction.creatorUserName, DBFullTransaction.creatorNickName, DBFullTransaction.creatorIconUrl, DBFullTransaction.creatorType, DBFullTransaction.modifierId, DBFullTransaction.modifierUserName, DBFullTransaction.modifierNickName, DBFullTransaction.modifierIconUrl, DBFullTransaction.modifierType FROM DBFullTransaction
      |WHERE bookId = ? AND modifiedType IS NOT NULL
      """.trimMargin(),
      mapper = mapper,
      parameters = 1
    ) {
      // Fills the single '?' in WHERE bookId = ?. Binding indices in these blocks start at 0.
      bindString(0, bookId)
    }

    /**
     * Names the statement by its source file and label. This is the text shown when the Query is
     * printed.
     */
    override fun toString(): String = "FullTransaction.sq:queryAllWithoutSync"
  }

  /**
   * Matches QueryAllWithoutSyncQuery except for one extra condition. The WHERE also requires
   * modifiedType != 'DELETE', so the stored text must be exactly that literal for a deleted row to
   * be left out.
   */
  private inner class QueryAllWithoutSyncExceptDeleteQuery<out T : Any>(
    public val bookId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the same seven table names as the other queries, so writes to any of them refresh
     * this one too.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Keeps the removal list identical to the one in addListener.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * This statement uses its own fixed identifier, so the driver caches it separately from
     * queryAllWithoutSync even though the SELECT lists are the same. The IS NOT NULL test stays
     * alongside != 'DELETE', which is what lets the mapper read column 10 with !!.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -1940515553,
      sql = """
      |SELECT DBFullTransaction.bookId, DBFullTransaction.id, DBFullTransaction.remark, DBFullTransaction.tradeType, DBFullTransaction.fromAmount, DBFullTransaction.toAmount, DBFullTransaction.fromExchangeAmount, DBFullTransaction.toExchangeAmount, DBFullTransaction.transTime, DBFullTransaction.transPics, DBFullTransaction.modifiedType, DBFullTransaction.modifiedTime, DBFullTransaction.errorMsg, DBFullTransaction.extra, DBFullTransaction.fromAccountId, DBFullTransaction.fromAccountName, DBFullTransaction.fromAccountIconId, DBFullTransaction.fromAccountIconUrl, DBFullTransaction.fromAccountCurrencyCode, DBFullTransaction.fromAccountIsCountedOutAssets, DBFullTransaction.fromAccountType, DBFullTransaction.toAccountId, DBFullTransaction.toAccountName, DBFullTransaction.toAccountIconId, DBFullTransaction.toAccountIconUrl, DBFullTransaction.toAccountCurrencyCode, DBFullTransaction.toAccountIsCountedOutAssets, DBFullTransaction.toAccountType, DBFullTransaction.categoryId, DBFullTransaction.categoryName, DBFullTransaction.categoryIconId, DBFullTransaction.categoryIconUrl, DBFullTransaction.categoryType, DBFullTransaction.projectId, DBFullTransaction.projectName, DBFullTransaction.projectIconId, DBFullTransaction.projectIconUrl, DBFullTransaction.memberId, DBFullTransaction.memberName, DBFullTransaction.memberIconId, DBFullTransaction.memberIconUrl, DBFullTransaction.keeperId, DBFullTransaction.keeperName, DBFullTransaction.keeperIconUrl, DBFullTransaction.merchantId, DBFullTransaction.merchantName, DBFullTransaction.merchantIconId, DBFullTransaction.merchantIconUrl, DBFullTransaction.lenderId, DBFullTransaction.lenderName, DBFullTransaction.lenderLiabilityAccountId, DBFullTransaction.lenderLiabilityAccountName, DBFullTransaction.lenderDebtAccountId, DBFullTransaction.lenderDebtAccountName, DBFullTransaction.parentFromAccountId, DBFullTransaction.parentFromAccountName, DBFullTransaction.parentFromAccountIconId, DBFullTransaction.parentFromAccountIconUrl, DBFullTransaction.parentToAccountId, DBFullTransaction.parentToAccountName, DBFullTransaction.parentToAccountIconId, DBFullTransaction.parentToAccountIconUrl, DBFullTransaction.parentCategoryId, DBFullTransaction.parentCategoryName, DBFullTransaction.parentCategoryIconId, DBFullTransaction.parentCategoryIconUrl, DBFullTransaction.parentProjectId, DBFullTransaction.parentProjectName, DBFullTransaction.parentProjectIconId, DBFullTransaction.parentProjectIconUrl, DBFullTransaction.creatorId, DBFullTransaction.creatorUserName, DBFullTransaction.creatorNickName, DBFullTransaction.creatorIconUrl, DBFullTransaction.creatorType, DBFullTransaction.modifierId, DBFullTransaction.modifierUserName, DBFullTransaction.modifierNickName, DBFullTransaction.modifierIconUrl, DBFullTransaction.modifierType FROM DBFullTransaction
      |WHERE bookId = ? AND modifiedType IS NOT NULL AND modifiedType != 'DELETE'
      """.trimMargin(),
      mapper = mapper,
      parameters = 1
    ) {
      // The only '?' is bookId. The 'DELETE' comparison is written into the SQL as a literal and
      // is not bound.
      bindString(0, bookId)
    }

    /**
     * Label used when this Query is printed.
     */
    override fun toString(): String = "FullTransaction.sq:queryAllWithoutSyncExceptDelete"
  }

  /**
   * Keeps both key values as properties so that a re-run after a table notification looks up the
   * same row.
   */
  private inner class QueryByIdQuery<out T : Any>(
    public val bookId: String,
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the same seven table names, so an edit to a linked account, category, project,
     * member, merchant or lender makes this single-row query report a change as well.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Detaches the listener from the same seven tables that addListener registered.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * The SQL is static and takes two parameters, so it has its own fixed identifier for statement
     * caching. Unlike the list queries there is no modifiedType test, so rows marked 'DELETE' or
     * with a NULL modifiedType are returned as well.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = -766241461,
      sql = """
      |SELECT DBFullTransaction.bookId, DBFullTransaction.id, DBFullTransaction.remark, DBFullTransaction.tradeType, DBFullTransaction.fromAmount, DBFullTransaction.toAmount, DBFullTransaction.fromExchangeAmount, DBFullTransaction.toExchangeAmount, DBFullTransaction.transTime, DBFullTransaction.transPics, DBFullTransaction.modifiedType, DBFullTransaction.modifiedTime, DBFullTransaction.errorMsg, DBFullTransaction.extra, DBFullTransaction.fromAccountId, DBFullTransaction.fromAccountName, DBFullTransaction.fromAccountIconId, DBFullTransaction.fromAccountIconUrl, DBFullTransaction.fromAccountCurrencyCode, DBFullTransaction.fromAccountIsCountedOutAssets, DBFullTransaction.fromAccountType, DBFullTransaction.toAccountId, DBFullTransaction.toAccountName, DBFullTransaction.toAccountIconId, DBFullTransaction.toAccountIconUrl, DBFullTransaction.toAccountCurrencyCode, DBFullTransaction.toAccountIsCountedOutAssets, DBFullTransaction.toAccountType, DBFullTransaction.categoryId, DBFullTransaction.categoryName, DBFullTransaction.categoryIconId, DBFullTransaction.categoryIconUrl, DBFullTransaction.categoryType, DBFullTransaction.projectId, DBFullTransaction.projectName, DBFullTransaction.projectIconId, DBFullTransaction.projectIconUrl, DBFullTransaction.memberId, DBFullTransaction.memberName, DBFullTransaction.memberIconId, DBFullTransaction.memberIconUrl, DBFullTransaction.keeperId, DBFullTransaction.keeperName, DBFullTransaction.keeperIconUrl, DBFullTransaction.merchantId, DBFullTransaction.merchantName, DBFullTransaction.merchantIconId, DBFullTransaction.merchantIconUrl, DBFullTransaction.lenderId, DBFullTransaction.lenderName, DBFullTransaction.lenderLiabilityAccountId, DBFullTransaction.lenderLiabilityAccountName, DBFullTransaction.lenderDebtAccountId, DBFullTransaction.lenderDebtAccountName, DBFullTransaction.parentFromAccountId, DBFullTransaction.parentFromAccountName, DBFullTransaction.parentFromAccountIconId, DBFullTransaction.parentFromAccountIconUrl, DBFullTransaction.parentToAccountId, DBFullTransaction.parentToAccountName, DBFullTransaction.parentToAccountIconId, DBFullTransaction.parentToAccountIconUrl, DBFullTransaction.parentCategoryId, DBFullTransaction.parentCategoryName, DBFullTransaction.parentCategoryIconId, DBFullTransaction.parentCategoryIconUrl, DBFullTransaction.parentProjectId, DBFullTransaction.parentProjectName, DBFullTransaction.parentProjectIconId, DBFullTransaction.parentProjectIconUrl, DBFullTransaction.creatorId, DBFullTransaction.creatorUserName, DBFullTransaction.creatorNickName, DBFullTransaction.creatorIconUrl, DBFullTransaction.creatorType, DBFullTransaction.modifierId, DBFullTransaction.modifierUserName, DBFullTransaction.modifierNickName, DBFullTransaction.modifierIconUrl, DBFullTransaction.modifierType FROM DBFullTransaction
      |WHERE bookId = ? AND id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 2
    ) {
      // Index 0 is the first '?' (bookId). Swapping it with index 1 would look up the book id as a
      // transaction id.
      bindString(0, bookId)
      // Index 1 fills id = ?, the second and last placeholder.
      bindString(1, id)
    }

    /**
     * Label used when this Query is printed.
     */
    override fun toString(): String = "FullTransaction.sq:queryById"
  }

  /**
   * Holds every filter value as an immutable property. A re-run triggered by a table notification
   * therefore rebuilds exactly the same SQL text and binds the same values. The element types
   * differ from the two advance queries: categories, accounts, projects, merchants and members are
   * Collection<String> here, while firstCategory and firstProject allow null elements.
   */
  private inner class QuerySearchTagQuery<out T : Any>(
    public val bookId: String,
    public val startTime: Long?,
    public val endTime: Long?,
    public val minAmount: Double?,
    public val maxAmount: Double?,
    public val checkTradeType: Boolean,
    public val tradeType: Collection<DBTradeType>,
    public val checkExcludeTradeType: Boolean,
    public val excludeTradeType: Collection<DBTradeType>,
    public val checkCategories: Boolean,
    public val categories: Collection<String>,
    public val checkAccounts: Boolean,
    public val accounts: Collection<String>,
    public val checkProjects: Boolean,
    public val projects: Collection<String>,
    public val checkMerchants: Boolean,
    public val merchants: Collection<String>,
    public val checkMembers: Boolean,
    public val members: Collection<String>,
    public val checkFirstCategory: Boolean,
    public val firstCategory: Collection<String?>,
    public val checkFirstProject: Boolean,
    public val firstProject: Collection<String?>,
    public val excludeNullCategory: Boolean,
    public val excludeNullProject: Boolean,
    public val excludeNullMerchant: Boolean,
    public val excludeNullMember: Boolean,
    public val remark: String?,
    public val fuzzWord: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Same seven-table registration as the other queries. A change to any of those tables can
     * alter which tag names match.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Removes the listener from the same seven tables.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * The SQL is rebuilt on each call because every IN list needs one '?' per element.
     * createArguments(count = n) returns a parenthesised list of n question marks, so a collection
     * of 3 ids gives three placeholders. The collections are read at execute time, and each list
     * string is reused wherever its collection appears in the text.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Used once in the SQL, inside tradeType IN, so the trade types are bound once below.
      val tradeTypeIndexes = createArguments(count = tradeType.size)
      // Used once in tradeType NOT IN, which drops rows whose trade type is in this list whenever
      // checkExcludeTradeType is true.
      val excludeTradeTypeIndexes = createArguments(count = excludeTradeType.size)
      // Appears three times in the SQL: categoryId IN, parentCategoryId IN and the '0' IN test.
      // The categories are therefore bound three times in a row below.
      val categoriesIndexes = createArguments(count = categories.size)
      // Appears five times: fromAccountId, toAccountId, parentFromAccountId, parentToAccountId,
      // and the '0' IN test that lets rows with a NULL from or to account pass. The binding code
      // therefore walks accounts five times.
      val accountsIndexes = createArguments(count = accounts.size)
      // Appears three times (projectId IN, parentProjectId IN, '0' IN), matching the three
      // projects loops below.
      val projectsIndexes = createArguments(count = projects.size)
      // Appears twice, merchantId IN and '0' IN, so merchants are bound twice.
      val merchantsIndexes = createArguments(count = merchants.size)
      // Appears twice, memberId IN and '0' IN, so members are bound twice.
      val membersIndexes = createArguments(count = members.size)
      // Appears twice, and both uses test only parentCategoryId, not categoryId.
      val firstCategoryIndexes = createArguments(count = firstCategory.size)
      // Appears twice, and both uses test only parentProjectId.
      val firstProjectIndexes = createArguments(count = firstProject.size)
      // The identifier is null because the text changes with the collection sizes, so there is no
      // fixed key to cache the statement under. The CTE trans keeps non-deleted rows of the book
      // that pass every filter. Six SELECTs joined by UNION then collect accounts (to and from),
      // categories, projects, members and merchants whose name, or parent name, contains fuzzWord.
      // UNION also removes duplicate tag rows. The count is 46 fixed marks plus each collection
      // size times its uses. For example, 1 trade type, 2 categories and nothing else gives 46 + 1
      // + 2×3 = 53.
      return driver.executeQuery(
        identifier = null,
        sql = """
        |WITH trans AS (
        |SELECT DBFullTransaction.bookId, DBFullTransaction.id, DBFullTransaction.remark, DBFullTransaction.tradeType, DBFullTransaction.fromAmount, DBFullTransaction.toAmount, DBFullTransaction.fromExchangeAmount, DBFullTransaction.toExchangeAmount, DBFullTransaction.transTime, DBFullTransaction.transPics, DBFullTransaction.modifiedType, DBFullTransaction.modifiedTime, DBFullTransaction.errorMsg, DBFullTransaction.extra, DBFullTransaction.fromAccountId, DBFullTransaction.fromAccountName, DBFullTransaction.fromAccountIconId, DBFullTransaction.fromAccountIconUrl, DBFullTransaction.fromAccountCurrencyCode, DBFullTransaction.fromAccountIsCountedOutAssets, DBFullTransaction.fromAccountType, DBFullTransaction.toAccountId, DBFullTransaction.toAccountName, DBFullTransaction.toAccountIconId, DBFullTransaction.toAccountIconUrl, DBFullTransaction.toAccountCurrencyCode, DBFullTransaction.toAccountIsCountedOutAssets, DBFullTransaction.toAccountType, DBFullTransaction.categoryId, DBFullTransaction.categoryName, DBFullTransaction.categoryIconId, DBFullTransaction.categoryIconUrl, DBFullTransaction.categoryType, DBFullTransaction.projectId, DBFullTransaction.projectName, DBFullTransaction.projectIconId, DBFullTransaction.projectIconUrl, DBFullTransaction.memberId, DBFullTransaction.memberName, DBFullTransaction.memberIconId, DBFullTransaction.memberIconUrl, DBFullTransaction.keeperId, DBFullTransaction.keeperName, DBFullTransaction.keeperIconUrl, DBFullTransaction.merchantId, DBFullTransaction.merchantName, DBFullTransaction.merchantIconId, DBFullTransaction.merchantIconUrl, DBFullTransaction.lenderId, DBFullTransaction.lenderName, DBFullTransaction.lenderLiabilityAccountId, DBFullTransaction.lenderLiabilityAccountName, DBFullTransaction.lenderDebtAccountId, DBFullTransaction.lenderDebtAccountName, DBFullTransaction.parentFromAccountId, DBFullTransaction.parentFromAccountName, DBFullTransaction.parentFromAccountIconId, DBFullTransaction.parentFromAccountIconUrl, DBFullTransaction.parentToAccountId, DBFullTransaction.parentToAccountName, DBFullTransaction.parentToAccountIconId, DBFullTransaction.parentToAccountIconUrl, DBFullTransaction.parentCategoryId, DBFullTransaction.parentCategoryName, DBFullTransaction.parentCategoryIconId, DBFullTransaction.parentCategoryIconUrl, DBFullTransaction.parentProjectId, DBFullTransaction.parentProjectName, DBFullTransaction.parentProjectIconId, DBFullTransaction.parentProjectIconUrl, DBFullTransaction.creatorId, DBFullTransaction.creatorUserName, DBFullTransaction.creatorNickName, DBFullTransaction.creatorIconUrl, DBFullTransaction.creatorType, DBFullTransaction.modifierId, DBFullTransaction.modifierUserName, DBFullTransaction.modifierNickName, DBFullTransaction.modifierIconUrl, DBFullTransaction.modifierType
        |FROM DBFullTransaction
        |WHERE (
        |    bookId = ? AND
        |
        |    CASE WHEN ? IS NOT NULL THEN transTime >= ? ELSE 1 END AND
        |    CASE WHEN ?   IS NOT NULL THEN transTime <= ?   ELSE 1 END AND
        |
        |    CASE WHEN ? IS NOT NULL
        |         THEN CASE WHEN tradeType IN ('TRANSFER', 'LOAN', 'BORROW', 'COLLECTION', 'REPAYMENT', 'PAYMENT', 'REIMBURSEMENT')
        |                   THEN CAST(fromExchangeAmount  AS REAL) >= ? AND
        |                        CAST(toExchangeAmount    AS REAL) >= ?
        |                   WHEN tradeType IN ('EXPENSE', 'REFUND', 'BAD_LOAN', 'LIABILITY_CHANGED')
        |                   THEN CAST(fromExchangeAmount  AS REAL) >= ?
        |                   WHEN tradeType IN ('INCOME', 'DEBT_RELIEF', 'BALANCE_CHANGED', 'CREDITOR_CHANGED')
        |                   THEN CAST(toExchangeAmount    AS REAL) >= ?
        |                   ELSE 1
        |                   END
        |         ELSE 1
        |         END
        |    AND
        |    CASE WHEN ? IS NOT NULL
        |         THEN CASE WHEN tradeType IN ('TRANSFER', 'LOAN', 'BORROW', 'COLLECTION', 'REPAYMENT', 'PAYMENT', 'REIMBURSEMENT')
        |                   THEN CAST(fromExchangeAmount  AS REAL) <= ? AND
        |                        CAST(toExchangeAmount    AS REAL) <= ?
        |                   WHEN tradeType IN ('EXPENSE', 'REFUND', 'BAD_LOAN', 'LIABILITY_CHANGED')
        |                   THEN CAST(fromExchangeAmount  AS REAL) <= ?
        |                   WHEN tradeType IN ('INCOME', 'DEBT_RELIEF', 'BALANCE_CHANGED', 'CREDITOR_CHANGED')
        |                   THEN CAST(toExchangeAmount    AS REAL) <= ?
        |                   ELSE 1
        |                   END
        |         ELSE 1
        |         END
        |    AND
        |
        |    CASE WHEN ?          THEN tradeType        IN $tradeTypeIndexes        ELSE 1 END AND
        |    CASE WHEN ?   THEN tradeType NOT    IN $excludeTradeTypeIndexes ELSE 1 END AND
        |    CASE WHEN ?         THEN categoryId       IN $categoriesIndexes       OR
        |                                            parentCategoryId IN $categoriesIndexes       OR
        |         CASE WHEN '0' IN $categoriesIndexes  THEN categoryId       IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?           THEN fromAccountId    IN $accountsIndexes         OR
        |                                            toAccountId      IN $accountsIndexes         OR
        |                                            parentFromAccountId IN $accountsIndexes      OR
        |                                            parentToAccountId   IN $accountsIndexes      OR
        |         CASE WHEN '0' IN $accountsIndexes    THEN fromAccountId    IS NULL              OR
        |                                            toAccountId      IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?           THEN projectId        IN $projectsIndexes         OR
        |                                            parentProjectId  IN $projectsIndexes         OR
        |         CASE WHEN '0' IN $projectsIndexes    THEN projectId        IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?          THEN merchantId       IN $merchantsIndexes        OR
        |         CASE WHEN '0' IN $merchantsIndexes   THEN merchantId       IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?            THEN memberId         IN $membersIndexes          OR
        |         CASE WHEN '0' IN $membersIndexes     THEN memberId         IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?      THEN parentCategoryId IN $firstCategoryIndexes    OR
        |       CASE WHEN '0' IN $firstCategoryIndexes THEN parentCategoryId IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?       THEN parentProjectId  IN $firstProjectIndexes     OR
        |        CASE WHEN '0' IN $firstProjectIndexes THEN parentProjectId  IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?     THEN categoryId       IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?      THEN projectId        IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?     THEN merchantId       IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?       THEN memberId         IS NOT NULL          ELSE 1 END AND
        |
        |    CASE WHEN ?           IS NOT NULL
        |         THEN remark            LIKE '%' || ?   || '%'
        |         ELSE 1
        |         END
        |
        |    AND (modifiedType IS NULL OR modifiedType != 'DELETE')
        |))
        |
        |SELECT 'ACCOUNT'    AS type, toAccountId      AS id, toAccountName    AS name, toAccountIconUrl AS icon
        |FROM trans WHERE (toAccountName          LIKE '%' || ? || '%'
        |              OR  parentToAccountName    LIKE '%' || ? || '%')
        |              AND bookId = ?
        |UNION
        |
        |SELECT 'ACCOUNT'    AS type, fromAccountId    AS id, fromAccountName  AS name, fromAccountIconUrl AS icon
        |FROM trans WHERE (fromAccountName        LIKE '%' || ? || '%'
        |              OR  parentFromAccountName  LIKE '%' || ? || '%')
        |              AND bookId = ?
        |UNION
        |
        |SELECT 'CATEGORY'   AS type, categoryId       AS id, categoryName     AS name, categoryIconUrl AS icon
        |FROM trans WHERE (categoryName           LIKE '%' || ? || '%'
        |              OR  parentCategoryName     LIKE '%' || ? || '%')
        |              AND bookId = ?
        |UNION
        |
        |SELECT 'PROJECT'     AS type, projectId       AS id, projectName      AS name, projectIconUrl AS icon
        |FROM trans WHERE (projectName            LIKE '%' || ? || '%'
        |              OR  parentProjectName      LIKE '%' || ? || '%')
        |              AND bookId = ?
        |UNION
        |
        |SELECT 'MEMBER'     AS type, memberId         AS id, memberName       AS name, memberIconUrl AS icon
        |FROM trans WHERE memberName             LIKE '%' || ? || '%' AND bookId = ?
        |UNION
        |
        |SELECT 'MERCHANT'   AS type, merchantId       AS id, merchantName     AS name, merchantIconUrl AS icon
        |FROM trans WHERE merchantName           LIKE '%' || ? || '%' AND bookId = ?
        """.trimMargin(),
        mapper = mapper,
        parameters = 46 + tradeType.size + excludeTradeType.size + categories.size +
            categories.size + categories.size + accounts.size + accounts.size + accounts.size +
            accounts.size + accounts.size + projects.size + projects.size + projects.size +
            merchants.size + merchants.size + members.size + members.size + firstCategory.size +
            firstCategory.size + firstProject.size + firstProject.size
      ) {
        // A single running counter drives all binding. Each bind call must come in the same order
        // as its '?' in the text, because the placeholders are positional and unnamed, and one
        // missing or extra bind shifts every later value.
        var parameterIndex = 0
        // Fills the bookId = ? at the top of the CTE's WHERE.
        bindString(parameterIndex++, bookId)
        // startTime is bound twice, once for the IS NOT NULL test and once for transTime >= ?. A
        // null binds NULL into both, so the CASE falls to ELSE 1 and there is no lower time bound.
        bindLong(parameterIndex++, startTime)
        bindLong(parameterIndex++, startTime)
        // endTime follows the same two-slot pattern as startTime, for the test and for transTime
        // <= ?.
        bindLong(parameterIndex++, endTime)
        bindLong(parameterIndex++, endTime)
        // minAmount fills five slots: the IS NOT NULL test, two for transfer-like types (both
        // exchange amounts), one for expense-like types (from only) and one for income-like types
        // (to only). Trade types not listed pass. For example, with 5000.0, a TRANSFER row with
        // from 6000 and to 4000 fails, while an EXPENSE row with from 6000 passes. Amounts are
        // compared as stored integers cast to REAL, without scaling.
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        // maxAmount uses the same five-slot layout as minAmount, but with <= comparisons. Setting
        // both bounds keeps amounts within the closed range between them for each trade-type
        // group.
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        // The flag is bound as 1 or 0. With 0, CASE WHEN ? falls to ELSE 1 and the list has no
        // effect. The list's values are still bound, because its placeholders exist in the text
        // whatever the flag is.
        bindBoolean(parameterIndex++, checkTradeType)
        // Each trade type is encoded by the same adapter that decodes column 3. The amount clauses
        // compare tradeType with quoted literals such as 'TRANSFER', so the encoded text must
        // match those literals for the amount filter to apply to a row.
        tradeType.forEachIndexed { index, tradeType_ ->
          bindString(parameterIndex++, 
              DBTransactionAdapter.tradeTypeAdapter.encode(tradeType_))
        }
        // A true flag keeps only rows whose tradeType is not among the encoded values that follow.
        bindBoolean(parameterIndex++, checkExcludeTradeType)
        excludeTradeType.forEachIndexed { index, excludeTradeType_ ->
          bindString(parameterIndex++, 
              DBTransactionAdapter.tradeTypeAdapter.encode(excludeTradeType_))
        }
        // The first of the three categories loops fills categoryId IN. The categories flag sits
        // just before it, in the order the SQL reads.
        bindBoolean(parameterIndex++, checkCategories)
        // Matches a row whose own category or parent category is listed. If '0' is one of the ids,
        // the inner CASE also lets rows with a NULL categoryId pass. Without '0', that inner CASE
        // yields NULL, and NULL in the WHERE keeps the row out unless another branch of the OR is
        // true.
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        // Second categories pass, which fills parentCategoryId IN.
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        // Third categories pass, which fills the '0' IN test.
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        // The accounts flag, followed by five passes over accounts in SQL order: from, to, parent
        // from, parent to, then the '0' test. For example, accounts = ['a1', '0'] lets a row pass
        // if any of the four account columns equals 'a1', or if its from or to account is NULL.
        bindBoolean(parameterIndex++, checkAccounts)
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // Second accounts pass, which fills toAccountId IN.
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // Third accounts pass, which fills parentFromAccountId IN.
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // Fourth accounts pass, which fills parentToAccountId IN.
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // Fifth accounts pass, which fills the '0' IN test.
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // The projects flag, then three passes: projectId IN, parentProjectId IN, and the '0' test
        // that admits a NULL projectId.
        bindBoolean(parameterIndex++, checkProjects)
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        // The merchants flag, then two passes: merchantId IN and the '0' test that admits rows
        // with no merchant.
        bindBoolean(parameterIndex++, checkMerchants)
        merchants.forEachIndexed { index, merchants_ ->
          bindString(parameterIndex++, merchants_)
        }
        merchants.forEachIndexed { index, merchants_ ->
          bindString(parameterIndex++, merchants_)
        }
        // The members flag, then two passes: memberId IN and the '0' test that admits rows with no
        // member.
        bindBoolean(parameterIndex++, checkMembers)
        members.forEachIndexed { index, members_ ->
          bindString(parameterIndex++, members_)
        }
        members.forEachIndexed { index, members_ ->
          bindString(parameterIndex++, members_)
        }
        // Elements may be null, and bindString then binds NULL. NULL never matches in IN, so a
        // null element selects nothing. Rows without a parent category are reached only through
        // the '0' element.
        bindBoolean(parameterIndex++, checkFirstCategory)
        firstCategory.forEachIndexed { index, firstCategory_ ->
          bindString(parameterIndex++, firstCategory_)
        }
        firstCategory.forEachIndexed { index, firstCategory_ ->
          bindString(parameterIndex++, firstCategory_)
        }
        // Same two-pass pattern as firstCategory, applied to parentProjectId.
        bindBoolean(parameterIndex++, checkFirstProject)
        firstProject.forEachIndexed { index, firstProject_ ->
          bindString(parameterIndex++, firstProject_)
        }
        firstProject.forEachIndexed { index, firstProject_ ->
          bindString(parameterIndex++, firstProject_)
        }
        // These four flags come next, one per line, in category, project, merchant, member order.
        // When a flag is 1, only rows whose id in that field is not NULL pass.
        bindBoolean(parameterIndex++, excludeNullCategory)
        bindBoolean(parameterIndex++, excludeNullProject)
        bindBoolean(parameterIndex++, excludeNullMerchant)
        bindBoolean(parameterIndex++, excludeNullMember)
        // remark is bound twice, once for IS NOT NULL and once inside LIKE '%' || ? || '%'. For
        // example, 'tea' matches any remark containing tea. SQLite's LIKE ignores ASCII case, and
        // a % or _ inside the value acts as a wildcard.
        bindString(parameterIndex++, remark)
        bindString(parameterIndex++, remark)
        // The UNION branches start here. Each account, category and project branch takes fuzzWord
        // twice (own name, parent name) and then bookId. The member and merchant branches take
        // fuzzWord once and then bookId. That gives 3+3+3+3+2+2 = 16 slots.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, bookId)
        // The from-account branch, which tests fromAccountName and then parentFromAccountName.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, bookId)
        // The category branch. A child category whose parent's name matches is also returned under
        // its own id and name.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, bookId)
        // The project branch, which tests projectName and then parentProjectName.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, bookId)
        // The member branch has no parent name, so it takes a single fuzzWord before its bookId.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, bookId)
        // The merchant branch is the last one. These two binds bring the total to 46 plus the list
        // sizes.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, bookId)
      }
    }

    /**
     * Label used when this Query is printed.
     */
    override fun toString(): String = "FullTransaction.sq:querySearchTag"
  }

  /**
   * Counts the rows that pass the same filter as QueryAdvanceQuery. It adds an optional
   * restriction to one account and a fuzzy match over names and amounts. Its inputs are lateinit
   * or mutable properties with no constructor arguments, so every lateinit must be assigned before
   * execute runs. The count and the page should be given identical values for their totals to
   * agree.
   */
  private inner class QueryAdavanceSizeQuery<out T : Any>(
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which
     * happens at the first bind inside execute.
     */
    public lateinit var bookId: String

    /**
     * Bound into CASE ? WHEN 'ACCOUNT'. Any other text skips the account restriction, so accountId
     * then has no effect.
     */
    public lateinit var accountType: String

    /**
     * Selects both the value and the operator. A non-null value uses =, and null uses IS, which
     * matches rows with no from or to account.
     */
    public var accountId: String? = null

    /**
     * Null removes the lower time bound, and otherwise keeps rows with transTime >= startTime.
     */
    public var startTime: Long? = null

    /**
     * Null removes the upper time bound, and otherwise keeps rows with transTime <= endTime.
     */
    public var endTime: Long? = null

    /**
     * Compared with stored exchange amounts cast to REAL, so the value must be in the stored unit,
     * not in the /100.0 form used by the fuzzy amount match.
     */
    public var minAmount: Double? = null

    /**
     * Null turns off the upper amount check. It is in the same unit as minAmount.
     */
    public var maxAmount: Double? = null

    /**
     * Defaults to false, which leaves the trade-type IN list without effect. tradeType still has
     * to be assigned, because execute reads its size.
     */
    public var checkTradeType: Boolean = false

    /**
     * Must be assigned even when checkTradeType is false. Its size builds the placeholder list
     * before any flag is looked at.
     */
    public lateinit var tradeType: Collection<DBTradeType>

    public var checkExcludeTradeType: Boolean = false

    /**
     * Also lateinit and read for its size on every execute, whether or not the exclude flag is on.
     */
    public lateinit var excludeTradeType: Collection<DBTradeType>

    public var checkCategories: Boolean = false

    /**
     * Elements are nullable here, unlike in QuerySearchTagQuery. A null element binds NULL and
     * matches nothing, so rows without a category are admitted only through '0'.
     */
    public lateinit var categories: Collection<String?>

    public var checkAccounts: Boolean = false

    /**
     * Bound five times, like the accounts list in the tag search. A null element matches none of
     * the four account columns.
     */
    public lateinit var accounts: Collection<String?>

    public var checkProjects: Boolean = false

    /**
     * Bound three times, covering projectId, parentProjectId and the '0' test.
     */
    public lateinit var projects: Collection<String?>

    public var checkMerchants: Boolean = false

    /**
     * Bound twice, for merchantId IN and the '0' test.
     */
    public lateinit var merchants: Collection<String?>

    public var checkMembers: Boolean = false

    /**
     * Bound twice, for memberId IN and the '0' test.
     */
    public lateinit var members: Collection<String?>

    public var checkFirstCategory: Boolean = false

    /**
     * Tested only against parentCategoryId, which narrows by top-level category.
     */
    public lateinit var firstCategory: Collection<String?>

    public var checkFirstProject: Boolean = false

    /**
     * Tested only against parentProjectId.
     */
    public lateinit var firstProject: Collection<String?>

    /**
     * When true, rows without a category are removed. This is independent of the categories list.
     */
    public var excludeNullCategory: Boolean = false

    public var excludeNullProject: Boolean = false

    public var excludeNullMerchant: Boolean = false

    public var excludeNullMember: Boolean = false

    /**
     * Null disables the remark-only LIKE test. Both binds of this value are made even then.
     */
    public var remark: String? = null

    /**
     * Nullable here, and null turns off the whole multi-column fuzzy block through its IS NOT NULL
     * test. In the tag search, by contrast, fuzzWord is required.
     */
    public var fuzzWord: String? = null

    /**
     * The count listens on the same seven tables as the page query, so both refresh on the same
     * writes.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Detaches the listener from the same seven tables.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Builds the SQL on each call. It sizes every IN list from the current collections, then picks
     * the account operator, and both go into the text before anything is bound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val tradeTypeIndexes = createArguments(count = tradeType.size)
      val excludeTradeTypeIndexes = createArguments(count = excludeTradeType.size)
      val categoriesIndexes = createArguments(count = categories.size)
      val accountsIndexes = createArguments(count = accounts.size)
      val projectsIndexes = createArguments(count = projects.size)
      val merchantsIndexes = createArguments(count = merchants.size)
      val membersIndexes = createArguments(count = members.size)
      val firstCategoryIndexes = createArguments(count = firstCategory.size)
      val firstProjectIndexes = createArguments(count = firstProject.size)
      // Captures the mutable property once, so the operator is chosen from a single read.
      val _accountId = accountId
      // A null accountId must be compared with IS, since NULL = NULL is never true
      val accountIdPlaceholder = if (_accountId == null) {
        "IS"
      } else {
        "="
      }
      // COUNT(*) returns a single row for the mapper. The fixed count is 45: bookId, accountType
      // and two accountId slots (4), four time slots, ten amount slots, nine list flags, four
      // excludeNull flags, two remark slots and twelve fuzzWord slots. For example, 2 accounts
      // alone give 45 + 2×5 = 55.
      return driver.executeQuery(
        identifier = null,
        sql = """
        |SELECT COUNT(*) FROM DBFullTransaction
        |WHERE (
        |    bookId = ? AND
        |
        |    CASE ? WHEN 'ACCOUNT'
        |                  THEN fromAccountId $accountIdPlaceholder ?
        |                  OR   toAccountId   $accountIdPlaceholder ?
        |                  ELSE 1 END AND
        |
        |    CASE WHEN ? IS NOT NULL THEN transTime >= ? ELSE 1 END AND
        |    CASE WHEN ?   IS NOT NULL THEN transTime <= ?   ELSE 1 END AND
        |
        |    CASE WHEN ? IS NOT NULL
        |         THEN CASE WHEN tradeType IN ('TRANSFER', 'LOAN', 'BORROW', 'COLLECTION', 'REPAYMENT', 'PAYMENT', 'REIMBURSEMENT')
        |                   THEN CAST(fromExchangeAmount  AS REAL) >= ? AND
        |                        CAST(toExchangeAmount    AS REAL) >= ?
        |                   WHEN tradeType IN ('EXPENSE', 'REFUND', 'BAD_LOAN', 'LIABILITY_CHANGED')
        |                   THEN CAST(fromExchangeAmount  AS REAL) >= ?
        |                   WHEN tradeType IN ('INCOME', 'DEBT_RELIEF', 'BALANCE_CHANGED', 'CREDITOR_CHANGED')
        |                   THEN CAST(toExchangeAmount    AS REAL) >= ?
        |                   ELSE 1
        |                   END
        |         ELSE 1
        |         END
        |    AND
        |    CASE WHEN ? IS NOT NULL
        |         THEN CASE WHEN tradeType IN ('TRANSFER', 'LOAN', 'BORROW', 'COLLECTION', 'REPAYMENT', 'PAYMENT', 'REIMBURSEMENT')
        |                   THEN CAST(fromExchangeAmount  AS REAL) <= ? AND
        |                        CAST(toExchangeAmount    AS REAL) <= ?
        |                   WHEN tradeType IN ('EXPENSE', 'REFUND', 'BAD_LOAN', 'LIABILITY_CHANGED')
        |                   THEN CAST(fromExchangeAmount  AS REAL) <= ?
        |                   WHEN tradeType IN ('INCOME', 'DEBT_RELIEF', 'BALANCE_CHANGED', 'CREDITOR_CHANGED')
        |                   THEN CAST(toExchangeAmount    AS REAL) <= ?
        |                   ELSE 1
        |                   END
        |         ELSE 1
        |         END
        |    AND
        |
        |    CASE WHEN ?          THEN tradeType        IN $tradeTypeIndexes        ELSE 1 END AND
        |    CASE WHEN ?   THEN tradeType NOT    IN $excludeTradeTypeIndexes ELSE 1 END AND
        |    CASE WHEN ?         THEN categoryId       IN $categoriesIndexes       OR
        |                                            parentCategoryId IN $categoriesIndexes       OR
        |         CASE WHEN '0' IN $categoriesIndexes  THEN categoryId       IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?           THEN fromAccountId    IN $accountsIndexes         OR
        |                                            toAccountId      IN $accountsIndexes         OR
        |                                            parentFromAccountId IN $accountsIndexes      OR
        |                                            parentToAccountId   IN $accountsIndexes      OR
        |         CASE WHEN '0' IN $accountsIndexes    THEN fromAccountId    IS NULL              OR
        |                                            toAccountId      IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?           THEN projectId        IN $projectsIndexes         OR
        |                                            parentProjectId  IN $projectsIndexes         OR
        |         CASE WHEN '0' IN $projectsIndexes    THEN projectId        IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?          THEN merchantId       IN $merchantsIndexes        OR
        |         CASE WHEN '0' IN $merchantsIndexes   THEN merchantId       IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?            THEN memberId         IN $membersIndexes          OR
        |         CASE WHEN '0' IN $membersIndexes     THEN memberId         IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?      THEN parentCategoryId IN $firstCategoryIndexes    OR
        |       CASE WHEN '0' IN $firstCategoryIndexes THEN parentCategoryId IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?       THEN parentProjectId  IN $firstProjectIndexes     OR
        |        CASE WHEN '0' IN $firstProjectIndexes THEN parentProjectId  IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?     THEN categoryId       IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?      THEN projectId        IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?     THEN merchantId       IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?       THEN memberId         IS NOT NULL          ELSE 1 END AND
        |
        |    CASE WHEN ?           IS NOT NULL
        |         THEN remark            LIKE '%' || ?   || '%'
        |         ELSE 1
        |         END
        |    AND
        |
        |    CASE WHEN ?         IS NOT NULL
        |         THEN remark            LIKE '%' || ? || '%' OR
        |              toAccountName     LIKE '%' || ? || '%' OR
        |              fromAccountName   LIKE '%' || ? || '%' OR
        |              categoryName      LIKE '%' || ? || '%' OR
        |              projectName       LIKE '%' || ? || '%' OR
        |              memberName        LIKE '%' || ? || '%' OR
        |              merchantName      LIKE '%' || ? || '%' OR
        |              fromAmount / 100.0         LIKE ? || '%' OR
        |              toAmount / 100.0           LIKE ? || '%' OR
        |              fromExchangeAmount / 100.0 LIKE ? || '%' OR
        |              toExchangeAmount / 100.0   LIKE ? || '%'
        |         ELSE 1
        |         END
        |
        |    AND (modifiedType IS NULL OR modifiedType != 'DELETE')
        |)
        """.trimMargin(),
        mapper = mapper,
        parameters = 45 + tradeType.size + excludeTradeType.size + categories.size +
            categories.size + categories.size + accounts.size + accounts.size + accounts.size +
            accounts.size + accounts.size + projects.size + projects.size + projects.size +
            merchants.size + merchants.size + members.size + members.size + firstCategory.size +
            firstCategory.size + firstProject.size + firstProject.size
      ) {
        // The same single running counter rule applies as in the tag search. The account slots
        // come right after bookId because the account CASE is the first clause after it.
        var parameterIndex = 0
        bindString(parameterIndex++, bookId)
        // Fills CASE ? WHEN 'ACCOUNT'. Only the exact text ACCOUNT activates the two accountId
        // comparisons.
        bindString(parameterIndex++, accountType)
        // Bound twice, for fromAccountId and toAccountId. With =, a row matches if either side is
        // that account, and a null value binds NULL to go with the IS operator.
        bindString(parameterIndex++, accountId)
        bindString(parameterIndex++, accountId)
        // From here to the excludeNull flags, the order and counts are the same as in
        // QuerySearchTagQuery's binding, shifted by the three account slots.
        bindLong(parameterIndex++, startTime)
        bindLong(parameterIndex++, startTime)
        bindLong(parameterIndex++, endTime)
        bindLong(parameterIndex++, endTime)
        // Five amount slots for the lower bound, in the same order as in the search query: the
        // test, transfer-like from and to, expense-like from, income-like to.
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        // Five slots for the upper bound, in the same order.
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        // With the flag false, the IN list is ignored, but every placeholder it added to the text
        // still needs a value.
        bindBoolean(parameterIndex++, checkTradeType)
        tradeType.forEachIndexed { index, tradeType_ ->
          bindString(parameterIndex++, 
              DBTransactionAdapter.tradeTypeAdapter.encode(tradeType_))
        }
        bindBoolean(parameterIndex++, checkExcludeTradeType)
        excludeTradeType.forEachIndexed { index, excludeTradeType_ ->
          bindString(parameterIndex++, 
              DBTransactionAdapter.tradeTypeAdapter.encode(excludeTradeType_))
        }
        // Three category passes follow: own id, parent id, then the '0' test.
        bindBoolean(parameterIndex++, checkCategories)
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        // Five account passes, for from, to, parent from, parent to, and the '0' test.
        bindBoolean(parameterIndex++, checkAccounts)
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // Three project passes follow the projects flag.
        bindBoolean(parameterIndex++, checkProjects)
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        // Two merchant passes follow the merchants flag.
        bindBoolean(parameterIndex++, checkMerchants)
        merchants.forEachIndexed { index, merchants_ ->
          bindString(parameterIndex++, merchants_)
        }
        merchants.forEachIndexed { index, merchants_ ->
          bindString(parameterIndex++, merchants_)
        }
        // Two member passes follow the members flag.
        bindBoolean(parameterIndex++, checkMembers)
        members.forEachIndexed { index, members_ ->
          bindString(parameterIndex++, members_)
        }
        members.forEachIndexed { index, members_ ->
          bindString(parameterIndex++, members_)
        }
        // Two passes tied to parentCategoryId follow the flag.
        bindBoolean(parameterIndex++, checkFirstCategory)
        firstCategory.forEachIndexed { index, firstCategory_ ->
          bindString(parameterIndex++, firstCategory_)
        }
        firstCategory.forEachIndexed { index, firstCategory_ ->
          bindString(parameterIndex++, firstCategory_)
        }
        // Two passes tied to parentProjectId follow the flag.
        bindBoolean(parameterIndex++, checkFirstProject)
        firstProject.forEachIndexed { index, firstProject_ ->
          bindString(parameterIndex++, firstProject_)
        }
        firstProject.forEachIndexed { index, firstProject_ ->
          bindString(parameterIndex++, firstProject_)
        }
        // Four non-null requirements in category, project, merchant and member order.
        bindBoolean(parameterIndex++, excludeNullCategory)
        bindBoolean(parameterIndex++, excludeNullProject)
        bindBoolean(parameterIndex++, excludeNullMerchant)
        bindBoolean(parameterIndex++, excludeNullMember)
        // Test slot and LIKE slot for the remark-only filter, which is separate from the remark
        // test inside the fuzzy block.
        bindString(parameterIndex++, remark)
        bindString(parameterIndex++, remark)
        // Twelve fuzzWord slots: the IS NOT NULL test, seven '%..%' name and remark matches, then
        // four prefix matches on amounts divided by 100.0. For example, '12' matches a stored
        // 1250, because 12.5 starts with 12, but not a stored 120, which is 1.2.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
      }
    }

    /**
     * Label used when this Query is printed. It keeps the spelling of the statement name.
     */
    override fun toString(): String = "FullTransaction.sq:queryAdavanceSize"
  }

  /**
   * Returns one page of full rows for the same filters as QueryAdavanceSizeQuery, sorted newest
   * first. The lateinit properties must be set before execute. Callers combining it with the count
   * should give both objects identical filter values so that the page and the total describe the
   * same rows.
   */
  private inner class QueryAdvanceQuery<out T : Any>(
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Must be assigned before execute, or the first bind throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var bookId: String

    /**
     * Only the text ACCOUNT turns on the accountId comparison. Other values leave every account
     * in.
     */
    public lateinit var accountType: String

    /**
     * Null switches the comparison to IS, so the page holds rows with a NULL from or to account.
     */
    public var accountId: String? = null

    public var startTime: Long? = null

    /**
     * Null leaves the page without an upper time bound.
     */
    public var endTime: Long? = null

    /**
     * Compared with stored integers cast to REAL, with no /100.0 scaling.
     */
    public var minAmount: Double? = null

    public var maxAmount: Double? = null

    public var checkTradeType: Boolean = false

    /**
     * Read for its size on every execute, so it must be assigned even when the flag stays false.
     */
    public lateinit var tradeType: Collection<DBTradeType>

    public var checkExcludeTradeType: Boolean = false

    public lateinit var excludeTradeType: Collection<DBTradeType>

    public var checkCategories: Boolean = false

    /**
     * A null element binds NULL and cannot match through IN.
     */
    public lateinit var categories: Collection<String?>

    public var checkAccounts: Boolean = false

    /**
     * Bound five times, in from, to, parent from, parent to, '0' order.
     */
    public lateinit var accounts: Collection<String?>

    public var checkProjects: Boolean = false

    public lateinit var projects: Collection<String?>

    public var checkMerchants: Boolean = false

    public lateinit var merchants: Collection<String?>

    public var checkMembers: Boolean = false

    public lateinit var members: Collection<String?>

    public var checkFirstCategory: Boolean = false

    /**
     * Filters only on parentCategoryId.
     */
    public lateinit var firstCategory: Collection<String?>

    public var checkFirstProject: Boolean = false

    /**
     * Filters only on parentProjectId.
     */
    public lateinit var firstProject: Collection<String?>

    public var excludeNullCategory: Boolean = false

    public var excludeNullProject: Boolean = false

    public var excludeNullMerchant: Boolean = false

    public var excludeNullMember: Boolean = false

    /**
     * Null disables the remark-only substring test.
     */
    public var remark: String? = null

    /**
     * Null disables the name and amount fuzzy block.
     */
    public var fuzzWord: String? = null

    /**
     * Defaults to 0, and SQLite's LIMIT 0 returns no rows, so a page size has to be set before
     * running.
     */
    public var limit: Long = 0

    /**
     * Number of sorted rows to skip. For example, pages of 20 take offset 0, 20, 40 for pages one
     * to three.
     */
    public var offset: Long = 0

    /**
     * Listens on the same seven tables as the count, so both refresh together.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Detaches the listener from the same seven tables.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DBTransaction", "DBAccount", "DBCategory", "DBProject", "DBMember",
          "DBMerchant", "DBLender", listener = listener)
    }

    /**
     * Same placeholder sizing as the count query. The page query must build its IN lists from the
     * same collections for the two results to line up.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val tradeTypeIndexes = createArguments(count = tradeType.size)
      val excludeTradeTypeIndexes = createArguments(count = excludeTradeType.size)
      val categoriesIndexes = createArguments(count = categories.size)
      val accountsIndexes = createArguments(count = accounts.size)
      val projectsIndexes = createArguments(count = projects.size)
      val merchantsIndexes = createArguments(count = merchants.size)
      val membersIndexes = createArguments(count = members.size)
      val firstCategoryIndexes = createArguments(count = firstCategory.size)
      val firstProjectIndexes = createArguments(count = firstProject.size)
      // Read once to choose between = and IS before the text is built.
      val _accountId = accountId
      // A null accountId must be compared with IS, since NULL = NULL is never true
      val accountIdPlaceholder = if (_accountId == null) {
        "IS"
      } else {
        "="
      }
      // The WHERE is identical to the count query's. It adds ORDER BY transTime DESC, id DESC,
      // where id breaks ties between rows with the same time so that the order is repeatable from
      // page to page, and LIMIT ? OFFSET ?. The fixed count is 47, the count query's 45 plus limit
      // and offset.
      return driver.executeQuery(
        identifier = null,
        sql = """
        |SELECT DBFullTransaction.bookId, DBFullTransaction.id, DBFullTransaction.remark, DBFullTransaction.tradeType, DBFullTransaction.fromAmount, DBFullTransaction.toAmount, DBFullTransaction.fromExchangeAmount, DBFullTransaction.toExchangeAmount, DBFullTransaction.transTime, DBFullTransaction.transPics, DBFullTransaction.modifiedType, DBFullTransaction.modifiedTime, DBFullTransaction.errorMsg, DBFullTransaction.extra, DBFullTransaction.fromAccountId, DBFullTransaction.fromAccountName, DBFullTransaction.fromAccountIconId, DBFullTransaction.fromAccountIconUrl, DBFullTransaction.fromAccountCurrencyCode, DBFullTransaction.fromAccountIsCountedOutAssets, DBFullTransaction.fromAccountType, DBFullTransaction.toAccountId, DBFullTransaction.toAccountName, DBFullTransaction.toAccountIconId, DBFullTransaction.toAccountIconUrl, DBFullTransaction.toAccountCurrencyCode, DBFullTransaction.toAccountIsCountedOutAssets, DBFullTransaction.toAccountType, DBFullTransaction.categoryId, DBFullTransaction.categoryName, DBFullTransaction.categoryIconId, DBFullTransaction.categoryIconUrl, DBFullTransaction.categoryType, DBFullTransaction.projectId, DBFullTransaction.projectName, DBFullTransaction.projectIconId, DBFullTransaction.projectIconUrl, DBFullTransaction.memberId, DBFullTransaction.memberName, DBFullTransaction.memberIconId, DBFullTransaction.memberIconUrl, DBFullTransaction.keeperId, DBFullTransaction.keeperName, DBFullTransaction.keeperIconUrl, DBFullTransaction.merchantId, DBFullTransaction.merchantName, DBFullTransaction.merchantIconId, DBFullTransaction.merchantIconUrl, DBFullTransaction.lenderId, DBFullTransaction.lenderName, DBFullTransaction.lenderLiabilityAccountId, DBFullTransaction.lenderLiabilityAccountName, DBFullTransaction.lenderDebtAccountId, DBFullTransaction.lenderDebtAccountName, DBFullTransaction.parentFromAccountId, DBFullTransaction.parentFromAccountName, DBFullTransaction.parentFromAccountIconId, DBFullTransaction.parentFromAccountIconUrl, DBFullTransaction.parentToAccountId, DBFullTransaction.parentToAccountName, DBFullTransaction.parentToAccountIconId, DBFullTransaction.parentToAccountIconUrl, DBFullTransaction.parentCategoryId, DBFullTransaction.parentCategoryName, DBFullTransaction.parentCategoryIconId, DBFullTransaction.parentCategoryIconUrl, DBFullTransaction.parentProjectId, DBFullTransaction.parentProjectName, DBFullTransaction.parentProjectIconId, DBFullTransaction.parentProjectIconUrl, DBFullTransaction.creatorId, DBFullTransaction.creatorUserName, DBFullTransaction.creatorNickName, DBFullTransaction.creatorIconUrl, DBFullTransaction.creatorType, DBFullTransaction.modifierId, DBFullTransaction.modifierUserName, DBFullTransaction.modifierNickName, DBFullTransaction.modifierIconUrl, DBFullTransaction.modifierType FROM DBFullTransaction
        |WHERE (
        |    bookId = ? AND
        |
        |    CASE ? WHEN 'ACCOUNT'
        |                  THEN fromAccountId $accountIdPlaceholder ?
        |                  OR   toAccountId   $accountIdPlaceholder ?
        |                  ELSE 1 END AND
        |
        |    CASE WHEN ? IS NOT NULL THEN transTime >= ? ELSE 1 END AND
        |    CASE WHEN ?   IS NOT NULL THEN transTime <= ?   ELSE 1 END AND
        |
        |    CASE WHEN ? IS NOT NULL
        |         THEN CASE WHEN tradeType IN ('TRANSFER', 'LOAN', 'BORROW', 'COLLECTION', 'REPAYMENT', 'PAYMENT', 'REIMBURSEMENT')
        |                   THEN CAST(fromExchangeAmount  AS REAL) >= ? AND
        |                        CAST(toExchangeAmount    AS REAL) >= ?
        |                   WHEN tradeType IN ('EXPENSE', 'REFUND', 'BAD_LOAN', 'LIABILITY_CHANGED')
        |                   THEN CAST(fromExchangeAmount  AS REAL) >= ?
        |                   WHEN tradeType IN ('INCOME', 'DEBT_RELIEF', 'BALANCE_CHANGED', 'CREDITOR_CHANGED')
        |                   THEN CAST(toExchangeAmount    AS REAL) >= ?
        |                   ELSE 1
        |                   END
        |         ELSE 1
        |         END
        |    AND
        |    CASE WHEN ? IS NOT NULL
        |         THEN CASE WHEN tradeType IN ('TRANSFER', 'LOAN', 'BORROW', 'COLLECTION', 'REPAYMENT', 'PAYMENT', 'REIMBURSEMENT')
        |                   THEN CAST(fromExchangeAmount  AS REAL) <= ? AND
        |                        CAST(toExchangeAmount    AS REAL) <= ?
        |                   WHEN tradeType IN ('EXPENSE', 'REFUND', 'BAD_LOAN', 'LIABILITY_CHANGED')
        |                   THEN CAST(fromExchangeAmount  AS REAL) <= ?
        |                   WHEN tradeType IN ('INCOME', 'DEBT_RELIEF', 'BALANCE_CHANGED', 'CREDITOR_CHANGED')
        |                   THEN CAST(toExchangeAmount    AS REAL) <= ?
        |                   ELSE 1
        |                   END
        |         ELSE 1
        |         END
        |    AND
        |
        |    CASE WHEN ?          THEN tradeType        IN $tradeTypeIndexes        ELSE 1 END AND
        |    CASE WHEN ?   THEN tradeType NOT    IN $excludeTradeTypeIndexes ELSE 1 END AND
        |    CASE WHEN ?         THEN categoryId       IN $categoriesIndexes       OR
        |                                            parentCategoryId IN $categoriesIndexes       OR
        |         CASE WHEN '0' IN $categoriesIndexes  THEN categoryId       IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?           THEN fromAccountId    IN $accountsIndexes         OR
        |                                            toAccountId      IN $accountsIndexes         OR
        |                                            parentFromAccountId IN $accountsIndexes      OR
        |                                            parentToAccountId   IN $accountsIndexes      OR
        |         CASE WHEN '0' IN $accountsIndexes    THEN fromAccountId    IS NULL              OR
        |                                            toAccountId      IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?           THEN projectId        IN $projectsIndexes         OR
        |                                            parentProjectId  IN $projectsIndexes         OR
        |         CASE WHEN '0' IN $projectsIndexes    THEN projectId        IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?          THEN merchantId       IN $merchantsIndexes        OR
        |         CASE WHEN '0' IN $merchantsIndexes   THEN merchantId       IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?            THEN memberId         IN $membersIndexes          OR
        |         CASE WHEN '0' IN $membersIndexes     THEN memberId         IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?      THEN parentCategoryId IN $firstCategoryIndexes    OR
        |       CASE WHEN '0' IN $firstCategoryIndexes THEN parentCategoryId IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?       THEN parentProjectId  IN $firstProjectIndexes     OR
        |        CASE WHEN '0' IN $firstProjectIndexes THEN parentProjectId  IS NULL              END
        |                                                                                  ELSE 1 END AND
        |    CASE WHEN ?     THEN categoryId       IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?      THEN projectId        IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?     THEN merchantId       IS NOT NULL          ELSE 1 END AND
        |    CASE WHEN ?       THEN memberId         IS NOT NULL          ELSE 1 END AND
        |
        |    CASE WHEN ?           IS NOT NULL
        |         THEN remark            LIKE '%' || ?   || '%'
        |         ELSE 1
        |         END
        |    AND
        |
        |    CASE WHEN ?         IS NOT NULL
        |         THEN remark            LIKE '%' || ? || '%' OR
        |              toAccountName     LIKE '%' || ? || '%' OR
        |              fromAccountName   LIKE '%' || ? || '%' OR
        |              categoryName      LIKE '%' || ? || '%' OR
        |              projectName       LIKE '%' || ? || '%' OR
        |              memberName        LIKE '%' || ? || '%' OR
        |              merchantName      LIKE '%' || ? || '%' OR
        |              fromAmount / 100.0         LIKE ? || '%' OR
        |              toAmount / 100.0           LIKE ? || '%' OR
        |              fromExchangeAmount / 100.0 LIKE ? || '%' OR
        |              toExchangeAmount / 100.0   LIKE ? || '%'
        |         ELSE 1
        |         END
        |
        |    AND (modifiedType IS NULL OR modifiedType != 'DELETE')
        |)
        |ORDER BY transTime DESC, id DESC
        |LIMIT ? OFFSET ?
        """.trimMargin(),
        mapper = mapper,
        parameters = 47 + tradeType.size + excludeTradeType.size + categories.size +
            categories.size + categories.size + accounts.size + accounts.size + accounts.size +
            accounts.size + accounts.size + projects.size + projects.size + projects.size +
            merchants.size + merchants.size + members.size + members.size + firstCategory.size +
            firstCategory.size + firstProject.size + firstProject.size
      ) {
        // Same running-counter order as the count query. Limit and offset come only after all
        // filter slots.
        var parameterIndex = 0
        bindString(parameterIndex++, bookId)
        // Fills the account-type CASE value.
        bindString(parameterIndex++, accountType)
        // Two accountId slots, for fromAccountId and toAccountId.
        bindString(parameterIndex++, accountId)
        bindString(parameterIndex++, accountId)
        // Two startTime slots and then two endTime slots follow.
        bindLong(parameterIndex++, startTime)
        bindLong(parameterIndex++, startTime)
        bindLong(parameterIndex++, endTime)
        bindLong(parameterIndex++, endTime)
        // Five lower-bound amount slots.
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        bindDouble(parameterIndex++, minAmount)
        // Five upper-bound amount slots.
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        bindDouble(parameterIndex++, maxAmount)
        // The trade-type flag, then the encoded trade types for the IN list.
        bindBoolean(parameterIndex++, checkTradeType)
        tradeType.forEachIndexed { index, tradeType_ ->
          bindString(parameterIndex++, 
              DBTransactionAdapter.tradeTypeAdapter.encode(tradeType_))
        }
        bindBoolean(parameterIndex++, checkExcludeTradeType)
        excludeTradeType.forEachIndexed { index, excludeTradeType_ ->
          bindString(parameterIndex++, 
              DBTransactionAdapter.tradeTypeAdapter.encode(excludeTradeType_))
        }
        // Three category passes in own, parent, '0' order.
        bindBoolean(parameterIndex++, checkCategories)
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        categories.forEachIndexed { index, categories_ ->
          bindString(parameterIndex++, categories_)
        }
        // Five account passes, in the same order as in the WHERE text.
        bindBoolean(parameterIndex++, checkAccounts)
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        accounts.forEachIndexed { index, accounts_ ->
          bindString(parameterIndex++, accounts_)
        }
        // Three project passes.
        bindBoolean(parameterIndex++, checkProjects)
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        projects.forEachIndexed { index, projects_ ->
          bindString(parameterIndex++, projects_)
        }
        // Two merchant passes.
        bindBoolean(parameterIndex++, checkMerchants)
        merchants.forEachIndexed { index, merchants_ ->
          bindString(parameterIndex++, merchants_)
        }
        merchants.forEachIndexed { index, merchants_ ->
          bindString(parameterIndex++, merchants_)
        }
        // Two member passes.
        bindBoolean(parameterIndex++, checkMembers)
        members.forEachIndexed { index, members_ ->
          bindString(parameterIndex++, members_)
        }
        members.forEachIndexed { index, members_ ->
          bindString(parameterIndex++, members_)
        }
        // Two first-category passes against parentCategoryId.
        bindBoolean(parameterIndex++, checkFirstCategory)
        firstCategory.forEachIndexed { index, firstCategory_ ->
          bindString(parameterIndex++, firstCategory_)
        }
        firstCategory.forEachIndexed { index, firstCategory_ ->
          bindString(parameterIndex++, firstCategory_)
        }
        // Two first-project passes against parentProjectId.
        bindBoolean(parameterIndex++, checkFirstProject)
        firstProject.forEachIndexed { index, firstProject_ ->
          bindString(parameterIndex++, firstProject_)
        }
        firstProject.forEachIndexed { index, firstProject_ ->
          bindString(parameterIndex++, firstProject_)
        }
        // The four non-null flags, in the same order as the WHERE.
        bindBoolean(parameterIndex++, excludeNullCategory)
        bindBoolean(parameterIndex++, excludeNullProject)
        bindBoolean(parameterIndex++, excludeNullMerchant)
        bindBoolean(parameterIndex++, excludeNullMember)
        // Two remark slots, for the test and the LIKE.
        bindString(parameterIndex++, remark)
        bindString(parameterIndex++, remark)
        // Twelve fuzzWord slots in the same order as in the count query: the test, seven substring
        // matches, four amount-prefix matches.
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        bindString(parameterIndex++, fuzzWord)
        // LIMIT and OFFSET are the last two '?' marks in the text, so they are bound last. For
        // example, limit 20 and offset 40 return rows 41 to 60 of the sorted result.
        bindLong(parameterIndex++, limit)
        bindLong(parameterIndex++, offset)
      }
    }

    /**
     * Label used when this Query is printed.
     */
    override fun toString(): String = "FullTransaction.sq:queryAdvance"
  }
}
