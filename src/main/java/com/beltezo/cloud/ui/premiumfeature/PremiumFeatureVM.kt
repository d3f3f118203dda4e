/*
 * Drives a screen for turning on a paid premium feature for a book: it loads the feature, its
 * price and the member list, recalculates the cost as members are ticked, adds users or pays for
 * an application, and offers a rewarded-ad trial. One-off results go out through LiveData, while
 * the bottom bar, notice bar, feature list and result dialog are Compose state held in
 * MutableStateFlow. loadPremiumDetailData is meant to run first, because it sets bookId,
 * discountCode, calcType and priceUnit, which the calculation, member and apply requests then
 * read. A Mutex serialises the recalculations triggered by member toggles, and roleAddUser refuses
 * to run while that lock is held.
 */
package com.beltezo.cloud.ui.premiumfeature

import android.annotation.SuppressLint
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.domain.QueryBookBillStatusUserCase
import com.beltezo.cloud.helper.AdRewardFeatureHelper
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.ext.addTo
import com.beltezo.helper.TransientPermissionHelper
import com.pritaro.ui.R
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AdMasterHelper
import unnamed.AdvancedMerchantGuideTracker
import unnamed.AdRequestManager
import unnamed.AppContextHolder
import unnamed.AppContextHolder3
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.ErrorMessage
import unnamed.EventTracker2
import unnamed.LogHelper
import unnamed.MerchantGuideItemData
import unnamed.MerchantGuideUIState
import unnamed.NetworkUtils2
import unnamed.OperationApi
import unnamed.ResultDialogUIState
import unnamed.SelectedBookUser
import unnamed.TextWithUrl
import unnamed.UiState2
import java.util.Collections

class PremiumFeatureVM : BaseViewModel() {

