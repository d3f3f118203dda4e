/*
 * Returns a callback that launches a coroutine to store a reported key only when it differs from
 * the current swipeItemKey; an equal key does nothing.
 */
package com.beltezo.cloud.ui.supertrans

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun swipeKeyChangeListener(
    swipeItemKey: String,
    scope: CoroutineScope,
    vm: SuperTransVM
): (String) -> Unit = { key: String ->
    if (swipeItemKey != key) {
        scope.launch {
            setSwipeKeyAsync(vm, key)
        }
    }
}
