/*
 * Shows the current millisecond timestamp through the view model, suspends 200 ms, then forwards
 * the click to sendItemClick.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import kotlinx.coroutines.delay

// 通知后延迟处理项目点击事件
internal suspend fun notifyThenItemClick(
    vm: CloudCategoryTagVM,
    item: CategoryTagItem.AccountItem,
    index: Int
) {
    vm.showMessage(System.currentTimeMillis().toString())
    delay(200) // 延迟200ms
    sendItemClick(vm, item, index)
}
