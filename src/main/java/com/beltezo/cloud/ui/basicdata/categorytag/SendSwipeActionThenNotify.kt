/*
 * Dispatches the swipe action first, suspends 300 ms, then shows the current millisecond timestamp
 * through the view model, the reverse order of notifyThenItemClick.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import kotlinx.coroutines.delay

// 发送滑动动作事件并延迟后通知
internal suspend fun sendSwipeActionThenNotify(
    vm: CloudCategoryTagVM,
    item: CategoryTagItem.AccountItem,
    index: Int,
    action: SwipeAction
) {
    dispatchSwipeAction(vm, item, index, action)
    delay(300)
    vm.showMessage(System.currentTimeMillis().toString())
}
