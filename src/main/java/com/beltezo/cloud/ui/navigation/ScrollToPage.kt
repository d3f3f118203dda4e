/*
 * Extension that animates a pager to the given index by delegating to animateScrollToPage.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.pager.PagerState

suspend fun PagerState.animateScrollToIndex(index:Int){
    this.animateScrollToPage(index)
}
