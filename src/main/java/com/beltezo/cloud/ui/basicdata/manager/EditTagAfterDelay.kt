/*
 * Waits 200 ms in the calling coroutine, then switches to the main thread to run editTagSelection,
 * which starts activities.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.TagManagerItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun TagManagerActivity.editTagAfterDelay(tag: Any, data: TagManagerItemData) {
    delay(200)
    withContext(Dispatchers.Main) {
        editTagSelection(tag, data)
    }
}
