package com.beltezo.cloud.ui.supertrans.repository

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.data.CloudConfigKeyLevel
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.ui.supertrans.CloudTransConfig
import com.beltezo.cloud.ui.supertrans.emitFallbackConfigOnError
import com.beltezo.cloud.ui.supertrans.filter.SuperTransFilter
import com.beltezo.cloud.ui.trans.StatisticalType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSuperTransGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import unnamed.AccountBookUtils
import unnamed.AppContextHolder
import unnamed.NetworkUtils
import unnamed.ColorTheme
import unnamed.CurrencyRateCache
import unnamed.JsonUtils
import unnamed.MoneyFormatUtil
import unnamed.StoragePathBuilder
import unnamed.TransItem
import unnamed.TransItemCardConfig
import unnamed.TransTemplateMultiEditBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The cloud transaction list's data (SuperTransVM): the group list, the top board, one group's
 * transactions, the reconciliation switch, the filter boards and the row style, from the
 * statistics and config services. With loadCache, a copy kept from the last load of the same
 * request is returned when there is one.
 */
class SuperTransRepository {

    private val api: YunTransApi by lazy { YunTransApi.getApi() }

    private fun cache(bookId: String) = RxCacheHelper(StoragePathBuilder.buildBookPath(bookId, "SuperTrans"))

    private fun CloudTransConfig.extendBody() = scene?.let { YunTransApi.SuperTransExtendBody(it) }

    private fun CloudTransConfig.cacheKey() = "$groupByKey-${filter.id}-${filter.toYunTransRequest().hashCode()}-$scene"

    suspend fun loadReconciliation(): Boolean =
        ConfigManager.getBookUserConfig(RECONCILIATION_KEY) == "1"

    /**
     * The switch is kept as a book-user config ("1" on, "0" off), beside the row-style config.
     */
    suspend fun updateReconciliation(value: String): Boolean =
        ConfigManager.setBookUserConfig(key = RECONCILIATION_KEY, value = value)

    suspend fun loadGroupList(cacheFirst: Boolean, config: CloudTransConfig): List<YunTransApi.SuperTransGroup> {
        val key = "group-${config.cacheKey()}"
        if (cacheFirst) {
            cache(config.bookId).getList(key, YunTransApi.SuperTransGroup::class.java)?.let { return it }
        }
        val body = YunTransApi.SuperTransGroupBody(
            transFilterBody = config.filter.toYunTransRequest(),
            group = YunTransApi.SuperTransGroupByBody(config.groupByKey),
            sortBody = YunTransApi.SuperTransSortBody(config.groupSortBy.key, config.groupSortBy.order),
            measureList = config.measures,
            extendBody = config.extendBody()
        )
        return api.querySuperTransGroup(config.bookId, body).data.also { cache(config.bookId).putList(key, it) }
    }

    suspend fun loadTopBoardData(loadCache: Boolean, config: CloudTransConfig): List<MeasureData> {
        val key = "board-${config.cacheKey()}"
        if (loadCache) {
            cache(config.bookId).getList(key, MeasureData::class.java)?.let { return it }
        }
        val body = YunTransApi.TransMeasuresFilterBody(
            transFilterBody = config.filter.toYunTransRequest(),
            measures = config.measures,
            extendBody = config.extendBody()
        )
        return api.querySummaries(config.bookId, body).data.also { cache(config.bookId).putList(key, it) }
    }

    suspend fun loadGroupTrans(
        loadCache: Boolean,
        config: CloudTransConfig,
        groupId: String,
        page: YunTransApi.SuperTransPagerBody
    ): YunTransApi.ResponsePageData<Transaction> {
        val key = "trans-${config.cacheKey()}-$groupId-${page.pageOffset}-${page.pageSize}"
        val cache = cache(config.bookId)
        if (loadCache) {
            val list = cache.getList(key, Transaction::class.java)
            if (list != null) {
                val hasMore = cache.getValue("$key-more", Boolean::class.javaObjectType) ?: false
                return YunTransApi.ResponsePageData(YunTransApi.TrashTransPage(hasMore), list)
            }
        }
        val body = YunTransApi.SuperTransBody(
            transFilterBody = config.filter.toYunTransRequest(),
            pagerBody = page,
            group = YunTransApi.SuperTransGroupFilterBody(config.groupByKey, groupId),
            sortBody = YunTransApi.SuperTransSortBody(config.secondarySortBy.key, config.secondarySortBy.order),
            extendBody = config.extendBody()
        )
        return api.querySuperTransaction(config.bookId, false, body).also {
            cache.putList(key, it.data)
            cache.putValue("$key-more", it.pageInfo.hasMore)
        }
    }

