package com.ixterio.kmp.expense.source.local.database

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.async.coroutines.await
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.RoundingMode
import com.ixterio.kmp.db.cul.CulQueries
import com.ixterio.kmp.db.kv.KeyValueQueries
import com.ixterio.kmp.db.tag.AccountQueries
import com.ixterio.kmp.db.tag.CategoryQueries
import com.ixterio.kmp.db.tag.MemberQueries
import com.ixterio.kmp.db.tag.MerchantQueries
import com.ixterio.kmp.db.tag.ProjectQueries
import com.ixterio.kmp.db.trans.FullTransactionQueries
import com.ixterio.kmp.db.trans.TransactionQueries
import com.ixterio.kmp.expense.source.local.entity.DBImage
import com.ixterio.kmp.expense.source.local.entity.DBTransactionExtra
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import migrations.DBAccount
import migrations.DBCategory
import migrations.DBMember
import migrations.DBTransaction

/**
 * The local expense store: one SQLite database holding the rows of every book, keyed by bookId.
 * Enums are stored by name, amounts as whole cents, rates as decimal text and JSON values as text.
 */
class ExpenseDatabase(val driver: SqlDriver) {

    private val accountAdapter = DBAccount.Adapter(
        EnumColumnAdapter(), EnumColumnAdapter(), DecimalTextAdapter, DecimalTextAdapter, JsonObjectAdapter,
    )
    private val categoryAdapter = DBCategory.Adapter(EnumColumnAdapter())
    private val memberAdapter = DBMember.Adapter(EnumColumnAdapter(), BooleanTextAdapter)
    private val transactionAdapter = DBTransaction.Adapter(
        EnumColumnAdapter(), CentsAdapter, CentsAdapter, CentsAdapter, CentsAdapter,
        ImagesAdapter, EnumColumnAdapter(), ExtraAdapter,
    )

    val accountQueries = AccountQueries(driver, accountAdapter)
    val categoryQueries = CategoryQueries(driver, categoryAdapter)
    val memberQueries = MemberQueries(driver, memberAdapter)
    val merchantQueries = MerchantQueries(driver)
    val projectQueries = ProjectQueries(driver)
    val transactionQueries = TransactionQueries(driver, transactionAdapter)
    val fullTransactionQueries =
        FullTransactionQueries(driver, transactionAdapter, accountAdapter, categoryAdapter, memberAdapter)
    val culQueries = CulQueries(driver, categoryAdapter, accountAdapter, transactionAdapter, memberAdapter)
    val kvQueries = KeyValueQueries(driver)

    fun accountQueries(): AccountQueries = accountQueries

    fun kvQueries(): KeyValueQueries = kvQueries

    /** Creates the tables and the DBFullTransaction view that the queries read. */
    object Schema : SqlSchema<QueryResult.AsyncValue<Unit>> {
        override val version: Long = 1

