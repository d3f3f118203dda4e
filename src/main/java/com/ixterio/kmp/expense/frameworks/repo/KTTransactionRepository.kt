@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.common.encrypt.md5
import com.ixterio.kmp.config.business.BookPreference
import com.ixterio.kmp.config.business.runWithBook
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSearchTagGroup
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTTransFilterBody
import com.ixterio.kmp.expense.common.entity.tag.KTImage
import com.ixterio.kmp.expense.common.entity.trans.KTTransaction
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import com.ixterio.kmp.expense.frameworks.source.interface_.ITransactionService

import kotlin.time.Clock

import kotlinx.serialization.json.JsonObject

/**
 * 账本流水数据仓库。
 *
 * 流水的增删改查、按筛选条件搜索标签等操作都在此仓库进行编排。
 * 实际数据读取委派给 [ITransactionService]，错误日志由本类负责。
 */
class KTTransactionRepository(bookId: String) : KTRepository(bookId) {

    // 未指定账本时使用当前账本
    constructor() : this(koinContext().get<BookPreference>().bookId)

    /**
     * 创建流水记录（支持多种交易类型）。
     *
     * @param id 流水 id，可为 null
     * @param tradeType 交易类型（例如收入、支出、转账、退款等）
     * @param amount 流水总金额，使用字符串以保留精度，默认 "0.00"
     * @param fromAmount 转账源账户扣除金额（仅转账类型使用，默认 "0.00"）
     * @param toAmount 转账目标账户入账金额（仅转账类型使用，默认 "0.00"）
     * @param remark 流水备注或额外说明，默认空字符串
     * @param categoryId 关联的流水类型id（例如收入、支出等），可为 null
     * @param accountId 账户流水id，可为 null 表示未选择
     * @param fromAccountId 转账源账户id，可为 null
     * @param toAccountId 转账目标账户id，可为 null
     * @param projectId 项目id，可为 null
     * @param memberId 成员id，可为 null
     * @param merchantId 商户ID，可为 null
     * @param lenderId 借贷债主id，可为 null
     * @param transGroupId 关联的流水组id，可为 null
     * @param debtTransIdList 待还账单id列表
     * @param images 图片列表
     * @param transTime 记录发生时间（毫秒时间戳），默认使用当前时间
     * @param flagExtras 流水对应的扩展数据，可为null
     */
    @Throws(Exception::class)
    suspend fun createTransaction(
        id: String? = null,
        tradeType: KTTradeType,
        amount: String = "0.00",
        fromAmount: String = "0.00",
        toAmount: String = "0.00",
        remark: String = "",
        categoryId: String? = null,
        accountId: String? = null,
        fromAccountId: String? = null,
        toAccountId: String? = null,
        projectId: String? = null,
        memberId: String? = null,
        merchantId: String? = null,
        lenderId: String? = null,
        transGroupId: String? = null,
        debtTransIdList: List<String>? = listOf(), // 待还账单id列表
        images: List<KTImage> = listOf(),
        transTime: Long = Clock.System.now().toEpochMilliseconds(),
        flagExtras: JsonObject? = null
    ) {
        // Failures from the service call come back as the Result returned by runWithBook. They are
        // logged once here, and getOrThrow then rethrows them, so callers still see the original
        // exception.
        runWithBook(bookId) {
            // Defaults are filled in at the call site, so transTime is the moment the caller
            // invoked this method when it is omitted. Both an empty and a null debtTransIdList are
            // forwarded as given.
            koinContext().get<ITransactionService>().createTransaction(id, tradeType, amount, fromAmount, toAmount, remark, categoryId, accountId, fromAccountId, toAccountId, projectId, memberId, merchantId, lenderId, transGroupId, debtTransIdList, images, transTime, flagExtras)
        }.onFailure { e ->
            TLog.e("EX-Repo", "${this::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=$bookId, message=${e.message}", e)
        }.getOrThrow()
    }

