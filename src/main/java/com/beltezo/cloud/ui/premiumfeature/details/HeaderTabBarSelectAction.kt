/*
 * Handles a tab selection by passing the index to onItemClick and then recording a click named
 * after that tab's label.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import kotlinx.coroutines.CoroutineScope

internal class HeaderTabBarSelectAction(
    private val onItemClick: (Int) -> Unit,
    private val index: Int,
    private val vm: PremiumFeatureDetailsVM,
    private val tabList: List<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 标签栏切换
        onItemClick(index)
        vm.pageTitleState.trackClick(
            "功能范围_${tabList[index]}"
        )
    }
}