    /**
     * A transaction not yet uploaded (id "-1") is removed from the upload cache; any other is
     * deleted on the server.
     */
    suspend fun deleteTrans(transaction: Transaction) {
        if (transaction.id == "-1") {
            TransCacheManager.deleteCachedTrans(AccountBookUtils.getCurrentBookName(), transaction.createdTime)
        } else {
            api.delete(hashMapOf("ids" to setOf(transaction.id)))
        }
    }

    /**
     * The count of the current book's balance/liability/creditor-change transactions without a
     * member (the query CloudCategoryTagRepository.loadNonMemberTransAmount makes for the member
     * list); 0 when not asked for or offline.
     */
    suspend fun loadMissingMemberCount(needLoad: Boolean): Int {
        if (!needLoad || !NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) return 0
        val body = YunTransApi.TransMeasuresFilterBody(
            transFilterBody = YunTransApi.TransFilterBody(
                categoryTypes = listOf(
                    TradeType.BALANCE_CHANGED.value,
                    TradeType.LIABILITY_CHANGED.value,
                    TradeType.CREDITOR_CHANGED.value
                ),
                memberIds = listOf("0"),
                excludeNullProject = true,
                excludeNullCorp = true
            ),
            measures = listOf(StatisticalType.RECORD_COUNT.value)
        )
        return api.querySummaries(AccountBookUtils.getCurrentBookName(), body).data
            .lastOrNull { it.key == StatisticalType.RECORD_COUNT.value }?.value?.toIntOrNull() ?: 0
    }

    suspend fun loadFilterTemplateList(): List<TransTemplateMultiEditBean> =
        api.getTransFilterTemplateList().map {
            TransTemplateMultiEditBean(id = it.id, name = it.name, rawData = it)
        }

    /**
     * The transaction picker's groups of groupBy under filter (the filter's keyword is the fuzzy
     * word), sorted as the list sorts them by default.
     */
    suspend fun fetchGroups(bookId: String, groupBy: SuperTransBottomGroup, filter: SuperTransFilter): List<KTSuperTransGroup> {
        val config = CloudTransConfig(bookId = bookId, groupByKey = groupBy.key)
        val body = YunTransApi.SuperTransGroupBody(
            transFilterBody = filter.toYunTransRequest(),
            group = YunTransApi.SuperTransGroupByBody(groupBy.key),
            sortBody = YunTransApi.SuperTransSortBody(config.groupSortBy.key, config.groupSortBy.order),
            measureList = config.measures
        )
        return api.querySuperTransGroup(bookId, body).data.map { it.toKTGroup() }
    }

    /**
     * One page (offset, size) of a picker group's transactions. The server says only whether more
     * follow, so total counts one past the loaded rows while it does.
     */
    suspend fun fetchGroupTrans(
        bookId: String,
        groupBy: SuperTransBottomGroup,
        groupId: String,
        offset: Int,
        size: Int,
        filter: SuperTransFilter
    ): GroupTransPage {
        val config = CloudTransConfig(bookId = bookId, groupByKey = groupBy.key)
        val body = YunTransApi.SuperTransBody(
            transFilterBody = filter.toYunTransRequest(),
            pagerBody = YunTransApi.SuperTransPagerBody(offset, size),
            group = YunTransApi.SuperTransGroupFilterBody(groupBy.key, groupId),
            sortBody = YunTransApi.SuperTransSortBody(config.secondarySortBy.key, config.secondarySortBy.order)
        )
        val response = api.querySuperTransaction(bookId, false, body)
        return GroupTransPage(response.data, offset + response.data.size + if (response.pageInfo.hasMore) 1 else 0)
    }

    /** Deletes the transactions with these ids on the server. */
    suspend fun delete(ids: Set<String>) {
        api.delete(hashMapOf("ids" to ids))
    }

