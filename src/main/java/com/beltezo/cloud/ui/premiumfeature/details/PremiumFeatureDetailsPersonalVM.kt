package com.beltezo.cloud.ui.premiumfeature.details

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi.SubscribePremiumFeatureStatusInfo.Companion.SubscribeStatus
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.ixterio.library.advance.bottombar.FeatureOpenBottomBarModel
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
 * The personal (user-level) delegate of PremiumFeatureDetailsVM, the counterpart of
 * PremiumFeatureDetailsBookVM: it loads, opens and closes a personal premium feature through
 * YunPersonalPremiumFeatureApi and the personal banana balance, writing into the page VM's flows.
 * Written from its caller (PremiumFeatureDetailsVM) after the book delegate.
 */
class PremiumFeatureDetailsPersonalVM(
    private val pageInfoState: MutableStateFlow<PremiumFeatureDetailsPageInfo>,
    private val bottomBarInfoState: MutableStateFlow<FeatureOpenBottomBarModel>,
    private val resultDialogInfoState: MutableStateFlow<ResultDialogUIState?>,
    private val sharedError: MutableLiveData<String>
) : BaseViewModel(),
    IPremiumFeatureDetailsVM {

    override fun loadPageInfo(featureCode: String, finishBlock: (Boolean) -> Unit) {
        featCode = featureCode

        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            // A blank code gives the caller false and makes no request.
            if (featCode.isBlank()) {
                finishBlock(false)
                return@vmScopeLaunch
            }

            val introInfoJob = async { personalFeatureApi.getPremiumFeatureIntroInfoBy(featCode) }
            val priceInfoJob = async { personalFeatureApi.getPremiumFeaturesPriceInfo(featCode) }
            val statusInfoJob = async { personalFeatureApi.getSubscribePremiumFeaturesStatusInfoBy(featCode) }
            val balanceInfoJob = async { accountApi.queryPersonalBananaBalance() }

            val introInfo = introInfoJob.await()
            val priceInfo = priceInfoJob.await()
            val statusInfo = statusInfoJob.await()
            val balanceInfo = balanceInfoJob.await()

            // 1. 更新页面内容
            pageInfoState.update {
                it.copy(
                    title = introInfo.featureName,
                    content = introInfo.getFeatureDesc(),
                    bgImageUrl = introInfo.getFeatureImg(),
                    resources = toPageItems(introInfo.resourceIntroList)
                )
            }

            val price = priceInfo.getPriceAsLong().toInt()
            val isOpened = statusInfo.getSubscribeStatus() == SubscribeStatus.SUBSCRIBED
            val currentBalance = balanceInfo?.getTotalBalanceAvailable()?.toIntOrNull() ?: 0
            val needRecharge = !isOpened && currentBalance < price
            // 2. 更新底部栏
            bottomBarInfoState.update {
                it.copy(
                    curPrice = price,
                    originalPrice = price,
                    unitName = "贝/天",
                    isHasOpened = isOpened,
                ).also { me ->
                    me.needRecharge = needRecharge
                }
            }

            // 设置展开状态
            if (!needRecharge) {
                setOpenedState(isOpened)
            }

            finishBlock(true)
        }
    }

    override fun clickCloseFeatureButton(successBlock: () -> Unit, failBlock: () -> Unit) {
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            val isSuccess = try {
                personalFeatureApi.unsubscribePremiumFeature(featCode).code() == 200
            } catch (e: Throwable) {
                false
            }
            resultDialogInfoState.update {
                ResultDialogUIState(
                    resultImg = if (isSuccess) R.drawable.dialog_success_close else com.pritaro.ui.R.drawable.dialog_fail,
                    resultText = if (isSuccess) "关闭成功" else "关闭失败",
                    btnText = "完成",
                )
            }
            // The result dialog stays on screen for one second, as on the book page.
            delay(1000)

            if (isSuccess) successBlock() else failBlock()

            // 刷新个人权限
            PersonalPermissionManager.loadPermissionConfigs()

            // 刷新状态
            loadPageInfo(featCode)
        }
    }

    override fun clickOpenFeatureButton(successBlock: () -> Unit, failBlock: () -> Unit) {
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            var isSuccess = true
            runCatching {
                personalFeatureApi.payForAssignPremiumFeature(featCode)
            }.onFailure {
                isSuccess = false
            }

            // 更新结果弹窗
            accountApi.queryPersonalBananaBalance()?.let { balance ->
                resultDialogInfoState.update {
                    if (isSuccess) buildOpenSuccessDialog(balance, true) else buildOpenFailedDialog(balance, true)
                }
            }

            if (!isSuccess) {
                failBlock()
                return@vmScopeLaunch
            }
            successBlock()

            // 预取个人版权限到本地
            PersonalPermissionManager.loadPermissionConfigs()

            // 刷新状态
            refreshOpenedStatus()
        }
    }

    /**
     * A personal feature has no members to list, so the close dialog needs no extra data.
     */
    override fun loadCloseDialogInfo(finishBlock: (Boolean) -> Unit) {
        finishBlock(true)
    }

    override fun refreshOpenedStatus() {
        vmScopeLaunch(Dispatchers.IO, onErrorHandler()) {
            val statusInfo = personalFeatureApi.getSubscribePremiumFeaturesStatusInfoBy(featCode)
            setOpenedState(statusInfo.getSubscribeStatus() == SubscribeStatus.SUBSCRIBED)
        }
    }

    override fun onErrorHandler(): (Throwable) -> Unit {
        return { it: Throwable ->
            sharedError.postValue(ErrorMessage.format(it) ?: "请求失败，请稍后重试或联系客服")
            bottomBarInfoState.update {
                it.copy(loading = false)
            }
            LogHelper.logCaught("神象云账本", "suicloud", "PremiumFeatureDetailsPersonalVM", it)
        }
    }

    private fun setOpenedState(isFeatureOn: Boolean) {
        bottomBarInfoState.update {
            it.copy().also { me ->
                me.isHasOpened = isFeatureOn
                me.updateOpenState(isFeatureOn)
            }
        }
    }

    private fun toPageItems(
        sourceList: List<YunPersonalPremiumFeatureApi.PremiumFeatureIntroInfo.PremiumFeatureResourceIntroInfo?>?
    ): List<PremiumFeatureDetailsPageItem> {
        if (sourceList == null) return emptyList()
        return sourceList.filterNotNull().map { res ->
            PremiumFeatureDetailsPageItem(
                name = res.name,
                iconUrl = res.iconUrl,
                picUrl = res.picUrl,
                content = res.content,
                qaList = res.qaList.orEmpty().filterNotNull().map { qa ->
                    PremiumFeatureDetailsPageItem.QaItem(
                        question = qa.getQuestion(),
                        answer = qa.getAnswer()
                    )
                },
                additional = res.additional?.let {
                    PremiumFeatureDetailsPageItem.Additional(
                        it.getDescription(),
                        it.getImgUrl(),
                        it.getImgLink(),
                        it.getContentType()
                    )
                }
            )
        }.filter {
            it.picUrl.isNotEmpty() || it.content.isNotEmpty() || it.qaList.isNotEmpty()
        }
    }

    private val personalFeatureApi: YunPersonalPremiumFeatureApi by lazy {
        YunPersonalPremiumFeatureApi.create()
    }

    private val accountApi: CloudApi by lazy {
        CloudApi.create()
    }

    /**
     * 功能码
     */
    private lateinit var featCode: String

    companion object {}
}
