package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Stand-in: the easy-mode page body, built from the package's pieces: a top bar (back, the wave
 * tabs, the "自定义" button) over a pager with one page per tab (SharkPagerSection), each page
 * showing its category grid and [keyBoard].
 *
 * @param count columns of the category grid
 * @param onTabSelected told the page index on a tab click and whenever the pager settles on a page
 * @param onItemClick told (groupId, itemId) of a clicked grid item
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SharkScreen(
    count: Int,
    viewModel: SharkVM,
    selectedIndex: Int,
    tabList: List<String>,
    onTabSelected: (Int) -> Unit,
    onItemClick: (String, String) -> Unit,
    onCustomClick: () -> Unit,
    onBack: () -> Unit,
    keyBoard: @Composable ColumnScope.() -> Unit,
) {
    val uiState = viewModel.pickerState.collectAsState()
    val pageState = rememberPagerState(initialPage = selectedIndex) { tabList.size }
    val coroutineScope = rememberCoroutineScope()

    // A swipe changes the page without a tab click; the page reports it the same way.
    LaunchedEffect(pageState.currentPage) {
        onTabSelected(pageState.currentPage)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SCThemeHolder.colors.background.panel)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = DrawableResources.CommonIcons.back),
                contentDescription = "",
                modifier = with(NoRippleClickableModifier(true, true, onBack)) {
                    Modifier.size(24.dp).noRippleClickable()
                },
                tint = SCThemeHolder.colors.icon.normal
            )
            val tabItem = WaveTabItemContent(tabList, TabSelectedHandler(onTabSelected, coroutineScope, pageState), pageState)
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center
            ) {
                items(
                    tabList.size,
                    key = WaveTabItemsIndexedKey({ index, _ -> index }, tabList),
                    contentType = WaveTabItemsIndexedContentType(tabList)
                ) { index ->
                    tabItem(this, index)
                }
            }
            Row(
                modifier = Modifier.throttleClick(
                    remember { MutableInteractionSource() },
                    null,
                    true,
                    true,
                    300L,
                    CustomClickAction(onCustomClick)
                ),
                verticalAlignment = Alignment.CenterVertically,
                content = ComposableSingletonsSharkScreenKt.rowLambda
            )
        }
        SharkPagerSection(pageState, tabList, count, onItemClick, keyBoard, uiState).invoke()
    }
}
