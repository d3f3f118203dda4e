/*
 * Drives the premium-feature detail page for a book: it resolves a feature from its code, fetches
 * the intro, the price and discount, and the banana balance in parallel, then fills the page state
 * and the bottom-bar state that the caller passed in. Open, close and apply actions then reuse the
 * featureId and featCode stored by loadPageInfo, so that method has to finish its lookup before
 * any action runs. Users without basic permission go through an application flow, while others pay
 * or unassign directly. Failures in every coroutine go to onErrorHandler, which posts a message,
 * clears the bottom-bar loading flag and logs.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.manager.PermissionManager
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.PremiumFeatureDetailsPageInfo
import unnamed.ResultDialogUIState

/**
 * The five state holders belong to the caller; this view model only writes new values into them.
 */
class PremiumFeatureDetailsBookVM(
    private val pageInfoState: MutableStateFlow<PremiumFeatureDetailsPageInfo>,
    private val bottomBarInfoState: MutableStateFlow<FeatureOpenBottomBarModel>,
    private val resultDialogInfoState: MutableStateFlow<ResultDialogUIState?>,
    private val closeDialogInfoState: MutableStateFlow<PremiumFeatureCloseDialogInfo?>,
    private val sharedError: MutableLiveData<String>
) : BaseViewModel(),
    IPremiumFeatureDetailsVM {

    /**
     * featCode is set before launching because fetchPremiumFeature reads it. finishBlock gets
     * false when no feature matches and true once page data is in; if a request throws,
     * finishBlock is not called and the error handler runs instead.
     */
    override fun loadPageInfo(featureCode: String, finishBlock: (Boolean) -> Unit) {
        featCode = featureCode

        // The ErrorHandler in the context and the lambda from onErrorHandler() both end in the
        // same error path.
        vmScopeLaunch(
            Dispatchers.IO + exceptionHandler,
            onErrorHandler(),
        ) {
            // 先获取详情 id
            val feature = fetchPremiumFeature()
            if (feature == null) {
                finishBlock(false)
                return@vmScopeLaunch
            }
            // The code returned by the server replaces the requested one when present, and
            // featureId is stored here for every later request.
            featCode = feature.code ?: featCode
            featureId = feature.id
            val roleScope = feature.scope

            // 加载介绍页数据
            val introInfoJob = async {
                roleApi.getPremiumDetail(featureId, "")
            }

            // balanceJob
            val balanceInfoJob = async {
                accountApi.queryBookBananaBalance()
            }

            val priceAndDiscountInfoJob = async {
                roleApi.calculatePremiumFeature(
                    featureId,
                    YunRoleApi.CalculatePremiumFeatureBody(roleScope = roleScope)
                )
            }

            val introInfo = introInfoJob.await()
            val priceAndDiscountInfo = priceAndDiscountInfoJob.await()
            val balanceInfo = balanceInfoJob.await()

            // 1. 更新页面内容
            pageInfoState.update {
                it.copy(
                    title = introInfo.getTitleOrEmpty(),
                    content = introInfo.getContentOrEmpty(),
                    bgImageUrl = introInfo.getBgImageUrlOrEmpty(),
                    resources = toPageItems(introInfo.resources)
                )
            }

            // 如果不是普通记账本信息
            if (!PermissionManager.hasBasicPermission()) {
                finishBlock(true)

                // 看是否已经申请
                updateApplyState(introInfo.applyUnderReview == true)
                return@vmScopeLaunch
            }

            // 优惠券信息
            val price = introInfo.price?.toIntOrNull() ?: 0
            val billingType = introInfo.billingType ?: ""
            // 优惠后的价格
            val curPrice = priceAndDiscountInfo.expendDailyAmountAsInt
            val (discountTip, tips) = buildPriceAndDiscount(
                priceAndDiscountInfo,
                price,
                billingType,
            )

            val balance = balanceInfo?.getTotalBalanceAvailable().orEmpty()
            val currentBalance = balance.toIntOrNull() ?: 0
            // Example: no discount tip, feature not activated, balance "20" and curPrice 30 gives
            // needRecharge true. An unreadable balance counts as 0.
            val needRecharge =
                discountTip.isEmpty() && !introInfo.isActivated() && currentBalance < curPrice
            // 2. 更新底部栏
            bottomBarInfoState.update {
                it.copy(
                    isHasDiscount = discountTip.isNotEmpty(),
                    discountTag = discountTip,
                    textTips = AnnotatedString(tips),
                    curPrice = curPrice,
                    originalPrice = price,
                    unitName = unitName(billingType),
                    isHasOpened = introInfo.isActivated(),
                ).also { me ->
                    me.needRecharge = needRecharge
                }
            }

            // 设置展开状态
            if (!needRecharge) {
                setOpenedState(introInfo.isActivated())
            }

            // A discount triggers a separate request that may later replace textTips with the
            // combo expiry text.
            if (discountTip.isNotEmpty()) {
                // 更新提示文案
                updateTipsByLoadDiscountInfo()
            }

            finishBlock(true)
        }
    }

    /**
     * A non-200 response or any thrown error counts as failure and shows the fail image and text.
     * Then permissions and the page are reloaded.
     */
    override fun clickCloseFeatureButton(successBlock: () -> Unit, failBlock: () -> Unit) {
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            val isSuccess = try {
                roleApi.unassignPremiumFeature(featureId, YunRoleApi.FeatureReqBody("")).code() == 200
            } catch (e: Throwable) {
                false
            }
            val resultText = if (isSuccess) "关闭成功"
            else "关闭失败"
            val resultImg = if (isSuccess) R.drawable.dialog_success_close
            else com.pritaro.ui.R.drawable.dialog_fail
            resultDialogInfoState.update {
                ResultDialogUIState(
                    resultImg = resultImg,
                    resultText = resultText,
                    btnText = "完成",
                )
            }
            // Keeps the result dialog visible for one second before the caller's success callback
            // runs.
            delay(1000)

            successBlock()

            // 刷新账本权限
            PermissionManager.loadPermissions()

            // 刷新状态
            loadPageInfo(featCode)
        }
    }

    /**
     * Without basic permission the user applies for the feature; with it, the user pays to open it
     * and the callback follows the payment result.
     */
    override fun clickOpenFeatureButton(successBlock: () -> Unit, failBlock: () -> Unit) {
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            // 没有权限，代表是一个成员，走申请流程
            if (!PermissionManager.hasBasicPermission()) {
                openFeatureByMember()
            } else {
                // 否则当前操作为管理员
                val isSuccess = openFeatureByMaster()
                if (isSuccess) {
                    successBlock()
                } else {
                    failBlock()
                }
            }
        }
    }

    /**
     * Lists accepted members who lack the master role, with an empty avatar when the image URL is
     * missing. finishBlock runs before closeDialogInfoState receives the list.
     */
    override fun loadCloseDialogInfo(finishBlock: (Boolean) -> Unit) {
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            // 加载成员信息
            val listData = memberApi.getBookManagerMembers()
            val list = listData.acceptedList.filter {
                !it.hasMasterRole()
            }.map {
                PremiumFeatureCloseDialogInfo.UserInfo(
                    name = it.nickname,
                    avatar = it.user?.image?.url ?: "",
                )
            }
            val dialogInfo = PremiumFeatureCloseDialogInfo(
                list,
            )

            finishBlock(true)

            closeDialogInfoState.update { dialogInfo }
        }
    }

    /**
     * A blank code returns null without a request; otherwise the first match is used, and an empty
     * or null result gives null.
     */
    private suspend fun fetchPremiumFeature(): YunRoleApi.PremiumFeature2? {
        if (featCode.isBlank()) {
            return null
        }

        return roleApi.getPremiumFeatureByFeatureCode(featCode)?.firstOrNull()
    }

    /**
     * 价格计算
     *
     * @param price 价格或者 人/天
     * @param billingType 计费类型
     */
    private fun buildPriceAndDiscount(
        priceAndDiscountInfo: YunRoleApi.CalculatePremiumFeatureResp?,
        price: Int,
        billingType: String
    ): Pair<String, String> {
        // With no calculation result, both the tag and the tip text are empty.
        if (priceAndDiscountInfo == null) {
            return "" to ""
        }

        var discountTip = ""
        if (priceAndDiscountInfo.comboInfo?.isComboActive == true) {
            discountTip = "套餐生效中"
        }

        var tips = ""
        val freeCoupon = priceAndDiscountInfo.freeCouponInfo
        // An active free coupon overrides the combo tag. Example: price 5 and billingType "times"
        // give the end date, then the restore text, then "5贝/次". Without a coupon, the tip is the
        // daily deduction text even when a combo is active.
        if (freeCoupon != null && freeCoupon.hasFreeCoupon == true) {
            val endDate = freeCoupon.useEndDate ?: ""
            tips = "${endDate}后恢复$price" + unitName(billingType)
            discountTip = "限免劵"
        } else {
            tips = "系统每日自动扣除香蕉贝"
        }

        return discountTip to tips
    }

    /**
     * Lets exceptions that reach the coroutine context go through the same handling as the errors
     * passed to vmScopeLaunch.
     */
    private inner class ErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onErrorHandler().invoke(exception)
        }
    }

    /**
     * postValue is used because the handler runs on IO threads. The fixed text is posted when
     * ErrorMessage yields null, and loading is cleared so the bottom bar does not stay busy.
     */
    override fun onErrorHandler(): (Throwable) -> Unit {
        return { it: Throwable ->
            sharedError.postValue(
                ErrorMessage(it)
                    ?: "请求失败，请稍后重试或联系客服"
            )

            bottomBarInfoState.update {
                it.copy(loading = false)
            }
            // 日志
            LogHelper.logCaught(
                "\u795e\u8c61\u4e91\u8d26\u672c",
                "suicloud",
                "PremiumFeatureDetailsBookVM",
                it
            )
        }
    }

    /**
     * 将可能为空的 PremiumDetailResource 转换为页面 items（保持排序）
     * 若列表为 null，则返回空列表（不抛异常）。
     */
    private fun toPageItems(sourceList: List<YunRoleApi.PremiumDetailResource>?): List<PremiumFeatureDetailsPageItem> {
        // Keeps server order. A null list gives an empty list, null QA entries are dropped, and
        // any item with no picture, no content and no QA is removed even if it has a name or icon.
        if (sourceList == null) return emptyList()
        return sourceList.map { res ->
            PremiumFeatureDetailsPageItem(
                name = res.title.orEmpty(),
                iconUrl = res.icon.orEmpty(),
                picUrl = res.img.orEmpty(),
                content = res.content.orEmpty(),
                qaList = res.qaList.orEmpty().filterNotNull().map { qa ->
                    PremiumFeatureDetailsPageItem.QaItem(
                        question = qa.question,
                        answer = qa.answer
                    )
                },
                additional = toAdditionalItem(res.additional)
            )
        }.filter {
            it.picUrl.isNotEmpty() || it.content.isNotEmpty() || it.qaList.isNotEmpty()
        }
    }


    /**
     * Returns null when the resource has no additional block.
     */
    private fun toAdditionalItem(additional: YunRoleApi.PremiumDetailResource.Additional?) =
        additional?.let {
            PremiumFeatureDetailsPageItem.Additional(
                it.description,
                it.imgUrl,
                it.imgLink,
                it.contentType
            )
        }

    /**
     * 管理员付费开通功能
     */
    private suspend fun openFeatureByMaster(): Boolean {
        var isSuccess = true

        runCatching {
            roleApi.payForAssignFeature(featureId, YunRoleApi.FeatureReqBody(""))
        }.onFailure {
            isSuccess = false
        }

        // 更新结果弹窗
        val balance = accountApi.queryBookBananaBalance()
        balance?.let { updateResultDialog(it, isSuccess) }

        // 不成功直接返回失败
        if (!isSuccess) {
            return false
        }

        // 刷新账本权限
        PermissionManager.loadPermissions()

        // 刷新状态
        refreshOpenedStatus()

        return true
    }

    // 发起申请
    private suspend fun openFeatureByMember(): Boolean {
        runCatching {
            roleApi.applyPremiumFeature(
                YunRoleApi.ApplyPremiumFeatureBody(
                    bizCodes = mutableListOf(featureId)
                )
            )
        }

        updateApplyState(true)
        return true
    }

    /**
     * 更新成员申请状态
     */
    private fun updateApplyState(isSuccess: Boolean) {
        val buttonText: String
        val isButtonEnabled: Boolean
        if (isSuccess) {
            buttonText = "已申请，等待管理员审核"
            isButtonEnabled = false
        } else {
            buttonText = "申请开通"
            isButtonEnabled = true
        }

        bottomBarInfoState.update {
            it.copy(
                buttonText = buttonText,
                isMemberApply = true,
                isButtonEnabled = isButtonEnabled
            )
        }
    }

    /**
     * 更新开启状态
     */
    private fun setOpenedState(isFeatureOn: Boolean) {
        // The model is copied and only the copy is changed, so the instance already held by the
        // flow is not modified in place.
        bottomBarInfoState.update {
            it.copy().also { me ->
                me.isHasOpened = isFeatureOn
                me.updateOpenState(isFeatureOn)
            }
        }
    }

    /**
     * 加载事件,判断当前是否处于开启状态
     */
    override fun refreshOpenedStatus() {
        // Reads the current switch state of featureId from the server and applies it to the bottom
        // bar.
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            val featureInfo = async {
                cloudBookApi.getBookFeatureSwitchStatus(featureId)
            }.await()

            setOpenedState(featureInfo.isFeatureOn)
        }
    }

    /**
     * 根据计费类型获取单位文案
     */
    private fun unitName(billingType: String): String {
        // Any other value, including an empty string, falls back to the per-day unit.
        return when (billingType) {
            "person_day" -> "贝/人/天"
            "times" -> "贝/次"
            else -> "贝/天"
        }
    }

    /**
     * 优惠信息，更新提示文案
     */
    private fun updateTipsByLoadDiscountInfo() {
        // Returns when both combo and coupon lists are empty. Only the first combo is used, so
        // coupons alone leave the tip text unchanged.
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            // 优惠描述信息
            val discountInfo = roleApi.getDiscountInfo(
                featCode,
            )

            if (discountInfo.comboList.isNullOrEmpty() && discountInfo.couponList.isNullOrEmpty()) {
                return@vmScopeLaunch
            }

            val combo = discountInfo.comboList?.firstOrNull()
            // 存在套餐信息
            if (combo != null) {
                bottomBarInfoState.update {
                    it.copy(
                        textTips = AnnotatedString("套餐有效期至${combo.getExpirationDate()}")
                    )
                }
            }
        }
    }

    /**
     * Picks the success or failure dialog from the payment result and the queried balance.
     */
    private fun updateResultDialog(info: CloudApi.BananaConsumeInfo, isSuccess: Boolean) {
        resultDialogInfoState.update {
            if (isSuccess) buildOpenSuccessDialog(info, false) else buildOpenFailedDialog(info, false)
        }
    }


    /**
     * API clients are created on first use and then reused by this view model.
     */
    private val cloudBookApi: CloudBookApi by lazy {
        CloudBookApi.create()
    }

    private val roleApi: YunRoleApi by lazy {
        YunRoleApi.getApi()
    }

    private val accountApi: CloudApi by lazy {
        CloudApi.create()
    }

    private val memberApi: MemberInvite by lazy {
        MemberInvite.create()
    }

    /**
     * 功能 id
     */
    private lateinit var featureId: String

    /**
     * 功能码，旧的
     */
    private lateinit var featCode: String

    /**
     * Added to the loadPageInfo context so errors that reach the coroutine context are handled by
     * onErrorHandler.
     */
    private val exceptionHandler = ErrorHandler()

    companion object {}
}