    /**
     * 更新流水属性（批量）。
     *
     * 根据提供的交易id集合，将指定的属性字段统一更新为新值。
     * 支持的更新字段：交易类型、分类、账户、项目、成员、商户。
     *
     * @param ids 要更新的流水 id 集合（不可为空）
     * @param tradeTypeStr 新的交易类型字符串
     * @param categoryId 新的流水类型id，可为 null
     * @param accountId 新的账户流水id，可为 null
     * @param fromAccountId 新的转账支出账户id，可为 null
     * @param toAccountId 新的转账入账账户id，可为 null
     * @param projectId 新的项目id，可为 null
     * @param merchantId 新的商户id，可为 null
     * @param memberId 新的成员id，可为 null
     */
    @Throws(Exception::class)
    suspend fun editMultiTrans(
        ids: List<String>,
        tradeTypeStr: String,
        categoryId: String?,
        accountId: String?,
        toAccountId: String?,
        fromAccountId: String?,
        projectId: String?,
        merchantId: String?,
        memberId: String?
    ) {
        // 能解析为数字的 id 与其余 id 分开处理
        val (validIds, invalidIds) = ids.partition { it.toLongOrNull() != null }

        // Non-numeric ids are edited first. If this call fails, the exception is rethrown and the
        // numeric ids are never edited. Both calls run even when their list is empty: ids ["12",
        // "a1"] sends ["a1"] here and ["12"] below.
        runWithBook(bookId) {
            koinContext().get<ITransactionService>().editMultiTrans(invalidIds, tradeTypeStr, categoryId, accountId, fromAccountId, toAccountId, projectId, merchantId, memberId)
        }.onFailure { e ->
            TLog.e("EX-Repo", "${this::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=$bookId, message=${e.message}", e)
        }.getOrThrow()

        // simpleName can be null, for example for anonymous classes, so the log falls back to
        // fixed names.
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = ITransactionService::class.simpleName ?: "UnknownService"
        runWithBook(bookId) {
            // The inner runCatching logs the service failure with repository and service names and
            // rethrows it. The outer getOrThrow then rethrows whatever runWithBook reports.
            runCatching {
                koinContext().get<ITransactionService>().editMultiTrans(validIds, tradeTypeStr, categoryId, accountId, fromAccountId, toAccountId, projectId, merchantId, memberId)
            }.onFailure { e ->
                TLog.e("EX-Repo", "$repoName call $serviceName failure: bookId=$bookId, message=${e.message}", e)
            }.getOrThrow()
        }.getOrThrow()
    }

    /**
     * 根据交易 id 查询并返回对应的交易模型。
     *
     * @param id 要获取的交易id；不应为 blank
     * @return 对应的 [KTTransaction] 实例
     * @throws Exception 读取失败时向上层抛出异常
     */
    @Throws(Exception::class)
    suspend fun queryTransById(id: String): KTTransaction {
        // This uses the same log-then-rethrow shape as the numeric-id edit: a failure is logged
        // once and then reaches the caller unchanged.
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = ITransactionService::class.simpleName ?: "UnknownService"
        return runWithBook(bookId) {
            runCatching {
                koinContext().get<ITransactionService>().queryTransById(id)
            }.onFailure { e ->
                TLog.e("EX-Repo", "$repoName call $serviceName failure: bookId=$bookId, message=${e.message}", e)
            }.getOrThrow()
        }.getOrThrow()
    }

    /**
     * 根据交易 id 查询流水及对应的错误信息。
     *
     * @param id 要查询的流水 id；不应为 blank
     * @return 一个成对数据：first 为获取到的 [KTTransaction]（可能为 null），second 为错误消息（若不存在则为 null）
     * @throws Exception 读取失败时向上层抛出异常
     */
    @Throws(Exception::class)
    suspend fun queryTransWithErrorMsgById(id: String): Pair<KTTransaction?, String?> {
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = ITransactionService::class.simpleName ?: "UnknownService"
        return runWithBook(bookId) {
            runCatching {
                koinContext().get<ITransactionService>().queryTransWithErrorMsgById(id)
            }.onFailure { e ->
                TLog.e("EX-Repo", "$repoName call $serviceName failure: bookId=$bookId, message=${e.message}", e)
            }.getOrThrow()
        }.getOrThrow()
    }

    /**
     * 根据筛选条件搜索并返回流水对应的标签分组结果。
     *
     * @param filter 过滤条件，包含搜索词、时间范围、账户/分类等筛选
     * @return 搜索结果对应的 [KTSearchTagGroup] 列表，表示按标签分组的搜索结果
     */
    @Throws(Exception::class)
    suspend fun searchTag(filter: KTTransFilterBody): List<KTSearchTagGroup> {
        // The description is built lazily, so the filter's md5 is computed only when a failure is
        // actually logged. The log carries a digest instead of the filter's contents.
        val describe = {
            "KTSuperTransRepository(${bookId}).searchTag(${filter.md5()}"
        }
        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = ITransactionService::class.simpleName ?: "UnknownService"
        return runWithBook(bookId) {
            runCatching {
                koinContext().get<ITransactionService>().searchTag(filter)
            }.onFailure { e ->
                TLog.e("EX-Repo", "$repoName call $serviceName failure: ${describe()}, message=${e.message}", e)
            }.getOrThrow()
        }.getOrThrow()
    }

