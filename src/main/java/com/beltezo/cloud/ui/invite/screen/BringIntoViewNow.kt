/*
 * Asks the requester to scroll its attached content into view, suspending the caller until the
 * request finishes.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester

/** 立即滚动到可见区域 */
private suspend fun bringIntoViewNow(requester: BringIntoViewRequester) {
    requester.bringIntoView()
}
