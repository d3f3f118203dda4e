package com.beltezo.cloud.ui.bookkeeping

import androidx.appcompat.app.AppCompatActivity
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingVM
import unnamed.ProgressDialog2

internal suspend inline fun transTypeSettingUpdate(
    mContext: AppCompatActivity,
    settingVM: CloudTransSettingVM,
    tradeTypeTitleStr: String,
    crossinline onUpdated: (String) -> Unit,
) {
    // The progress message is built from the page title for the trade type. cancel and onUpdated
    // run only after the trade type is enabled, in that order.
    ProgressDialog2.createWithMessage(
        mContext,
        "${TransPageType.getPageTitleByTradeType(tradeTypeTitleStr)}开启中...",
    ).run {
        settingVM.updateTradeTypeStatusToActive(tradeTypeTitleStr)
        cancel()
        onUpdated(tradeTypeTitleStr)
    }
}
