package com.beltezo.cloud.ui.premiumfeature.details

import com.beltezo.cloud.api.CloudApi.BananaConsumeInfo
import unnamed.ResultDialogUIState

/**
 * The premium feature details page's actions, implemented by the page VM (PremiumFeatureDetailsVM)
 * and by its book / personal delegates. Written from the implementers' overrides and the defaults
 * of IPremiumFeatureDetailsVM_CC.kt; members only one side implements have empty defaults.
 */
interface IPremiumFeatureDetailsVM {

    fun loadPageInfo(featureCode: String, finishBlock: (Boolean) -> Unit)

    fun loadCloseDialogInfo(finishBlock: (Boolean) -> Unit = IPremiumFeatureDetailsVMLoadCloseDialogInfoCallback)

    fun clickCloseFeatureButton(successBlock: () -> Unit, failBlock: () -> Unit)

    fun clickOpenFeatureButton(successBlock: () -> Unit, failBlock: () -> Unit)

    /**
     * 加载关闭结果弹窗广告信息
     */
    fun loadCloseResultDialogAdInfo(positionId: String) {}

    fun loadNoticeBarInfo(positionId: String) {}

    /**
     * 刷新开通状态
     */
    fun refreshOpenedStatus() {}

    fun onErrorHandler(): (Throwable) -> Unit = {}

    fun buildOpenSuccessDialog(balanceInfo: BananaConsumeInfo, isBizJzb: Boolean): ResultDialogUIState =
        buildOpenSuccessDialog(this, balanceInfo, isBizJzb)

    fun buildOpenFailedDialog(balanceInfo: BananaConsumeInfo, isBizJzb: Boolean): ResultDialogUIState =
        buildOpenFailedDialog(this, balanceInfo, isBizJzb)
}
