/*
 * Drives the personal premium feature opening page. It loads a feature's intro, price, discount,
 * operation notice and banana balance, and turns them into Compose StateFlow and LiveData values
 * that the screen observes. pullPremiumFeaturesInfoBy turns a resource code into a feature code
 * and uses dialogEvent to decide between a debt prompt and the normal flow. startLoadDialogInfo
 * then fetches the feature data in parallel, and it reads balanceLiveData, so a balance must
 * already have been posted by pullPremiumFeaturesInfoBy or queryPersonalBananaBalance.
 * payForAssignPremiumFeature opens the feature, reads the balance again and builds a result dialog
 * whose content depends on the owed amount, while an optional AdExposureTracker receives tracking
 * flags along the way.
 */
package com.beltezo.cloud.ui.premiumfeature.personal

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
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi.PremiumFeatureIntroInfo
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.ext.addTo
import com.pritaro.ui.R
import com.ixterio.library.advance.bottombar.FeatureBottomNoticeBarModel
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.AdExposureTracker
import unnamed.AdMasterHelper
import unnamed.AdRequestManager
import unnamed.AppContextHolder
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.MerchantGuideItemData
import unnamed.MerchantGuideUIState
import unnamed.OperationApi
import unnamed.ResourceCodeBody
import unnamed.ResultDialogUIState
import unnamed.TextWithUrl
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.isNotEmptyCollection

/**
 * 个人高级功能开通页 VM
 */
class PersonalPremiumFeatureVM : BaseViewModel() {

    /**
     * The three API clients are created lazily, so each is built only on the first call that uses
     * it.
     */
    private val accountApi by lazy { CloudApi.get() }
    private val operationApi by lazy { OperationApi.create() }
    private val personalFeatureApi by lazy { YunPersonalPremiumFeatureApi.get() }
    //当前页面索引
    var pageIndex by mutableStateOf("0")

    //用于页面打开时是否需要弹出中间提示的dialog
    val dialogEvent = MutableLiveData<Pair<Boolean, String?>>()
    //功能介绍列表数据
    val featureListState =
        MutableStateFlow(MerchantGuideUIState())

    //底部开通账单条数据
    val openBottomBarState =
        MutableStateFlow(FeatureOpenBottomBarModel())

    //底部提示广告位数据
    val bottomNoticeBarState =
        MutableStateFlow(FeatureBottomNoticeBarModel())

    //功能信息数据
    val featureInfoLiveData = MutableLiveData<YunPersonalPremiumFeatureApi.PremiumFeatureIntroInfo>()

    //运营位消息数据
    val operationNoticeLiveData = MutableLiveData<OperationApi.PageNoticeResp>()

    //香蕉贝余额
    val balanceLiveData = MutableLiveData<CloudApi.BananaConsumeInfo>()

    //中间支付结果提示
    val dialogState = MutableStateFlow(ResultDialogUIState())

    //付款结果
    val payingLiveData = MutableLiveData<Boolean>()

    //是否展示支付结果对话框
    val dialogVisibleState = MutableStateFlow(false)

    //当前优惠数据
    val discountLiveData = MutableLiveData<YunPersonalPremiumFeatureApi.PersonalDiscountInfo>()

    /**
     * Suffix added to every price and consumption figure shown; for example an original price of
     * 10 in coupon tips renders as "…后恢复10贝/天".
     */
    val balanceUnit
        get() = "贝/天"//香蕉贝计算单位（按天计算）

    /**
     * showAdReward is taken from the argument, and the only caller passes false.
     */
    private fun List<PremiumFeatureIntroInfo.PremiumFeatureResourceIntroInfo>.toFeatureItems(hasRewardAdEnable: Boolean): List<MerchantGuideItemData> =
        map {
            // Each intro resource becomes one guide item, and the expand arrow is hidden when the
            // item has no content text, so an empty content gives hideArrow = true.
            MerchantGuideItemData(
                iconUrl = it.iconUrl,
                title = it.displayName,
                hideArrow = it.content.isEmpty(),
                content = it.content,
                contentImgUrl = it.picUrl,
                showAdReward = hasRewardAdEnable,
                isExpand = it.expand
            )
        }

