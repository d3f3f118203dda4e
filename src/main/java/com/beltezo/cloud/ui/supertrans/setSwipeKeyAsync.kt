package com.beltezo.cloud.ui.supertrans

/**
 * Suspending wrapper that stores the given key as the view model's swipe item key.
 */
internal suspend fun setSwipeKeyAsync(
    vm: SuperTransVM,
    key: String
) {
    vm.setSwipeItemKey(key)
}
