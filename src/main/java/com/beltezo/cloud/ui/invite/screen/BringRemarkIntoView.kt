@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.relocation.BringIntoViewRequester

/**
 * 让编辑框进入可见区域
 *
 */
suspend fun bringRemarkIntoView(requester: BringIntoViewRequester) = requester.bringIntoView()