        override fun create(driver: SqlDriver): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBAccount (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  parentId TEXT,
            |  name TEXT NOT NULL,
            |  hidden INTEGER NOT NULL,
            |  iconId TEXT NOT NULL,
            |  iconUrl TEXT NOT NULL,
            |  creatorId TEXT NOT NULL,
            |  createdTime INTEGER,
            |  modifierId TEXT NOT NULL,
            |  updatedTime INTEGER,
            |  displayOrder INTEGER,
            |  incomeRecentDisplayOrder INTEGER,
            |  expenseRecentDisplayOrder INTEGER,
            |  permission INTEGER NOT NULL,
            |  topGroupId TEXT NOT NULL,
            |  groupId TEXT NOT NULL,
            |  accountType TEXT NOT NULL,
            |  type TEXT NOT NULL,
            |  remark TEXT NOT NULL,
            |  currencyCode TEXT NOT NULL,
            |  lastCardNo TEXT NOT NULL,
            |  institution TEXT NOT NULL,
            |  sellRate TEXT,
            |  buyRate TEXT,
            |  isCountedOutAssets INTEGER NOT NULL,
            |  creditCardInfo TEXT,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBCategory (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  parentId TEXT,
            |  name TEXT NOT NULL,
            |  hidden INTEGER NOT NULL,
            |  iconId TEXT NOT NULL,
            |  iconUrl TEXT NOT NULL,
            |  creatorId TEXT NOT NULL,
            |  createdTime INTEGER,
            |  modifierId TEXT NOT NULL,
            |  updatedTime INTEGER,
            |  displayOrder INTEGER,
            |  recentDisplayOrder INTEGER,
            |  permission INTEGER NOT NULL,
            |  tradeType TEXT,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBProject (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  parentId TEXT,
            |  name TEXT NOT NULL,
            |  hidden INTEGER NOT NULL,
            |  iconId TEXT NOT NULL,
            |  iconUrl TEXT NOT NULL,
            |  creatorId TEXT NOT NULL,
            |  createdTime INTEGER,
            |  modifierId TEXT NOT NULL,
            |  updatedTime INTEGER,
            |  displayOrder INTEGER,
            |  recentDisplayOrder INTEGER,
            |  permission INTEGER NOT NULL,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBMember (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  parentId TEXT,
            |  name TEXT NOT NULL,
            |  hidden INTEGER NOT NULL,
            |  iconId TEXT NOT NULL,
            |  iconUrl TEXT NOT NULL,
            |  creatorId TEXT NOT NULL,
            |  createdTime INTEGER,
            |  modifierId TEXT NOT NULL,
            |  updatedTime INTEGER,
            |  displayOrder INTEGER,
            |  recentDisplayOrder INTEGER,
            |  permission INTEGER NOT NULL,
            |  memberType TEXT,
            |  memberId TEXT,
            |  memberNickName TEXT,
            |  memberOwner TEXT,
            |  memberRoleName TEXT,
            |  memberRemark TEXT,
            |  memberAvatar TEXT,
            |  memberUserId TEXT,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBMerchant (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  parentId TEXT,
            |  name TEXT NOT NULL,
            |  hidden INTEGER NOT NULL,
            |  iconId TEXT NOT NULL,
            |  iconUrl TEXT NOT NULL,
            |  creatorId TEXT NOT NULL,
            |  createdTime INTEGER,
            |  modifierId TEXT NOT NULL,
            |  updatedTime INTEGER,
            |  displayOrder INTEGER,
            |  recentDisplayOrder INTEGER,
            |  permission INTEGER NOT NULL,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBTransaction (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  remark TEXT NOT NULL,
            |  tradeType TEXT NOT NULL,
            |  toAmount INTEGER NOT NULL,
            |  fromAmount INTEGER NOT NULL,
            |  toExchangeAmount INTEGER NOT NULL,
            |  fromExchangeAmount INTEGER NOT NULL,
            |  toAccountId TEXT,
            |  fromAccountId TEXT,
            |  categoryId TEXT,
            |  projectId TEXT,
            |  memberId TEXT,
            |  merchantId TEXT,
            |  lenderId TEXT,
            |  transTime INTEGER NOT NULL,
            |  transPics TEXT,
            |  creatorId TEXT,
            |  modifierId TEXT,
            |  modifiedType TEXT,
            |  modifiedTime INTEGER,
            |  errorMsg TEXT,
            |  extra TEXT,
            |  syncTime INTEGER NOT NULL,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBLender (
            |  bookId TEXT NOT NULL,
            |  id TEXT NOT NULL,
            |  name TEXT NOT NULL,
            |  liabilityAccountId TEXT,
            |  debtAccountId TEXT,
            |  PRIMARY KEY (bookId, id)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE TABLE IF NOT EXISTS DBKeyValue (
            |  volume TEXT NOT NULL,
            |  key TEXT NOT NULL,
            |  value TEXT,
            |  PRIMARY KEY (volume, key)
            |)
            """.trimMargin(), 0).await()
        driver.execute(null, """
            |CREATE VIEW IF NOT EXISTS DBFullTransaction AS
            |SELECT
            |  t.bookId AS bookId,
            |  t.id AS id,
            |  t.remark AS remark,
            |  t.tradeType AS tradeType,
            |  t.fromAmount AS fromAmount,
            |  t.toAmount AS toAmount,
            |  t.fromExchangeAmount AS fromExchangeAmount,
            |  t.toExchangeAmount AS toExchangeAmount,
            |  t.transTime AS transTime,
            |  t.transPics AS transPics,
            |  t.modifiedType AS modifiedType,
            |  t.modifiedTime AS modifiedTime,
            |  t.errorMsg AS errorMsg,
            |  t.extra AS extra,
            |  t.fromAccountId AS fromAccountId,
            |  fa.name AS fromAccountName,
            |  fa.iconId AS fromAccountIconId,
            |  fa.iconUrl AS fromAccountIconUrl,
            |  fa.currencyCode AS fromAccountCurrencyCode,
            |  fa.isCountedOutAssets AS fromAccountIsCountedOutAssets,
            |  fa.accountType AS fromAccountType,
            |  t.toAccountId AS toAccountId,
            |  ta.name AS toAccountName,
            |  ta.iconId AS toAccountIconId,
            |  ta.iconUrl AS toAccountIconUrl,
            |  ta.currencyCode AS toAccountCurrencyCode,
            |  ta.isCountedOutAssets AS toAccountIsCountedOutAssets,
            |  ta.accountType AS toAccountType,
            |  t.categoryId AS categoryId,
            |  c.name AS categoryName,
            |  c.iconId AS categoryIconId,
            |  c.iconUrl AS categoryIconUrl,
            |  c.tradeType AS categoryType,
            |  t.projectId AS projectId,
            |  p.name AS projectName,
            |  p.iconId AS projectIconId,
            |  p.iconUrl AS projectIconUrl,
            |  t.memberId AS memberId,
            |  m.name AS memberName,
            |  m.iconId AS memberIconId,
            |  m.iconUrl AS memberIconUrl,
            |  cr.id AS keeperId,
            |  cr.name AS keeperName,
            |  cr.iconUrl AS keeperIconUrl,
            |  t.merchantId AS merchantId,
            |  me.name AS merchantName,
            |  me.iconId AS merchantIconId,
            |  me.iconUrl AS merchantIconUrl,
            |  t.lenderId AS lenderId,
            |  l.name AS lenderName,
            |  l.liabilityAccountId AS lenderLiabilityAccountId,
            |  la.name AS lenderLiabilityAccountName,
            |  l.debtAccountId AS lenderDebtAccountId,
            |  da.name AS lenderDebtAccountName,
            |  pfa.id AS parentFromAccountId,
            |  pfa.name AS parentFromAccountName,
            |  pfa.iconId AS parentFromAccountIconId,
            |  pfa.iconUrl AS parentFromAccountIconUrl,
            |  pta.id AS parentToAccountId,
            |  pta.name AS parentToAccountName,
            |  pta.iconId AS parentToAccountIconId,
            |  pta.iconUrl AS parentToAccountIconUrl,
            |  pc.id AS parentCategoryId,
            |  pc.name AS parentCategoryName,
            |  pc.iconId AS parentCategoryIconId,
            |  pc.iconUrl AS parentCategoryIconUrl,
            |  pp.id AS parentProjectId,
            |  pp.name AS parentProjectName,
            |  pp.iconId AS parentProjectIconId,
            |  pp.iconUrl AS parentProjectIconUrl,
            |  t.creatorId AS creatorId,
            |  cr.name AS creatorUserName,
            |  cr.memberNickName AS creatorNickName,
            |  cr.memberAvatar AS creatorIconUrl,
            |  cr.memberType AS creatorType,
            |  t.modifierId AS modifierId,
            |  mo.name AS modifierUserName,
            |  mo.memberNickName AS modifierNickName,
            |  mo.memberAvatar AS modifierIconUrl,
            |  mo.memberType AS modifierType
            |FROM DBTransaction t
            |LEFT JOIN DBAccount fa ON fa.bookId = t.bookId AND fa.id = t.fromAccountId
            |LEFT JOIN DBAccount ta ON ta.bookId = t.bookId AND ta.id = t.toAccountId
            |LEFT JOIN DBCategory c ON c.bookId = t.bookId AND c.id = t.categoryId
            |LEFT JOIN DBProject p ON p.bookId = t.bookId AND p.id = t.projectId
            |LEFT JOIN DBMember m ON m.bookId = t.bookId AND m.id = t.memberId
            |LEFT JOIN DBMerchant me ON me.bookId = t.bookId AND me.id = t.merchantId
            |LEFT JOIN DBLender l ON l.bookId = t.bookId AND l.id = t.lenderId
            |LEFT JOIN DBAccount la ON la.bookId = t.bookId AND la.id = l.liabilityAccountId
            |LEFT JOIN DBAccount da ON da.bookId = t.bookId AND da.id = l.debtAccountId
            |LEFT JOIN DBAccount pfa ON pfa.bookId = t.bookId AND pfa.id = fa.parentId
            |LEFT JOIN DBAccount pta ON pta.bookId = t.bookId AND pta.id = ta.parentId
            |LEFT JOIN DBCategory pc ON pc.bookId = t.bookId AND pc.id = c.parentId
            |LEFT JOIN DBProject pp ON pp.bookId = t.bookId AND pp.id = p.parentId
            |LEFT JOIN DBMember cr ON cr.bookId = t.bookId AND cr.memberUserId = t.creatorId
            |LEFT JOIN DBMember mo ON mo.bookId = t.bookId AND mo.memberUserId = t.modifierId
            """.trimMargin(), 0).await()
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.AsyncValue<Unit> = QueryResult.AsyncValue {}
    }
}

private val json = Json { ignoreUnknownKeys = true }

private object CentsAdapter : ColumnAdapter<BigDecimal, Long> {
    override fun decode(databaseValue: Long): BigDecimal = BigDecimal.fromLong(databaseValue).moveDecimalPoint(-2)

    override fun encode(value: BigDecimal): Long =
        value.moveDecimalPoint(2).roundToDigitPositionAfterDecimalPoint(0, RoundingMode.ROUND_HALF_AWAY_FROM_ZERO)
            .longValue(false)
}

private object DecimalTextAdapter : ColumnAdapter<BigDecimal, String> {
    override fun decode(databaseValue: String): BigDecimal = BigDecimal.parseString(databaseValue)

    override fun encode(value: BigDecimal): String = value.toStringExpanded()
}

private object BooleanTextAdapter : ColumnAdapter<Boolean, String> {
    override fun decode(databaseValue: String): Boolean = databaseValue.toBoolean()

    override fun encode(value: Boolean): String = value.toString()
}

private object JsonObjectAdapter : ColumnAdapter<JsonObject, String> {
    override fun decode(databaseValue: String): JsonObject = json.decodeFromString(databaseValue)

    override fun encode(value: JsonObject): String = json.encodeToString(value)
}

private object ImagesAdapter : ColumnAdapter<List<DBImage>, String> {
    override fun decode(databaseValue: String): List<DBImage> = json.decodeFromString(databaseValue)

    override fun encode(value: List<DBImage>): String = json.encodeToString(value)
}

private object ExtraAdapter : ColumnAdapter<DBTransactionExtra, String> {
    override fun decode(databaseValue: String): DBTransactionExtra = json.decodeFromString(databaseValue)

    override fun encode(value: DBTransactionExtra): String = json.encodeToString(value)
}

private var opened: ExpenseDatabase? = null

/** Opens the store on the given driver, creating its tables and view if they are missing. */
suspend fun openDatabase(driver: SqlDriver): ExpenseDatabase {
    ExpenseDatabase.Schema.create(driver).await()
    return ExpenseDatabase(driver).also { opened = it }
}

/** The store opened by openDatabase. */
fun database(): ExpenseDatabase = opened ?: throw IllegalStateException("The local database is not open")

fun sqlDriver(): SqlDriver = database().driver
