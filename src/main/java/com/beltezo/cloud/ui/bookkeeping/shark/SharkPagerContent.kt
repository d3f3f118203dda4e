/*
 * Draws one pager page as a full-size column on the theme's page background. The page's tab title
 * picks either the payout or the income model from the shared UI state. That model's two selected
 * ids and grouped list, plus the state's menu list, go to PageContent. The keyboard slot is added
 * below only when the grouped list is non-empty.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import unnamed.SCThemeHolder
import unnamed.SharkScreenUiState

/**
 * tabList needs an entry for every page index the pager can request, because the page title is
 * looked up by index.
 */
class SharkPagerContent(
    private val tabList: List<String>,
    private val count: Int,
    private val onItemClick: (String, String) -> Unit,
    private val keyBoard: @Composable ColumnScope.() -> Unit,
    private val uiState: State<SharkScreenUiState>
){
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        Column(
            modifier = Modifier
                .background(SCThemeHolder.colors.backgroundColors().pageBackground())
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The payout tab shows the payout model, every other tab the income model
            val pageModel = if (tabList[page] == TransPageType.ADD_PAYOUT_TRANS.pageTitle) {
                // Reading uiState.value during composition makes the page recompose whenever the
                // state changes.
                uiState.value.payoutPageModel
            } else {
                uiState.value.incomePageModel
            }
            PageContent(
                count,
                pageModel.firstSelectedId,
                pageModel.secondSelectedId,
                pageModel.listWithTitleMap,
                uiState.value.menuList,
                onItemClick
            )
            // An empty grouped list hides the keyboard, so a tab with no entries shows only
            // PageContent.
            if (pageModel.listWithTitleMap.isNotEmpty()) {
                keyBoard()
            }
        }
    }
}
