/*
 * Returns the handler for a swipe action on an item. It runs handleSwipeAction directly, then
 * launches a coroutine in the given scope that clears the view model's swipe item key. The
 * clearing therefore starts only after the action has been handled.
 */
package com.beltezo.cloud.ui.supertrans

import com.beltezo.cloud.ui.supertrans.widget.SwipeAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.TransItem as GroupChildItem
import unnamed.TransItem

internal fun swipeActionListener(
    vm: SuperTransVM,
    groupChildItem: GroupChildItem,
    scope: CoroutineScope
): (SwipeAction) -> Unit = { action: SwipeAction ->
    handleSwipeAction(vm, groupChildItem as TransItem, action)
    scope.launch {
        resetSwipeItemKey(vm)
    }
}