    /**
     * Every use goes through ?., so tracking flags and events are simply skipped until
     * setDialogHelper supplies a tracker, or after it is given null.
     */
    private var dialogHelper: AdExposureTracker? = null

    fun setDialogHelper(helper: AdExposureTracker?) {
        dialogHelper = helper
    }

    /**
     * Reached from buildPaySuccessDialog for every getOweAmount() value that is neither -1 nor
     * above 1. Besides returning the dialog, it switches pageIndex to the success-and-recharge
     * page and marks the tracker as shown.
     */
    private fun buildRechargeDialog(balanceInfo: CloudApi.BananaConsumeInfo): ResultDialogUIState {
        pageIndex = PersonalPremiumFeaturePageType.SUCCESS_AND_RECHARGE_PAGE.idx
        val estimatedConsumption = balanceInfo.getExpandDailyAmount()
        val balance = balanceInfo.getTotalAmount()
        // Only the balance part is red; a total of 12 gives "香蕉贝余额 12贝，请及时充值" with " 12贝"
        // highlighted.
        val btnTextHints = buildAnnotatedString {
            append("香蕉贝余额")
            withStyle(SpanStyle(color = Color(0xFFFF4F42))) {
                append(" " + balance + "贝")
            }
            append("，请及时充值")
        }
        dialogHelper?.shown = true
        // btnNavToRecharge = true makes the main button lead to recharge, and bottomText adds the
        // decline option that the plain success dialog does not have.
        return ResultDialogUIState(
            resultImg = R.drawable.dialog_success,
            resultText = "开通成功",
            btnTextHints = btnTextHints,
            btnSubTextHints = AnnotatedString(text = "当前个人账户预计总消费" + estimatedConsumption + balanceUnit),
            btnText = "马上充值",
            bottomText = "暂不充值",
            btnNavToRecharge = true
        )
    }

    /**
     * It sets pageIndex and tracker flags as well as returning state, and it is called inside
     * dialogState.update, whose lambda MutableStateFlow may run more than once under concurrent
     * updates, so these side effects can repeat.
     */
    private fun buildPaySuccessDialog(balanceInfo: CloudApi.BananaConsumeInfo): ResultDialogUIState {
        dialogHelper?.enabled = true
        dialogHelper?.trackCustomEvent("_开通结果浮层_开通成功")
        // Example: an owe amount of -1 or 5 gives the plain success dialog, while 0 or 1 falls to
        // the recharge dialog.
        return if (balanceInfo.getOweAmount() == -1L || balanceInfo.getOweAmount() > 1) {
            pageIndex = PersonalPremiumFeaturePageType.SUCCESS_PAGE.idx
            dialogHelper?.shown = false
            ResultDialogUIState(
                resultImg = R.drawable.dialog_success,
                resultText = "开通成功",
                btnTextHints = AnnotatedString(text = "可在我的-用户高级功能中关闭"),
                btnText = "我知道了",
                btnNavToRecharge = false
            )
        } else {//跳充值弹窗
            buildRechargeDialog(balanceInfo)
        }
    }