    internal val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }
    internal val memberApi: MemberInvite by lazy { MemberInvite.create() }
    private val operationApi: OperationApi by lazy { OperationApi.create() }
    internal val accountApi: CloudApi by lazy { CloudApi.create() }
    private val cloudBookApi: CloudBookApi by lazy { CloudBookApi.create() }
    /**
     * Compared against member user ids to preselect the current user, to put them first in the
     * list, and to report whether they added themselves.
     */
    internal val currentUserId: String by lazy { CurrentUserIdProvider() }

    val loading = MutableLiveData<Boolean>()
    val featureState = MutableStateFlow(MerchantGuideUIState())
    val bottomBarState = MutableStateFlow(FeatureOpenBottomBarModel())
    val noticeBarState = MutableStateFlow(FeatureBottomNoticeBarModel())
    val dialogState = MutableStateFlow(ResultDialogUIState())
    /**
     * Holds the config for any position id that is not a feature ad card. buildBalanceDialog reads
     * it to decide whether to track a bottom-slot exposure on failure.
     */
    var adConfig by mutableStateOf(ConfigBean())
    /**
     * Set by the result-dialog builders to "1" for plain success, "2" for success with a low
     * balance and "3" for failure.
     */
    var balanceStatus by mutableStateOf("0")
    val premiumDetailLiveData = MutableLiveData<YunRoleApi.PremiumDetail>()
    val applyResultLiveData = MutableLiveData<YunRoleApi.ApplyPremiumFeature>()
    val assignResult = MutableLiveData<Boolean>()
    val adRewardInfoLiveData = MutableLiveData<AdRewardInfo>()
    val rewardPermissionCode = MutableLiveData<String>()
    val bookUsers = MutableLiveData<List<SelectedBookUser>>()
    val discountInfo = MutableLiveData<YunRoleApi.DiscountInfo>()
    val operationNotice = MutableLiveData<OperationApi.PageNoticeResp>()
    val featureCalculation = MutableLiveData<YunRoleApi.CalculatePremiumFeatureResp>()
    val addUserResult = MutableLiveData<RoleAddUserResult>()
    val balanceInfo = MutableLiveData<CloudApi.BananaConsumeInfo>()
    val calculated = MutableLiveData<Boolean>()
    val freeTrial = MutableLiveData<Boolean>()

    val priceInfo = MutableLiveData<Pair<Int, String>>()
    val priceRemark = MutableLiveData<String>()
    val buttonText = MutableLiveData<String>()

    /**
     * Taken from the loaded premium feature's id. It keys the calculation, detail, notice,
     * add-user, apply and pay requests.
     */
    internal var bookId = ""
    /**
     * Defaults to 2 until loadPremiumDetailData replaces it with the feature's scope. It is sent
     * only by doCalculatePremiumFeature and by the arrears branch of the detail load.
     */
    private var calcType = 2
    var discountCode = ""
    /**
     * Filled from the premium detail's billingType after the detail loads, so earlier price text
     * falls back to the per-day unit.
     */
    private var priceUnit = ""

    /**
     * Held by onUserSelectChange for the whole recalculation. roleAddUser checks isLocked so it
     * never submits a selection whose price is still being computed.
     */
    private val mutex = Mutex()

    var guideDialog: AdvancedMerchantGuideTracker? = null

    /**
     * Maps the billing type to a unit suffix: "person_day" gives per person per day, "times" gives
     * per use, and anything else, including an empty string, gives per day.
     */
    val priceUnitText: String
        get() = when (priceUnit) {
            "person_day" -> "贝/人/天"
            "times" -> "贝/次"
            else -> "贝/天"
        }

    /**
     * 计算个数和费用
     */
    fun doCalculatePremiumFeature() {
        // Recalculates using calcType rather than a member list, then copies the daily amount,
        // original price, discount tag and tips into the bottom bar.
        vmLaunchOnError({
            val result = roleApi.calculatePremiumFeature(bookId, YunRoleApi.CalculatePremiumFeatureBody(calcType))
            featureCalculation.postValue(result)

            // The original price comes from the loaded detail and defaults to "0". A non-numeric
            // price becomes 0 in the bottom bar, though the raw text is still used in the coupon
            // tips.
            val originalPrice = premiumDetailLiveData.value?.price ?: "0"
            val (discountTag, tips) = buildFeaturePrice(result, originalPrice)
            bottomBarState.update {
                it.copy(
                    isHasDiscount = discountTag.isNotEmpty(),
                    discountTag = discountTag,
                    textTips = AnnotatedString(tips),
                    curPrice = result.expendDailyAmountAsInt,
                    originalPrice = originalPrice.toIntOrNull() ?: 0,
                    unitName = priceUnitText,
                )
            }

            // Keeps the guide dialog's confirm button in step with the freshly calculated daily
            // amount and unit.
            guideDialog?.confirmText = "${result.expendDailyAmount}${priceUnitText}确认开通"
            // Coupons are fetched only when buildFeaturePrice produced a tag, i.e. an active combo
            // or a free coupon.
            if (discountTag.isNotEmpty()) {
                withContext(SupervisorJob()) {
                    loadCoupons(discountTag)
                }
            }
        }, {
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.message(it) ?: "开通失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    /**
     * 检查欠费状态
     */
    private suspend fun checkArrearsStatus(): Boolean {
        // Example: if there is no current book, or it is not in arrears, the result is false and
        // no request is made. If the book is in arrears, the bill status query decides: status 0
        // keeps it true, and any other status clears it to false.
        val book = StoreManager.getCurrentBook()
        var result = book != null && book.isArrears
        if (!result) {
            return result
        }
        // A failed or non-success query leaves the result at true, so a book flagged in arrears is
        // still treated as owing.
        runCatching {
            book?.let {
                (QueryBookBillStatusUserCase().invoke(it.bookId) as? UiState2.Success)?.data?.let { billStatus ->
                    result = billStatus.billStatus == 0
                }
            }
        }
        return result
    }

    /**
     * 添加用户
     */
    fun roleAddUser() {
        vmLaunchOnError({
            // Refuses to submit while onUserSelectChange holds the mutex, since the selection and
            // its price may be changing.
            if (mutex.isLocked) {
                errorLiveData.postValue("计算中，请稍候")
                return@vmLaunchOnError
            }
            val selectedUsers = bookUsers.value?.filter { it.isSelected }
            if (selectedUsers.isNullOrEmpty()) {
                errorLiveData.postValue("请先选择开通人员")
                return@vmLaunchOnError
            }

            // An owing book does not call the add request; the UI is told through
            // RoleAddUserResult(false) instead.
            if (checkArrearsStatus()) {
                addUserResult.postValue(RoleAddUserResult(false))
                return@vmLaunchOnError
            }

            messageLiveData.postValue("开通中...")

            // Users without an id are sent as an empty string rather than dropped, so the id list
            // keeps the same length as the selection.
            val addUserIds = selectedUsers.map { it.bookUser.user?.id ?: "" }
            val body = YunRoleApi.RoleAddUserBody(bookId, addUserIds.map { YunRoleApi.UserIdBody(it, "C") }.toMutableList())
            roleApi.addPremiumFeatureUsers(body)

            // After the add succeeds, the balance and permission configs are refreshed in
            // parallel, and the result is posted only once both have finished.
            listOf(
                async(SupervisorJob()) {
                    balanceInfo.postValue(accountApi.queryBookBananaBalance()!!)
                },
                async(SupervisorJob()) {
                    CloudBookConfigManager.loadPermissionConfigs()
                },
            ).awaitAll()

            messageLiveData.postValue("")
            // isOpenedItself is true when the current user is among the added ids, which lets the
            // UI handle a self-grant differently.
            addUserResult.postValue(RoleAddUserResult(true, addUserIds, addUserIds.contains(currentUserId)))
        }, {
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.message(it) ?: "开通失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    private suspend fun getPremiumFeature(resourceCode: String?, featureCode: String?): YunRoleApi.PremiumFeature2? {
        // resourceCode takes precedence. featureCode is only used when it is null, and then only
        // the first matching feature is returned.
        if (resourceCode != null) {
            return roleApi.getPremiumFeatureByResourceCode(resourceCode)
        }
        if (featureCode == null) {
            return null
        }
        return roleApi.getPremiumFeatureByFeatureCode(featureCode)?.firstOrNull()
    }

    fun loadBananaBillChannelAd(positionId: String) {
        // Sizes the slot as the screen's short side wide and 68dp tall. The returned config is
        // routed by applyAdConfig according to the position id.
        AdRequestManager().buildRequest().withProductName("MyMoney").addPositionIndexes(positionId)
            .withPositionSize(
                positionId,
                AppContextHolder.getContext().getScreenShortSide(),
                AppContextHolder.getContext().dipToPx(68f)
            ).requestFirstConfig()
            .subscribe(
                { applyAdConfig(it, positionId) },
                { LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it) }
            )
            .addTo(this)
    }

    fun loadCoupons(discountTag: String? = null) {
        vmLaunchOnError({
            messageLiveData.postValue("加载中...")
            val info = roleApi.getDiscountInfo(discountCode)
            messageLiveData.postValue("")

            // Only an absence of both combos and coupons counts as empty. Having either list is
            // enough to post the info.
            if (info.comboList.isNullOrEmpty() && info.couponList.isNullOrEmpty()) {
                errorLiveData.postValue("没有获取到优惠券")
                return@vmLaunchOnError
            }

            discountInfo.postValue(info)

            // A tag that mentions a combo ("套餐") replaces the bottom-bar tips with the first
            // combo's expiry time, overriding the text set by doCalculatePremiumFeature.
            if (discountTag != null && discountTag.contains("套餐")) {
                info.comboList?.firstOrNull()?.let { combo ->
                    bottomBarState.update { it.copy(textTips = AnnotatedString("套餐有效期至${combo.expirationTime}")) }
                }
            }
        }, {
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.message(it) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    fun loadNoticeBarInfo(positionId: String) {
        AdRequestManager().buildRequest().withProductName("MyMoney").addPositionIndexes(positionId).requestFirstConfig()
            .subscribe({ bean ->
                noticeBarState.update { value ->
                    value.copy(
                        text = bean.title,
                        gotoUrl = bean.gotoUrl,
                        clickUrls = bean.clickUrl,
                    )
                }
                // The show URL is reported as soon as the config arrives, before the bar is
                // necessarily displayed.
                AdMasterHelper.getInstance().reportUrl(bean.showUrl)
            }, { LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it) })
            .addTo(this)
    }

    private suspend fun getOperationNotice(premiumCode: String) {
        // The notice code is a fixed prefix plus the passed code; the response is matched on
        // exactly this code.
        val code = "permission_guide_top_$premiumCode"

        val query = OperationApi.OperationQuery(
            OperationApi.EmptyRequest(),
            OperationApi.PageNoticeBody(OperationApi.PageNoticeReq(listOf(code)))
        )
        val result = operationApi.queryOperationSpaceInfo(query)

        // Each missing piece — an unsuccessful result, an absent list or no matching entry —
        // returns quietly and leaves the top tip unchanged.
        if (result.succeed != true) return
        val noticeList = result.data?.pageNoticeInfo?.pageNoticeRespList ?: return
        val operationData = noticeList.find { it.pageNoticeCode == code } ?: return
        operationNotice.postValue(operationData)
        featureState.update {
            it.copy(topNotificationTips = TextWithUrl(operationData.text ?: "", operationData.url ?: ""))
        }
    }

    fun loadPremiumDetailData(resourceCode: String?, featureCode: String?) {
        // With neither code there is nothing to look up, so no loading state is shown at all.
        if (resourceCode == null && featureCode == null) return

        vmLaunchOnError({
            loading.postValue(true)

            var originalPriceText = ""
            val premiumFeature = getPremiumFeature(resourceCode, featureCode)
            // When no feature is found, the previous bookId, discountCode and calcType stay in
            // place for the rest of this load.
            if (premiumFeature != null) {
                discountCode = premiumFeature.code.orEmpty()
                bookId = premiumFeature.id
                originalPriceText = premiumFeature.name.orEmpty()
                calcType = premiumFeature.scope
                priceRemark.postValue(originalPriceText)
            }

            // Arrears branch: the switch status and the price are each fetched with failures
            // tolerated. The price is posted as a restore quote, and when the feature switch is 1
            // the load stops at freeTrial.
            if (checkArrearsStatus()) {
                val switchStatus = runCatching { cloudBookApi.getBookFeatureSwitchStatus(bookId) }.getOrNull()
                val calculateResult = runCatching {
                    roleApi.calculatePremiumFeature(bookId, YunRoleApi.CalculatePremiumFeatureBody(calcType))
                }.getOrNull()
                if (calculateResult != null) {
                    val price = calculateResult.expendDailyAmount
                    // Example: an amount of "3" with no billing type loaded yet gives (3,
                    // "3贝/天，仅恢复" plus the feature name).
                    val remark = "$price${priceUnitText}，仅恢复$originalPriceText"
                    priceInfo.postValue((price ?: "0").toInt() to remark)
                }
                loading.postValue(false)
                calculated.postValue(true)
                if (switchStatus?.featureSwitch == 1) {
                    freeTrial.postValue(true)
                    return@vmLaunchOnError
                }
            }

            val premiumDetail = runCatching { roleApi.getPremiumDetail(bookId, resourceCode.orEmpty()) }.getOrNull()

            // The notice request is started in its own job and is not awaited, so the detail is
            // shown without waiting for it.
            runCatching {
                async(SupervisorJob()) {
                    getOperationNotice(bookId)
                }
            }.onFailure {
                LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
            }

            val rewardAdEnable = AdRewardFeatureHelper.checkRewardAdEnable(resourceCode!!)
            loading.postValue(false)

            // A missing detail, whether from a failed request or a null result, is reported as a
            // parameter error.
            if (premiumDetail != null) {
                premiumDetailLiveData.postValue(premiumDetail)
                priceUnit = premiumDetail.billingType ?: ""
                val hasPermission = PermissionManager.hasFeaturePermission()
                var buttonEnabled = false
                val text: String
                // Three cases decide the button. Without permission and with an application under
                // review, the button is disabled. Without permission otherwise, it is enabled as
                // an application and isMemberApply is true. With permission, it is enabled as a
                // direct confirm.
                if (!hasPermission) {
                    if (premiumDetail.applyUnderReview == true) {
                        text = "已申请，等待管理员审核"
                    } else {
                        text = "申请开通"
                        buttonEnabled = true
                    }
                } else {
                    text = "确认开通"
                    buttonEnabled = true
                }
                buttonText.postValue(text)
                featureState.update {
                    it.copy(
                        title = premiumDetail.title ?: "",
                        displayList = mapFeatures(premiumDetail.resources, rewardAdEnable),
                    )
                }
                bottomBarState.update {
                    it.copy(
                        buttonText = text,
                        isMemberApply = !hasPermission,
                        isButtonEnabled = buttonEnabled,
                    )
                }
            } else {
                errorLiveData.postValue("参数错误，请稍后重试或联系客服")
            }
        }, {
            loading.postValue(false)
            errorLiveData.postValue(ErrorMessage.message(it) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    /**
     * Fetches the book's managers and the price for the current user alone, both at the same time.
     */
    fun loadSelectMembers() {
        vmLaunchOnError({
            messageLiveData.postValue("加载中...")
            val queryJobs = listOf(
                async(SupervisorJob()) { memberApi.getBookManagerMembers() },
                async(SupervisorJob()) {
                    roleApi.calculatePremiumFeature(
                        bookId,
                        YunRoleApi.CalculatePremiumFeatureBody(addUserIds = listOf(currentUserId))
                    )
                },
            )
            val results = queryJobs.awaitAll()
            messageLiveData.postValue("")
            // The results are read back by position, so the order of queryJobs must match these
            // casts.
            val bookManagerMember = results[0] as MemberInvite.BookManagerMember
            val calculateResult = results[1] as YunRoleApi.CalculatePremiumFeatureResp

            // 已拥有该功能的成员不再展示
            val manageMembers = bookManagerMember.acceptedList
                .filter { member -> member.roles.none { it.id == bookId } }

            var selectedUser: SelectedBookUser? = null
            // Only the current user starts selected. Other members are listed unselected.
            val bookUserList = manageMembers.map {
                val selectedBookUser = SelectedBookUser(it, it.user?.id == currentUserId)
                if (selectedBookUser.isSelected) {
                    selectedUser = selectedBookUser
                }
                selectedBookUser
            }

            // 当前用户排在首位
            selectedUser?.let {
                // Example: [A, Me, B] becomes [Me, A, B]. Nothing moves if the current user is
                // absent or already first.
                Collections.swap(bookUserList, 0, bookUserList.indexOf(it))
            }

            // An empty list means every manager already has the feature, so the permission configs
            // are reloaded and the user is asked to reopen the page.
            if (bookUserList.isNotEmpty()) {
                bookUsers.postValue(bookUserList)
                featureCalculation.postValue(calculateResult)
            } else {
                CloudBookConfigManager.loadPermissionConfigs()
                errorLiveData.postValue("权限已有更新，请退出页面重进")
            }
        }, {
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.message(it) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    /**
     * The list is captured before launching; its items are mutated in place and reposted, so
     * observers receive the same list instance.
     */
    fun onUserSelectChange(bookUser: SelectedBookUser) {
        val oldBookUserList = bookUsers.value ?: emptyList()
        vmLaunchOnError({
            mutex.withLock {
                oldBookUserList.firstOrNull { it.bookUser.user?.id == bookUser.bookUser.user?.id }
                    ?.isSelected = bookUser.isSelected
                val userIds = oldBookUserList.filter { it.isSelected }.map { it.bookUser.user?.id ?: "" }
                // The price is recalculated for the whole current selection, not only the user who
                // was toggled.
                val result = roleApi.calculatePremiumFeature(bookId, YunRoleApi.CalculatePremiumFeatureBody(addUserIds = userIds))
                featureCalculation.postValue(result)
                bookUsers.postValue(oldBookUserList)
            }
        }, {
            // On failure the toggle is reverted. Example: ticking B sets B selected; if the
            // request fails, B is set back to unselected and the list is reposted.
            oldBookUserList.firstOrNull { item -> item.bookUser.user?.id == bookUser.bookUser.user?.id }
                ?.isSelected = !bookUser.isSelected
            bookUsers.postValue(oldBookUserList)
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    fun applyPremiumFeature() {
        vmLaunchOnError({
            messageLiveData.postValue("申请中...")
            // Applies by bookId; on success the button is switched to a disabled waiting state,
            // matching what a reload shows while the application is under review.
            val result = roleApi.applyPremiumFeature(YunRoleApi.ApplyPremiumFeatureBody(bizCodes = mutableListOf(bookId)))
            messageLiveData.postValue("")
            applyResultLiveData.postValue(result)
            bottomBarState.update { it.copy(buttonText = "已申请，等待管理员审核", isButtonEnabled = false) }
        }, {
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.message(it) ?: "申请失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    @SuppressLint("CheckResult")
    fun preReqAdReward(permissionCode: String, featureTitle: String) {
        // The expiry check runs first, so transient permissions that have lapsed are handled
        // before a new one is requested.
        TransientPermissionHelper.checkExpire()
        val context = AppContextHolder3.context
        // errorLiveData.value is set directly, so this method must be called on the main thread.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            errorLiveData.value = "网络异常，请检查网络"
            return
        }

        // Permission codes without a mapped ad position cannot offer a reward, so this fails
        // before any ad request is made.
        val adPositionId = AdRewardFeatureHelper.getAdPositionId(permissionCode)
        if (adPositionId == null) {
            errorLiveData.postValue("广告加载失败，请稍后再试")
            return
        }

        messageLiveData.postValue("加载中...")
        val tips = "广告加载失败，请稍后再试"
        AdRequestManager().buildRequest().withProductName("MyMoney").addPositionIndexes(adPositionId).requestFirstConfig()
            .subscribe({ bean ->
                if (bean != null) {
                    // Once an ad config exists, a transient permission is pre-requested. The
                    // returned reqCode and the ad position are kept in AdRewardInfo for
                    // confirmAdReward after the ad has been watched.
                    vmLaunchWithFinally({
                        val reqCode = roleApi.preReqTransientPermission(YunRoleApi.PreReqPermission(listOf(permissionCode))).reqCode
                        adRewardInfoLiveData.postValue(AdRewardInfo(permissionCode, featureTitle, reqCode, adPositionId, bean))
                    }, {
                        errorLiveData.postValue(tips)
                        LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
                    }, {
                        messageLiveData.postValue("")
                    })
                } else {
                    errorLiveData.postValue(tips)
                }
            }, {
                messageLiveData.postValue("")
                errorLiveData.postValue(tips)
                LogHelper.errorWithMsg("", "suicloud", "PermissionDetailVM", "loadAdError: XXGDW", it)
            })
    }

    /**
     * Called after the reward ad, with the reqCode and position from AdRewardInfo. The server
     * confirms the request and the granted permissions are stored locally.
     */
    fun confirmAdReward(permissionCode: String, featureTitle: String, reqCode: String, positionID: String) {
        vmLaunchOnError({
            val result = roleApi.confirmReqTransientPermission(YunRoleApi.ConfirmReqPermission(reqCode, positionID))
            // Registers a count-limited grant with a count of 1, using the server's expiry time
            // and permission list.
            val transientPermission = TransientPermissionHelper.TransientPermission(
                TransientPermissionHelper.TransientPermission.PermissionType.CountLimited,
                1,
                result.expireTime,
                result.permissions
            )
            TransientPermissionHelper.grant(transientPermission)

            assignResult.postValue(true)
            rewardPermissionCode.postValue(permissionCode)

            val bizContent = JSONObject()
            bizContent.put("content", "恭喜！获得本次试用机会")
            // The event's function field is the guide dialog's event prefix with "引导浮层" removed;
            // it is null when no guide dialog is set.
            bizContent.put("function", guideDialog?.eventPrefix?.replace("引导浮层", ""))
            bizContent.put("subfunction", featureTitle)
            EventTracker2.trackCustom("看广告获得试用高级功能机会弹窗", bizContent.toString())
        }, {
            errorLiveData.postValue(ErrorMessage.message(it) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    fun payForAssignFeature(applyId: String) {
        vmLaunchOnError({
            messageLiveData.postValue("开通中...")
            var success = false
            // A failed pay call does not reach the error handler. It only sets success to false,
            // so the refreshes and the failure dialog below still run.
            try {
                roleApi.payForAssignFeature(bookId, YunRoleApi.FeatureReqBody(applyId = applyId))
                success = true
            } catch (e: Exception) {
            }
            messageLiveData.postValue("")

            assignResult.postValue(success)
            // The permission configs and the balance are refreshed in parallel. The result dialog
            // is built from the fresh balance and the pay outcome.
            listOf(
                async(SupervisorJob()) {
                    CloudBookConfigManager.loadPermissionConfigs()
                },
                async(SupervisorJob()) {
                    val consumeInfo = accountApi.queryBookBananaBalance()!!
                    balanceInfo.postValue(consumeInfo)
                    dialogState.value = buildBalanceDialog(success, consumeInfo)
                },
            ).awaitAll()
        }, {
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.message(it) ?: "开通失败，请稍后重试或联系客服")
            LogHelper.error("神象云账本", "suicloud", "PermissionDetailVM", it)
        })
    }

    /**
     * 返回优惠标签和底部提示文案
     */
    private fun buildFeaturePrice(
        featureInfo: YunRoleApi.CalculatePremiumFeatureResp?,
        originalPrice: String
    ): Pair<String, String> {
        // Example: an active combo with no free coupon gives the combo tag and the default
        // deduction tip. A free coupon replaces the tag with "限免劵" and the tip with "<end
        // time>后恢复<price><unit>", even when a combo is active.
        if (featureInfo == null) {
            return "" to ""
        }

        val comboInfo = featureInfo.comboInfo
        var discountTag = if (comboInfo != null && comboInfo.isComboActive == true) "套餐生效中" else ""
        val freeCouponInfo = featureInfo.freeCouponInfo
        var tips = "系统每日自动扣除香蕉贝"
        if (freeCouponInfo != null && freeCouponInfo.hasFreeCoupon == true) {
            tips = "${freeCouponInfo.useEndTime ?: ""}后恢复$originalPrice$priceUnitText"
            discountTag = "限免劵"
        }
        return discountTag to tips
    }

    internal fun buildBalanceDialog(success: Boolean, balanceInfo: CloudApi.BananaConsumeInfo): ResultDialogUIState {
        val dialogUIState = if (success) buildOpenSuccessResult(balanceInfo) else buildOpenFailureWithBalance(balanceInfo)
        // The bottom-slot exposure is tracked only on failure, and only when the stored ad config
        // is showing.
        if (!success && adConfig.isShowing()) {
            val eventName = "_开通结果浮层_开通${if (success) "成功" else "失败"}_底部运营位_曝光"
            guideDialog?.trackConfigExposure(eventName, adConfig)
        }
        return dialogUIState
    }

    fun buildOpenSuccessResult(balanceInfo: CloudApi.BananaConsumeInfo): ResultDialogUIState {
        guideDialog?.enabled = true
        guideDialog?.trackExposure("_开通结果浮层_开通成功")

        // A remainingDays of -1 is excluded from the low-balance case. Example: 0 or 1 gives the
        // recharge prompt, while 5 or -1 gives the plain success dialog.
        if (balanceInfo.remainingDays != -1 && balanceInfo.remainingDays <= 1) {
            return buildOpenSuccessWithBalance(balanceInfo)
        }
        balanceStatus = "1"
        guideDialog?.exposed = false
        return ResultDialogUIState(
            resultImg = R.drawable.dialog_success,
            resultText = "开通成功",
            resultSubText = AnnotatedString("可在设置-增值功能列表中关闭"),
            btnText = "我知道了",
            btnNavToRecharge = false,
        )
    }

    /**
     * Shows the balance in red along with the book's expected daily spend, and points the button
     * to recharge.
     */
    fun buildOpenSuccessWithBalance(balanceInfo: CloudApi.BananaConsumeInfo): ResultDialogUIState {
        balanceStatus = "2"
        val dailyAmount = balanceInfo.getExpandDailyAmount()
        val balance = balanceInfo.accountBalance.balance

        val balanceText = buildAnnotatedString {
            append("香蕉贝余额")
            withStyle(style = SpanStyle(color = Color(0xFFFF4F42))) { append(" ${balance}贝") }
            append("，请及时充值")
        }
        guideDialog?.exposed = true
        return ResultDialogUIState(
            resultImg = R.drawable.dialog_success,
            resultText = "开通成功",
            resultSubText = balanceText,
            bottomText = "当前账本预计总消费${dailyAmount}贝/天",
            btnText = "马上充值",
            btnSubTextHints = AnnotatedString("暂不充值"),
            btnNavToRecharge = true,
        )
    }

    /**
     * Disables the guide dialog and tracks the failure exposure before returning a dialog that
     * points to recharge.
     */
    fun buildOpenFailureWithBalance(balanceInfo: CloudApi.BananaConsumeInfo): ResultDialogUIState {
        balanceStatus = "3"
        val balance = balanceInfo.accountBalance.balance

        val balanceText = buildAnnotatedString {
            append("当前账本香蕉贝余额")
            withStyle(style = SpanStyle(color = Color(0xFFFF4F42))) { append(" ${balance}贝") }
            append("，确保余额充足")
        }
        guideDialog?.enabled = false
        guideDialog?.trackExposure("_开通结果浮层_开通失败")
        return ResultDialogUIState(
            resultImg = R.drawable.dialog_fail,
            resultText = "开通失败",
            resultSubText = balanceText,
            btnText = "马上充值",
            btnSubTextHints = AnnotatedString("暂不充值"),
            btnNavToRecharge = true,
        )
    }

    private fun mapFeatures(
        sourceList: List<YunRoleApi.PremiumDetailResource>,
        hasRewardAdEnable: Boolean
    ): List<MerchantGuideItemData> {
        // The reward-ad entry appears only on the first item, and only when reward ads are
        // enabled. An item with no content hides its arrow, and a missing image falls back to a
        // color resource.
        return sourceList.mapIndexed { index, item ->
            MerchantGuideItemData(
                iconUrl = item.icon ?: "",
                title = item.title ?: "",
                hideArrow = item.content.isNullOrEmpty(),
                content = item.content ?: "",
                contentImgUrl = item.img ?: com.zenlanix.lib.base.R.color.photo_border_color,
                showAdReward = index == 0 && hasRewardAdEnable,
                isExpand = item.expand ?: false
            )
        }
    }

    private fun applyAdConfig(bean: ConfigBean, positionId: String) {
        // A position id containing "ZKTY" is a feature ad card placed in featureState, and only
        // that kind has its exposure tracked here. Any other id replaces adConfig.
        val isFeatureAd = positionId.contains("ZKTY")
        if (isFeatureAd) {
            featureState.update { it.copy(adCardConfig = bean) }
        } else {
            adConfig = bean
        }
        if (bean.isShowing() && isFeatureAd) {
            guideDialog?.trackConfigExposure("_底部运营位_曝光", bean)
        }
    }

    /**
     * Carries the permission code, title, pre-request code, ad position and ad config from
     * preReqAdReward to the UI and then on to confirmAdReward.
     */
    data class AdRewardInfo(
        val code: String,
        val featureTitle: String,
        val reqCode: String,
        val positionID: String,
        val adConfig: ConfigBean
    )

    /**
     * result false, with the defaults, is what roleAddUser posts when the book owes; on success it
     * carries the added ids and whether the current user was one of them.
     */
    data class RoleAddUserResult(
        val result: Boolean,
        val addUserIds: List<String> = emptyList(),
        val isOpenedItself: Boolean = false
    )

    companion object {}
}
