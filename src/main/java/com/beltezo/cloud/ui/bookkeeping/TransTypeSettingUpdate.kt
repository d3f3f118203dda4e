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
    // The progress message is built from the page title for the trade type. cancel runs once enabling
    // ends, whether or not it succeeds; onUpdated runs after it, only if the trade type is enabled.
    ProgressDialog2.createWithMessage(
        mContext,
        "${TransPageType.getPageTitleByTradeType(tradeTypeTitleStr)}开启中...",
    ).run {
        try {
            settingVM.updateTradeTypeStatusToActive(tradeTypeTitleStr)
        } finally {
            cancel()
        }
        onUpdated(tradeTypeTitleStr)
    }
}