    //更新顶部和底部数据
    private fun updateFeatureState(
        featureInfo: PremiumFeatureIntroInfo,
        balanceInfo: CloudApi.BananaConsumeInfo,
        priceInfo: YunPersonalPremiumFeatureApi.PremiumFeaturePriceInfo,
        discountInfo: YunPersonalPremiumFeatureApi.PersonalDiscountInfo?
    ) {
        // These defaults are the result when discountInfo is null: daily-deduction tips, both
        // prices 0, no tag and no recharge prompt.
        var isHasDiscount = false
        var tips = "系统每日自动扣除个人账户香蕉贝"
        var discountTag = ""
        var originPrice = 0L
        var currentPrice = 0L
        var needRecharge = false

        // Whether the feature already appears in the account's available services; this decides
        // between the discount-pricing branch and the plain-pricing branch.
        val isAvailable = balanceInfo.featuresOfAvailableSvc.contains(featureInfo.featureCode)
        val hasBalance = balanceInfo.getTotalAmount().toLong()
        if (discountInfo != null) {
            // Taken when a discount exists or the feature is not yet available, so a feature that
            // is not yet opened always shows price minus discount.
            if (discountInfo.hasDiscount || !isAvailable) {
                originPrice = priceInfo.getPriceAsLong() //原价
                // Example: a price of 10 with a discount of 10 gives currentPrice 0 and
                // originPrice 10, so the bar shows 0 with 10 as the original price.
                currentPrice = priceInfo.getPriceAsLong() - discountInfo.getDiscountAmountAsLong()
                // priorityDiscount can equal only one of "coupon" and "combo", so at most one of
                // the two blocks below sets the tag and tips. With neither, isHasDiscount stays
                // false but the prices are still set.
                if (discountInfo.coupons.isNotEmptyCollection() && discountInfo.priorityDiscount == "coupon") {//当前有免券
                    //如果是免券折扣
                    dialogHelper?.bananaSource = "限免券扣费"
                    discountTag = "限免券"
                    val time =
                        discountInfo.getFormattedCouponExpirationTime()
                    // Tips name when the coupon ends and the daily price that resumes, e.g.
                    // "<time>后恢复10贝/天".
                    tips = time + "后恢复" + originPrice + balanceUnit
                    isHasDiscount = true
                }
                if (discountInfo.combos.isNotEmptyCollection() && discountInfo.priorityDiscount == "combo") {//当前有礼包
                    //礼包券折扣
                    dialogHelper?.bananaSource = "限免券扣费"
                    // Only the first combo is used for the expiry shown in the tips.
                    val cb = discountInfo.combos?.firstOrNull()
                    //礼包有效期
                    val combosExpirationDate = cb?.getFormattedExpirationTime()
                    discountTag = "套餐生效中"
                    tips = "套餐有效期至$combosExpirationDate"
                    isHasDiscount = true
                }
            } else {//个人账户有订阅无折扣优惠
                // Feature already available and no discount: originalPrice 0 means only the
                // current price is shown, and the tips say deduction starts tomorrow.
                originPrice = 0
                currentPrice =
                    priceInfo.getPriceAsLong()
                isHasDiscount = false
                tips = "系统明日起自动扣除个人账户香蕉贝"
            }
            // Runs after both branches and overrides their tips. Example: balance 3, price 10 and
            // discount 5 gives 3 < 5, so needRecharge becomes true and originPrice is set back to
            // the full price of 10.
            if (!isAvailable && hasBalance < priceInfo.getPriceAsLong() - discountInfo.getDiscountAmountAsLong()) {//用户香蕉贝余额不足
                tips = "系统每日自动扣除个人账户香蕉贝"
                originPrice =
                    priceInfo.getPriceAsLong()
                needRecharge = true
                dialogHelper?.bananaSource = "个人账户余额不足"
            }
        }
        featureListState.update {
            // A null intro list or null entries give no items, and the same needRecharge flag is
            // sent to both the feature list and the bottom bar.
            it.copy(
                title = featureInfo.featureName,
                displayList = (featureInfo.resourceIntroList ?: emptyList()).filterNotNull().toFeatureItems(hasRewardAdEnable = false),
                btnNavToRecharge = needRecharge
            )
        }
        openBottomBarState.update {
            // Long prices are narrowed with toInt() for the bar model.
            it.copy(
                isHasDiscount = isHasDiscount,
                discountTag = discountTag,
                textTips = AnnotatedString(text = tips),
                curPrice = currentPrice.toInt(),
                originalPrice = originPrice.toInt(),
                unitName = balanceUnit,
            ).apply {
                // needRecharge is assigned on the copied model after copy(), not passed as a copy
                // argument.
                this.needRecharge = needRecharge
            }
        }
    }

    /**
     * 获取当前功能优惠信息
     *
     * @param featureCode 功能编码
     */
    fun loadCoupons(featureCode: String) {
        // Only posts the discount to discountLiveData; the bottom bar is recomputed only by
        // startLoadDialogInfo. On error the loading message is cleared and a formatted or fallback
        // error is posted.
        vmLaunchOnError(block = {
            val discountList =
                personalFeatureApi.getPersonalDiscountInfo(featureCode)
            discountLiveData.postValue(discountList)
        }, onError = { e ->
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.format(e) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.logCaught("神象云账本", "suicloud", "PersonalPremiumFeatureVM", e)
        })
    }

