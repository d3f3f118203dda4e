/*
 * Sets the view model's swipe item key to an empty string; swipeActionListener launches it in a
 * coroutine.
 */
package com.beltezo.cloud.ui.supertrans

internal suspend fun resetSwipeItemKey(vm: SuperTransVM) {
    vm.setSwipeItemKey("")
}
