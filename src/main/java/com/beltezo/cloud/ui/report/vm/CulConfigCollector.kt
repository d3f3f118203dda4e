/*
 * Receives each config string a flow emits and applies it to the load data's view model, then
 * stores a loaded copy of the load data in the view model's map under the path. An empty value
 * with no cache stops here and warns only when the network is down. An empty value with a cache
 * falls back to the content already held locally.
 */
package com.beltezo.cloud.ui.report.vm

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppContextHolder
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.ToastUtils

private class CulConfigCollector(
    private val hasCache: Ref.BooleanRef,
    private val path: String,
    private val loadData: CloudReportFormVM.CulLoadData,
    private val vm: CloudReportFormVM
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        var content = value
        // Returning here leaves the path's entry unmarked as loaded.
        if (content.isEmpty() && !hasCache.element) {
            LogHelper.logDebug("CloudReportFormVM", "Cul config is empty, path: $path, use cache: ${!hasCache.element}")
            val context = AppContextHolder.getContext()
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast("网络连接已断开")
            }
            return
        }
        if (content.isEmpty()) {
            content = loadData.localCulContent?.content ?: ""
        }
        LogHelper.logDebug("CloudReportFormVM", "Update cul config, path: $path, use cache: ${!hasCache.element}")
        // The second argument is true only when no cache was found.
        loadData.culViewModel.setConfig(content, !hasCache.element)
        vm.culLoadDataMap[path] = loadData.copy(hasLoad = true)
    }
}