    class GroupTransPage(val groups: List<Transaction>, val total: Int)

    private fun YunTransApi.SuperTransGroup.toKTGroup(): KTSuperTransGroup =
        KTSuperTransGroup(id = id, name = name, children = children.orEmpty().map { it.toKTGroup() })

    private fun SuperTransFilter.toYunTransRequest() = YunTransApi.TransFilterBody(
        startTime = periodBegin?.toString(),
        endTime = periodEnd?.toString(),
        minAmount = minAmount?.toDoubleOrNull(),
        maxAmount = maxAmount?.toDoubleOrNull(),
        remark = remark,
        businessTypes = tradeTypes?.map { it.value },
        projectIds = projects,
        categoryIds = categories,
        accountIds = accounts,
        merchantIds = merchants,
        memberIds = members,
        fuzzWord = keyword
    )

    fun getCustomStyleConfig(bookId: String): Flow<TransItemCardConfig> =
        ConfigManager.getConfigFlow(bookId, CELL_PRESENTATION_KEY, CloudConfigKeyLevel.BOOK_USER)
            .map { if (it.isEmpty()) TransItemCardConfig() else JsonUtils.fromJsonClass(TransItemCardConfig::class.java, it) }
            .catch { emitFallbackConfigOnError(it) }

    companion object {
        private const val RECONCILIATION_KEY = "SuperTransaction.setting.reconciliation"
        private const val CELL_PRESENTATION_KEY = "SuperTransaction.setting.cellPresentation"

        /**
         * One list row of a transaction. isNewDay gets the row's day ("yyyy-MM-dd") and says
         * whether it starts a new day, which shows the date on the row.
         */
        fun convertTrans(bookId: String?, trans: Transaction, isNewDay: (String) -> Boolean): TransItem {
            val date = Date(trans.transTime)
            val dayOfYear = format("yyyy-MM-dd", date)
            val isAcrossBook = bookId != null && bookId != AccountBookUtils.getCurrentBookName()
            val category = trans.category
            val fromTo = trans.getFromToNames()
            return TransItem(
                id = trans.id,
                title = category.name,
                iconUrl = category.icon?.url.orEmpty(),
                iconRes = category.iconResId,
                money = trans.formatAmount(CurrencyRateCache.currencyCode, isAcrossBook),
                conversionMoney = trans.formatConvertedAmount(CurrencyRateCache.currencyCode, isAcrossBook),
                tradeTime = trans.transTime,
                updatedTime = trans.updatedTime,
                remark = trans.memo,
                accountName = fromTo?.let { "${it.first} -> ${it.second}" } ?: trans.account?.name,
                memberName = trans.member?.name,
                projectName = trans.project?.name,
                merchantName = trans.merchant?.name,
                imageList = trans.getImageUrls(),
                thumbImageList = trans.transPicList?.map { it.getThumbImageUrl() } ?: emptyList(),
                yearMonthStr = format("yyyy年M月", date),
                monthOfYear = format("M", date),
                dayOfYear = dayOfYear,
                dayOfMonth = format("dd", date),
                dayOfWeek = format("E", date),
                isShowDate = isNewDay(dayOfYear),
                moneyColor = when (trans.tradeType) {
                    TradeType.INCOME.value -> ColorTheme.colorSlot48
                    TradeType.PAYOUT.value -> ColorTheme.colorSlot66
                    else -> null
                },
                sealingAccountStatus = trans.sealingAccount?.status == true,
                sealingAccountTag = trans.sealingAccount?.label.orEmpty(),
                modifier = trans.modifier?.let { TransItem.Modifier(it.id, it.nickName, it.userName, it.icon?.url.orEmpty(), it.userType) },
                creator = trans.creator?.let { TransItem.Modifier(it.id, it.nickName, it.userName, it.icon?.url.orEmpty(), it.userType) },
                showModifier = trans.modifier != null && trans.modifier?.id != trans.creator?.id,
                isBalanceChange = !trans.isNormalTrade(),
                isHideTransBalance = trans.transBalance?.isHide ?: true,
                transBalance = trans.transBalance?.balance?.let { MoneyFormatUtil.formatMoneySigned(it) },
                source = trans
            )
        }

        private fun format(pattern: String, date: Date) = SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }
}