    /**
     * 加载底部提示广告位数据
     */
    fun loadNoticeBarInfo(positionId:String){
        // Requests the first ad config for the position and copies its title, target URL and click
        // URLs into the bottom notice bar. Show URLs are reported only after a successful result,
        // and failures are only logged, leaving the bar as it was.
        val disposable = AdRequestManager().buildRequest().withProductName("MyMoney")
            .addPositionIndexes(positionId)
            .requestFirstConfig()
            .subscribe({ adResult ->
                bottomNoticeBarState.update{
                    it.copy(
                        text = adResult.title,
                        gotoUrl = adResult.gotoUrl,
                        clickUrls = adResult.clickUrl,
                    )
                }
                AdMasterHelper.getInstance().reportDownloadUrls(adResult.showUrl)
            }, { e ->
                LogHelper.logCaught(
                    "广告",
                    "",
                    "PersonalPremiumFeatureVM",
                    e
                )
            })
        // The subscription is registered with this view model through addTo.
        disposable.addTo(this)
    }

    /**
     * 展示操作栏广告申请
     */
    fun loadVisAd(positionId:String) {
        // The ad slot is sized to the screen's short side in width by 68 dp in height, and the
        // result goes to showOperationBar.
        val disposable = AdRequestManager().buildRequest().withProductName("MyMoney")
            .addPositionIndexes(positionId).withPositionSize(
                positionId, getScreenShortSide(AppContextHolder.context),
                dipToPx(AppContextHolder.context, 68f)
            )
            .requestFirstConfig()
            .subscribe({ adResult ->
                showOperationBar(adResult)
            }, { e ->
                LogHelper.logCaught(
                    "广告",
                    "",
                    "SuperTransPresenterV12",
                    e
                )
            })
        disposable.addTo(this)
    }

    /**
     * 开通指定高级功能
     *
     * @param featureCode 功能编码
     */
    fun payForAssignPremiumFeature(featureCode: String) {
        // Order: show "开通中...", open the feature, re-query the balance, build the result dialog,
        // then prefetch personal permissions. Failures of the open call are handled here with a
        // fixed message, and later failures, including a null balance hitting !!, go to onError.
        vmLaunchOnError(
            block = {
                messageLiveData.postValue("开通中...")
                //1.调接口开通
                try {
                    personalFeatureApi.payForAssignPremiumFeature(featureCode)
                } catch (e: Exception) {
                    messageLiveData.postValue("")
                    errorLiveData.postValue("开通失败，请稍后重试或联系客服")
                    // Returning here skips the balance query, the dialog and payingLiveData, so
                    // the screen sees only the error.
                    return@vmLaunchOnError
                }
                //开通成功之后查询一下账户余额
                val personalBalance = accountApi.queryPersonalBananaBalance()!!
                messageLiveData.postValue("")
                payingLiveData.postValue(true)

                dialogState.update {
                    val uiState = buildPaySuccessDialog(personalBalance)
                    it.copy(
                        resultImg = uiState.resultImg,
                        resultText = uiState.resultText,
                        btnTextHints = uiState.btnTextHints,
                        btnSubTextHints = uiState.btnSubTextHints,
                        btnText = uiState.btnText,
                        bottomText = uiState.bottomText,
                        btnNavToRecharge = uiState.btnNavToRecharge
                    )
                }

                //3.预取个人版权限到本地
                PersonalPermissionManager.loadPermissionConfigs()
            },
            onError = { e ->
                messageLiveData.postValue("")
                errorLiveData.postValue(ErrorMessage.format(e) ?: "开通失败，请稍后重试或联系客服")
                LogHelper.logCaught("神象云账本", "suicloud", "PersonalPremiumFeatureVM", e)
            }
        )
    }

