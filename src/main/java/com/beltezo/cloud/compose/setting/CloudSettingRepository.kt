/*
 * Gathers the data a cloud book's settings screen shows from several remote APIs and turns each
 * reply into a small value: an arrears flag, badge texts keyed by setting item id, a balance card,
 * a migration link, a capacity grid item and a count of ad views left. The five methods that
 * switch to Dispatchers.IO catch exceptions, log them and return null, so one failed call hides a
 * single item instead of breaking the screen. The three API clients are created lazily and shared
 * by every call on one instance. Member avatars and the pending-review dot arrive through
 * callbacks: registerRefreshListener wraps two lambdas in RefreshListener and hands it to the
 * member service built at construction.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.PremiumFeature
import com.beltezo.cloud.domain.QueryBookBillStatusUserCase
import com.beltezo.cloud.domain.QueryOperationSpaceInfoUserCase
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.setting.CloudAccounterItemService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AccountBookUtils
import unnamed.BaseApplication
import unnamed.CapacityApi
import unnamed.CloudPageUrls
import unnamed.HeadCardUiState
import unnamed.BookMemberInfo
import unnamed.LogHelper
import unnamed.MemberListResult
import unnamed.OperationApi
import unnamed.InviteDataHolder
import unnamed.getSuccessData
import unnamed.isNotEmptyCollection

@StabilityInferred(parameters = 0)
class CloudSettingRepository {

    /**
     * Each client is fetched on first use rather than when the repository is built.
     */
    private val accountApi by lazy { CloudApi.get() }

    private val operateApi by lazy { OperationApi.create() }

    private val bookApi by lazy { CloudBookApi.get() }

    lateinit var accounterItemService: CloudAccounterItemService

    init {
        // Built once from the application context, so registerRefreshListener can be called at any
        // time after construction.
        accounterItemService = CloudAccounterItemService(BaseApplication.context)
    }

    /**
     * 刷新欠费status
     */
    suspend fun checkArrearsStatus(accBookId: String) = withContext(Dispatchers.IO) {
        // The result has three states: true when billStatus is 0, false when there is no success
        // data or any other status (for example 2), and null when the query throws.
        try {
            val result = QueryBookBillStatusUserCase().invoke(accBookId).getSuccessData()
            result?.let {
                if (result.billStatus == 0) {
                    return@withContext true
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "suicloud", "CloudSettingRepository", e)
            return@withContext null
        }
        return@withContext false
    }

    /**
     * 获取运营位信息
     */
    suspend fun getBadgeInfo(): HashMap<Int, String?>? = withContext(Dispatchers.IO) {
        val badgeMap = HashMap<Int, String?>()
        try {
            // The notice code is read once and reused in the filter below, so the reply is matched
            // against the same code that was sent.
            val pageNoticeCode = OperationApi.getBananaInfoTopKey(false)
            val result = QueryOperationSpaceInfoUserCase(
                pageNoticeCodeList = mutableListOf(pageNoticeCode),
                operationCornerCodeList = mutableListOf(
                    "book_setting_rechange_button_corner",
                    "book_setting_premium_feature")
            ).invoke(Unit).getSuccessData()
            // A null here means the request failed, which differs from an empty map: an empty map
            // means success with no badges to show.
            if (result == null || result.succeed != true || result.data == null) {
                LogHelper.logDetailed("", "suicloud", "CloudSettingRepository",
                    "设置页运营位：${result?.msg}")
                return@withContext null
            }
            // 键为设置项 id，值为角标文案
            result.data?.pageNoticeInfo?.pageNoticeRespList
                ?.firstOrNull { it.pageNoticeCode == pageNoticeCode }?.apply {
                // Only the first matching notice is used, and a null text becomes an empty string,
                // so key 19 is still present.
                badgeMap[19] = text.orEmpty()
            }

            result.data?.operationCornerInfo?.operationCornerRespList?.forEach {
                if (it.operationCornerCode == "book_setting_rechange_button_corner"
                ) {
                    badgeMap[18] = it.text
                }else if (it.operationCornerCode.contains("book_setting_premium_feature")) {
                    when (it.identityCode) {
                        PremiumFeature.TRANS_RECYCLE_BIN.code -> // 回收站
                            badgeMap[6] = it.text
                        PremiumFeature.SEALING_ACCOUNT.code -> // 密码锁
                            badgeMap[7] = it.text
                        PremiumFeature.OPERATION_LOG.code -> // 操作日志
                            badgeMap[10] = it.text
                        PremiumFeature.SPACE_RENTAL.code -> // 空间租赁
                            badgeMap[5] = it.text
                        PremiumFeature.DATA_EXPORT.code -> // 数据导出
                            badgeMap[9] = it.text
                        PremiumFeature.DATA_IMPORT.code -> // 数据导入
                            badgeMap[30] = it.text
                    }
                }
            }
            return@withContext badgeMap
        } catch (e: Exception) {
            LogHelper.logCaught("", "suicloud", "CloudSettingRepository", e)
        }
        return@withContext null
    }

    /**
     * 香蕉账户
     */
    suspend fun getBananaMoney(): HeadCardUiState? = withContext(Dispatchers.IO) {
        try {
            // A null balance reply yields null directly; the mapping only copies the reply's
            // amounts and remaining days into the card state.
            return@withContext accountApi.queryBookBananaBalance()?.let {
                HeadCardUiState(
                    totalAmount = it.getTotalAmount(),
                    rechargeAmount = it.getRechargeAmount(),
                    presentAmount = it.getPresentAmount(),
                    dailySubscriptionCost = it.getExpandDailyAmount(),
                    remainingDays = it.remainingDays
                )
            }
        } catch (e: Exception) {
            LogHelper.logCaught("", "suicloud", "CloudSettingRepository", e)
        }
        return@withContext null
    }

    /**
     * 账本迁移入口
     */
    suspend fun getBookMigrationStatus(): String? {
        return withContext(Dispatchers.IO) {
            try {
                val isShow = bookApi.getBookMigrateEntryStatus()
                // 同步设置项 23 的显示状态
                CloudSettingControllerCompat.updateBlockState(23) {
                    copy(isShow = isShow)
                }
                if (!isShow) {
                    return@withContext null
                }
                val status = bookApi.getBookMigrateStatus()
                // Status code 1 opens the detail page for the target template id; any other code
                // falls back to the general transfer page.
                return@withContext if (status.code == 1) {
                    "${CloudURLConfig.SuiCloudResHost.url}/public-vue/cab-transfer/#/pages/transfer-detail?id=${status.targetBookTemplateId}&source=entry"
                } else {
                    CloudPageUrls.transferPage
                }
            } catch (e: Exception) {
                LogHelper.logCaught("", "suicloud", "CloudSettingRepository", e)
            }
            return@withContext null
        }
    }

    /**
     * 账本容量
     */
    suspend fun getCapacity(): CloudSettingModel.GridItem.CapacityItem? =
        withContext(Dispatchers.IO) {
            try {
                val capacityResponse = CapacityApi.createApi().getBookCapacity()
                val spaceInfo = capacityResponse.spaceInfo
                // The ratio falls back to 0 when there is no space info or the total is 0, which
                // avoids dividing by zero. Example: 30 used of 120 gives 0.25.
                val percent = if (spaceInfo != null) {
                    if (spaceInfo.selfTotalCapacity == 0f) 0f
                    else spaceInfo.selfUsedCapacity / spaceInfo.selfTotalCapacity
                } else 0f
                // Both values are truncated to whole megabytes, so 30.7 used of 120 total gives
                // "30MB/120MB"; missing space info gives "0MB/0MB".
                val title = spaceInfo?.let {
                    //获取总空间
                    val total: String = (if (it.selfTotalCapacity != 0f) {
                        it.selfTotalCapacity
                    } else {
                        0f
                    }).toInt().toString() + "MB"
                    //已使用空间
                    val used = it.selfUsedCapacity.toInt().toString() + "MB"
                    "$used/$total"
                } ?: "0MB/0MB"
                val isShare = capacityResponse.shareInfo?.childBookCount?.let { count ->
                    count > 0
                } ?: false
                CloudSettingModel.GridItem.CapacityItem(
                    5,
                    subTitle = title,
                    progress = percent
                )
            } catch (e: Exception) {
                LogHelper.logCaught("", "suicloud", "CloudSettingRepository", e)
                return@withContext null
            }
        }

    suspend fun getInviteActInfo() {
        try {
            // The current book name is parsed as a number; a non-numeric name throws
            // NumberFormatException, which the catch below logs.
            val bookId = AccountBookUtils.getCurrentBookName().toLong()
            val queryBody = OperationApi.OperationQuery(
                OperationApi.ClientHead(""),
                OperationApi.BookIdBody(bookId)
            )
            val response = withContext(Dispatchers.IO) {
                operateApi.getInviteActInfo(queryBody)
            }
            // On success the shared state is only replaced when result is 1, so other values keep
            // the previous state. A failed reply clears it, and an exception leaves it untouched.
            if (response.succeed!!) {
                val result = response.data!!
                if (result.result == 1) {
                    InviteDataHolder.state = result
                }
            } else {
                InviteDataHolder.state = null
            }
        } catch (e: Exception) {
            LogHelper.logException("", "suicloud", "CloudSettingRepository", "活动获取数据失败", e)
        }
    }

    /**
     * Returns how many more ads the user may watch, or -1 when none remain or the activity does
     * not apply.
     */
    suspend fun loadAwardAdRuleCheck(): Int {
        val identityCode = "app_ad_present_xb"
        val currentBook = StoreManager.getCurrentBook()
        // When there is no current book, the request is sent with an empty book id.
        val xbUserId = currentBook?.bookId ?: ""
        val ruleCheckQueryBody = OperationApi.RuleCheckQueryBody(
            body = OperationApi.RuleCheckQuery(
                actCode = identityCode,
                extParams = OperationApi.ExtParams(bookId = xbUserId)
            )
        )
        val response = operateApi.getAwardAdRuleCheck(ruleCheckQueryBody)
        val result = response.data
        // Any of a missing reply body, an invalid activity or a non-target user ends the check
        // with -1.
        if (result == null || !result.validActFlag || !result.isTargetCustomer) {
            return -1
        }
        val ruleGroupCheck =
            result.ruleGroupCheckList.firstOrNull { it.uiComponentCode == "WATCH_AD" }
        if (ruleGroupCheck?.status == 1) {
            val canPlayVideoNumbers =
                ruleGroupCheck.repeatNums - ruleGroupCheck.nums //计算 还能看video次数
            if (canPlayVideoNumbers > 0) {
                return canPlayVideoNumbers
            }
        }
        return -1
    }

    fun registerRefreshListener(
        refreshAvatar: (List<String>) -> Unit,
        refreshRedDot: (Boolean) -> Unit
    ) {
        accounterItemService.loadMembers(RefreshListener(refreshAvatar, refreshRedDot))
    }


    /**
     * Syncs the WATCH_AD rule for the same activity code that loadAwardAdRuleCheck checks. There
     * is no try/catch here, so network or parsing errors reach the caller.
     */
    suspend fun fetchAwardAdRule(): OperationApi.YunOperationResponseBody<OperationApi.SynAwardAdRuleData> {
        val list = ArrayList<String>().apply { add("WATCH_AD") }
        val identityCode = "app_ad_present_xb"
        val currentBook = StoreManager.getCurrentBook()
        val xbUserId = currentBook?.bookId ?: ""
        val reqId = System.currentTimeMillis().toString()
        val synAwardAdRuleQueryBody = OperationApi.SynAwardAdRuleQueryBody(
            body = OperationApi.SynAwardAdRule(
                actCode = identityCode,
                materialCode = "",
                uiComponentCodes = list,
                extParams = OperationApi.ExtParams(bookId = xbUserId)
            )
        )
        return operateApi.synAwardAdRule(synAwardAdRuleQueryBody)
    }

    /**
     * Adapts the member service's callbacks to two lambdas; only the members-loaded and
     * examine-loaded callbacks do anything.
     */
    class RefreshListener(
        private val refreshAvatar: (List<String>) -> Unit,
        private val refreshRedDot: (Boolean) -> Unit
    ) : CloudAccounterItemService.MemberInfoListener {
        override fun onMembersLoaded(list: List<BookMemberInfo>?) {
            // Non-empty avatar URLs are collected in list order; when none are found refreshAvatar
            // is not called, so the previous avatars stay on screen.
            val desc = ArrayList<String>()
            list?.forEach { item ->
                if (item.avatarUrl.isNotEmpty()) {
                    desc.add(item.avatarUrl)
                }
            }
            if (desc.isNotEmpty()) {
                refreshAvatar.invoke(desc)
            }
        }

        override fun onExamineMembersLoaded(list: List<BookMemberInfo>?) {
            // The red dot is shown only for a non-empty list of members awaiting review and is
            // cleared on null or empty.
            if (list.isNotEmptyCollection()) {
                refreshRedDot.invoke(true)
            } else {
                refreshRedDot.invoke(false)
            }
        }

        override fun onCountChanged(i: Int) {
        }

        override fun onDataLoaded(result: MemberListResult?) {
        }

        override fun onCancel() {
        }
    }

    companion object {}
}