    /**
     * 更新流水记录（支持多种交易类型）。
     *
     * 该方法会根据流水 [id] 能否解析为数字分别处理。
     *
     * @param id 流水 id
     * @param tradeType 交易类型（例如收入、支出、转账、退款等），不能为空
     * @param amount 流水总金额，使用字符串以保留精度
     * @param fromAmount 转账源账户扣除金额（仅转账类型使用）
     * @param toAmount 转账目标账户入账金额（仅转账类型使用）
     * @param remark 流水备注或额外说明
     * @param categoryId 关联的流水类型id（例如收入、支出等），可为 null
     * @param accountId 账户流水id，可为 null 表示未选择
     * @param fromAccountId 转账源账户id，可为 null
     * @param toAccountId 转账目标账户id，可为 null
     * @param projectId 项目id，可为 null
     * @param memberId 成员id，可为 null
     * @param merchantId 商户ID，可为 null
     * @param lenderId 借贷债主id，可为 null
     * @param transGroupId 关联的流水组id，可为 null
     * @param debtTransIdList 待还账单id列表
     * @param images 图片列表
     * @param transTime 记录发生时间（毫秒时间戳）
     * @throws Exception 当存在问题时，上抛异常
     */
    @Throws(Exception::class)
    suspend fun updateTransaction(
        id: String,
        tradeType: KTTradeType,
        amount: String,
        fromAmount: String,
        toAmount: String,
        remark: String,
        categoryId: String?,
        accountId: String?,
        fromAccountId: String?,
        toAccountId: String?,
        projectId: String?,
        memberId: String?,
        merchantId: String?,
        lenderId: String?,
        transGroupId: String?,
        debtTransIdList: List<String>?,
        images: List<KTImage>,
        transTime: Long
    ) {
        // 退款类型的流水金额取负数
        val newAmount = if (tradeType == KTTradeType.REFUND) negateAmount(amount) else amount

        /**
         * 针对单个流水的编辑相关方法体
         */
        val doThing: suspend (ITransactionService) -> Unit = { service ->
            service.updateTransaction(id, tradeType, newAmount, fromAmount, toAmount, remark, categoryId, accountId, fromAccountId, toAccountId, projectId, memberId, merchantId, lenderId, transGroupId, debtTransIdList, images, transTime)
        }

        // newAmount is already negated for REFUND, so "12.50" becomes "-12.50". A non-numeric
        // amount throws NumberFormatException before any service call, and that exception is not
        // logged by this method. Numeric ids log failures with repository and service names; all
        // other ids use the doWork message. Both paths rethrow.
        if (id.toLongOrNull() != null) {
            val repoName = this::class.simpleName ?: "UnknownRepo"
            val serviceName = ITransactionService::class.simpleName ?: "UnknownService"
            runWithBook(bookId) {
                runCatching {
                    doThing(koinContext().get<ITransactionService>())
                }.onFailure { e ->
                    TLog.e("EX-Repo", "$repoName call $serviceName failure: bookId=$bookId, message=${e.message}", e)
                }.getOrThrow()
            }.getOrThrow()
        } else {
            // Here the failure surfaces only through runWithBook's Result, so it is logged once
            // and rethrown by getOrThrow.
            runWithBook(bookId) {
                doThing(koinContext().get<ITransactionService>())
            }.onFailure { e ->
                TLog.e("EX-Repo", "${this::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=$bookId, message=${e.message}", e)
            }.getOrThrow()
        }
    }

    // 对金额字符串取负，保留原有精度；非数字金额抛出 NumberFormatException
    private fun negateAmount(amount: String): String {
        amount.toDouble()
        val trimmed = amount.trim()
        return when {
            trimmed.startsWith("-") -> trimmed.substring(1)
            trimmed.startsWith("+") -> "-" + trimmed.substring(1)
            else -> "-$trimmed"
        }
    }

    /**
     * 删除指定的一组交易。
     *
     * @param ids 要删除的交易id列表。
     */
    suspend fun deleteTransaction(ids: Collection<String>) {
        // 能解析为数字的 id 与其余 id 分开处理
        val (validIds, invalidIds) = ids.partition { it.toLongOrNull() != null }

        // The order matches the batch edit: non-numeric ids are deleted first, and a failure here
        // stops the numeric ids from being deleted. With no non-numeric ids, this call still runs
        // with an empty list.
        runWithBook(bookId) {
            koinContext().get<ITransactionService>().deleteTransaction(invalidIds)
        }.onFailure { e ->
            TLog.e("EX-Repo", "${this::class.simpleName ?: "UnknownRepo"} doWork failure: bookId=$bookId, message=${e.message}", e)
        }.getOrThrow()

        val repoName = this::class.simpleName ?: "UnknownRepo"
        val serviceName = ITransactionService::class.simpleName ?: "UnknownService"
        // A failure while deleting the numeric ids is logged inside and rethrown, and it
        // propagates even though the non-numeric ids were already deleted.
        runWithBook(bookId) {
            runCatching {
                koinContext().get<ITransactionService>().deleteTransaction(validIds)
            }.onFailure { e ->
                TLog.e("EX-Repo", "$repoName call $serviceName failure: bookId=$bookId, message=${e.message}", e)
            }.getOrThrow()
        }.getOrThrow()
    }
}