    /**
     * 通过资源码拉取功能信息，然后检查功能状态
     *
     * [resourceCode] 资源码
     */
    fun pullPremiumFeaturesInfoBy(resourceCode: String?) {
        // A null resource code is rejected before any request is made.
        if (resourceCode == null) {
            errorLiveData.postValue("资源码不能为空")
            return
        }
        // Looks up the feature first, and a null result ends the call without any event.
        // Subscription status and balance are then fetched concurrently. Each async gets its own
        // SupervisorJob, so its failure is not propagated to the parent scope and reaches onError
        // only when it is rethrown by await.
        vmLaunchOnError(block = {
            messageLiveData.postValue("加载中...")

            // 1. 获取高级功能信息
            val info = personalFeatureApi.getPremiumFeaturesBy(resourceCode)
                ?: return@vmLaunchOnError

            // 2. 获取订阅（是否可用/欠费）、账户余额状态信息
            val subscribeInfoDef =
                async(SupervisorJob()) { personalFeatureApi.getSubscribePremiumFeaturesStatusInfoBy(info.featureCode) }
            val balanceInfoDef =
                async(SupervisorJob()) { accountApi.queryPersonalBananaBalance() }
            val subscribeInfo = subscribeInfoDef.await()
            val balanceInfo = balanceInfoDef.await()
            if (subscribeInfo == null) return@vmLaunchOnError
            balanceLiveData.postValue(balanceInfo)
            val isSubscribed =
                subscribeInfo.getSubscribeStatus() == YunPersonalPremiumFeatureApi.SubscribePremiumFeatureStatusInfo.Companion.SubscribeStatus.SUBSCRIBED
            val isDebt =
                subscribeInfo.getSubscribeStatus() == YunPersonalPremiumFeatureApi.SubscribePremiumFeatureStatusInfo.Companion.SubscribeStatus.OWE
            var isPayForNextDay = false
            if (((balanceInfo?.accountBalance?.balanceAvailable?.toDouble() ?: 0.0) > 0) || (balanceInfo?.billSvcStatus == 0)) {
                // Next-day payment counts as possible when the available balance is positive or
                // billSvcStatus is 0. A null balance counts as 0.0, and a null billSvcStatus fails
                // the second test.
                isPayForNextDay = true
            }
            //已经开通过是否可用列表
            val isHasOpenWX =
                balanceInfo?.featuresOfAvailableSvc?.contains(subscribeInfo.featureCode) == true
            if (isDebt && isPayForNextDay && !isHasOpenWX) {//查询功能code是否可用
                messageLiveData.postValue("")
                // The pair's first value asks the screen for the middle prompt, and the second
                // carries the feature code only in the non-prompt case, which is posted at the
                // end.
                dialogEvent.postValue(true to null)
                return@vmLaunchOnError
            }
            // 3. 已订阅
            if (isSubscribed) {
                // Already subscribed: the call ends with an error message and a permission
                // refresh, and no dialogEvent is posted.
                messageLiveData.postValue("")
                errorLiveData.postValue("您已订阅无需再购买")
                PersonalPermissionManager.loadPermissionConfigs()
                return@vmLaunchOnError
            }
            dialogEvent.postValue(false to subscribeInfo.featureCode)
        }, onError = { e ->
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.format(e) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.logCaught("神象云账本", "suicloud", "PersonalPremiumFeatureVM", e)
        })
    }

    /**
     * Runs as one of the parallel tasks in startLoadDialogInfo. It returns Unit, so its awaitAll
     * slot carries no data and it works only through the values it posts.
     */
    private suspend fun queryOperationNotice() {
        //5.获取运营位广告文案消息
        val pageNoticeCode = "across_book_operation_senior_feature"
        val qry = OperationApi.OperationQuery(
            OperationApi.EmptyRequest(),
            body = OperationApi.PageNoticeBody(
                pageNoticeReqVo = OperationApi.PageNoticeReq(
                    pageNoticeCodeList = listOf(
                        pageNoticeCode
                    )
                )
            )
        )
        // Exceptions thrown here reach startLoadDialogInfo's onError through awaitAll, while an
        // unsuccessful response or a missing matching notice leaves all state unchanged.
        val resp = operationApi.queryOperationSpaceInfo(qry)
        if (resp.succeed == true) resp.data?.pageNoticeInfo?.let { pageNoticeInfo ->
            pageNoticeInfo.pageNoticeRespList?.firstOrNull { it.pageNoticeCode == pageNoticeCode }
                ?.let { pageNoticeResp ->
                    //1.更新运营位消息adText数据
                    operationNoticeLiveData.postValue(pageNoticeResp)
                    //2.更新顶部提示语/运营位消息（系统通知条）
                    featureListState.update {
                        // A null text or URL becomes an empty string in the top notification tips.
                        it.copy(
                            topNotificationTips = TextWithUrl(
                                pageNoticeResp.text ?: "",
                                pageNoticeResp.url ?: ""
                            )
                        )
                    }
                }
        }
    }


