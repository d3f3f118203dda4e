/*
 * Suspends while the requester scrolls its attached composable into view, so it must be called
 * from a coroutine.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.relocation.BringIntoViewRequester

internal suspend fun scrollToField(bringIntoViewRequester: BringIntoViewRequester) {
    bringIntoViewRequester.bringIntoView()
}
