/*
 * Dispatches a swipe action for one row, waits 300 ms, then sends the view model a message holding
 * the current epoch milliseconds.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import kotlinx.coroutines.delay

suspend fun commonItemSwipe(
    vm: CloudCategoryTagVM,
    item: CategoryTagItem,
    index: Int,
    action: SwipeAction
) {
    dispatchSwipeAction(vm, item, index, action)
    delay(300)
    vm.showMessage(System.currentTimeMillis().toString())
}