    //更新香蕉贝余额数据
    fun queryPersonalBananaBalance() {
        // Posts whatever the query returns, including null, which then makes startLoadDialogInfo
        // stop at its balance check.
        vmLaunchOnError(block = {
            val personalBalance =
                accountApi.queryPersonalBananaBalance()
            balanceLiveData.postValue(personalBalance)
        }, onError = { e ->
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.format(e) ?: "加载失败，请稍后重试或联系客服")
            LogHelper.logCaught("神象云账本", "suicloud", "PersonalPremiumFeatureVM", e)
        })
    }


    private fun showOperationBar(adResult: ConfigBean) {
        // The ad config is always stored, so the bar can render it, but exposure is tracked only
        // when isShowing is true.
        featureListState.update {
            it.copy(
                adCardConfig = adResult
            )
        }
        if (adResult.isShowing) {
            dialogHelper?.trackAdShow("_底部运营位_曝光", adResult)
        }
    }

    companion object {}


    /**
     * Fetches intro, price, operation notice and discount in parallel, and a failure in any of
     * them makes awaitAll throw into onError. A null resCode is sent as an empty resource code.
     */
    fun startLoadDialogInfo(
        featureCode: String, resCode: String?
    ) {
        vmLaunchOnError(block = {
            messageLiveData.postValue("加载中...")
            val featureIntroDef = async(SupervisorJob()) {
                // awaitAll keeps the list order, so index 0 is the intro, 1 the price, 2 the
                // notice (Unit) and 3 the discount. A missing balance stops the call before
                // featureInfo is posted, and a missing discount stops it after featureInfo is
                // posted but before the bars are updated.
                personalFeatureApi.getPremiumFeatureIntroInfoByV2(
                    featureCode,
                    introInfo = ResourceCodeBody(resourceCode = resCode ?: "")
                )
            }
            val priceDef =
                async(SupervisorJob()) { personalFeatureApi.getPremiumFeaturesPriceInfo(featureCode) }
            //查询运营位列表广告
            val adDef = async(SupervisorJob()) { queryOperationNotice() }
            //查询优惠
            val discountDef =
                async(SupervisorJob()) { personalFeatureApi.getPersonalDiscountInfo(featureCode) }
            val awaitItem =
                listOf(featureIntroDef, priceDef, adDef, discountDef).awaitAll()
            messageLiveData.postValue("")
            val featureInfo = awaitItem[0] as? PremiumFeatureIntroInfo ?: return@vmLaunchOnError
            val priceInfo =
                awaitItem[1] as? YunPersonalPremiumFeatureApi.PremiumFeaturePriceInfo
                    ?: return@vmLaunchOnError
            val balanceInfo = balanceLiveData.value ?: return@vmLaunchOnError
            featureInfoLiveData.postValue(featureInfo)
            //优惠信息
            val discountInfo =
               awaitItem[3] as? YunPersonalPremiumFeatureApi.PersonalDiscountInfo
                    ?: return@vmLaunchOnError
            discountLiveData.postValue(discountInfo)
            updateFeatureState(
                featureInfo, balanceInfo, priceInfo, discountInfo
            )
        }, onError = { e ->
            messageLiveData.postValue("")
            errorLiveData.postValue(ErrorMessage.format(e) ?: "开通失败，请稍后重试或联系客服")
            LogHelper.logCaught("神象云账本", "suicloud", "PersonalPremiumFeatureVM", e)
        })
    }

}
