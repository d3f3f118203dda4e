/*
 * Feeds each refresh-flow value of the main ViewModel to a RefreshCollector bound to this
 * fragment.
 */
package com.beltezo.biz.cloudbook.main

/**
 * 持续收集 ViewModel 的刷新数据流，该流不会结束
 */
suspend fun NewCloudMainFragment.subscribeUiSummaryCollector() {
    getMainVmStatic().getRefreshFlow().collect(NewCloudMainFragment.RefreshCollector(this@subscribeUiSummaryCollector))
}
