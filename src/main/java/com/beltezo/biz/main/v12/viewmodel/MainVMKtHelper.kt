/*
 * Launches a coroutine in the view model's scope that fetches the ad config list for one fixed key
 * and hands its first entry to onAdLoad. Any failure other than cancellation, an empty list
 * included, is logged and the callback is skipped.
 */
package com.beltezo.biz.main.v12.viewmodel

import androidx.lifecycle.viewModelScope
import com.beltezo.biz.adrequester.AdRepositoryV2
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import unnamed.LogHelper

object MainVMKtHelper {
    // 请求广告配置，把第一条回调给 onAdLoad
    fun loadAd(viewModel: MainPageViewModel, onAdLoad: (adData: ConfigBeanV2) -> Unit) {
        viewModel.viewModelScope.launch {
            try {
                val adConfig =
                    AdRepositoryV2.getAdConfigV2("SSJCWZS")
                // first() throws on an empty list, and the catch below logs that instead of
                // calling onAdLoad.
                onAdLoad(adConfig.first())
            } catch (ex: Throwable) {
                // Cancellation of viewModelScope is expected when the view model is cleared, so
                // only other errors are logged.
                if (ex !is CancellationException) {
                    LogHelper.logCaught(
                        processName = "广告",
                        logType = "MyMoney",
                        tag = "MainVMKtHelper",
                        throwable = ex
                    )
                }
            }
        }
    }
}
