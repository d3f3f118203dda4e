/*
 * Builds a two-page premium screen: a tab bar above a horizontal pager, where the first page shows
 * membership content and the second shows the feature content. The page count comes from the tab
 * title list, and each tab title pairs with the page lambda at the same position in pageContent.
 * The state's page index sets the starting page and, through a launched effect, scrolls the pager
 * whenever that index changes. Membership bottom items can also scroll straight to the second
 * page, and the other callbacks are passed down to the child screens.
 */
package com.beltezo.cloud.ui.premiumfeature.cloudbook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.premiumfeature.bottombar.FeatureBottomUiState
import com.beltezo.cloud.ui.premiumfeature.cloudbook.state.PremiumFeatureScreenUiState
import com.beltezo.cloud.ui.premiumfeature.cloudbook.widget.BottomAdRewardNoticeBarModel
import com.pritaro.ui.controls.navigation.LazyTabBar
import com.pritaro.ui.controls.navigation.TabPagerLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun PremiumComplexFeatureScreen(
    screenUiState: PremiumFeatureScreenUiState,
    featureBottomUiState: FeatureBottomUiState,
    bottomAdRewardNoticeBarModel: BottomAdRewardNoticeBarModel? = null,
    openTargetUrl: (String) -> Unit,
    onMemberShipTabSelected: (Int) -> Unit,
    onClickListener: OnMerchantScreenClickListener
) {
    // This scope survives recompositions. The membership page uses it to start pager scrolls from
    // click callbacks, which are not composable contexts.
    val coroutineScope = rememberCoroutineScope()
    // pageCount is a lambda, so the pager reads the current title list size each time it needs it.
    // initialPage only applies on the first composition, and later index changes go through the
    // LaunchedEffect below.
    val pagerState = rememberPagerState(
        initialPage = screenUiState.getPageIndex(),
        pageCount = { screenUiState.getTabTitleList().size }
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TabPagerLayout(
            pageIndex = screenUiState.getPageIndex(),
            tabList = screenUiState.getTabTitleList(),
            pagerState = pagerState,
            tabContent = { tabListState, onTabSelected, pageIndex ->
                FeatureTabs(screenUiState, tabListState, onTabSelected, pageIndex)
            },
            pageContent = listOf(
                { MembershipContent(screenUiState, coroutineScope, pagerState, openTargetUrl, onMemberShipTabSelected) },
                { BananaFeatureContent(screenUiState, featureBottomUiState, bottomAdRewardNoticeBarModel, onClickListener) }
            )
        )
    }

    // The effect is keyed on the page index. If the state moves from page 0 to page 1, the effect
    // restarts and animates to page 1, while a recomposition with the same index does not run it
    // again.
    LaunchedEffect(screenUiState.getPageIndex()) {
        pagerState.animateScrollToPage(screenUiState.getPageIndex())
    }
}

@Composable
private fun BananaFeatureContent(
    screenUiState: PremiumFeatureScreenUiState,
    featureBottomUiState: FeatureBottomUiState,
    bottomAdRewardNoticeBarModel: BottomAdRewardNoticeBarModel?,
    onClickListener: OnMerchantScreenClickListener
) {
    PremiumBananaFeatureScreen(
        state = screenUiState.getBananaFeatureUiState(),
        featureBottomUiState = featureBottomUiState,
        bottomAdRewardNoticeBarModel = bottomAdRewardNoticeBarModel,
        onImageClickListener = onClickListener
    )
}

@Composable
private fun FeatureTabs(
    screenUiState: PremiumFeatureScreenUiState,
    tabListState: LazyListState,
    onTabSelected: (Int) -> Unit,
    pageIndex: Int
) {
    // The empty indicator and divider lambdas draw nothing under the tabs. SpaceBetween spreads
    // the titles across the width left after the 48dp side padding.
    LazyTabBar(
        modifier = Modifier
            .padding(start = 48.dp, end = 48.dp, top = 4.dp)
            .fillMaxWidth()
            .height(40.dp),
        tabList = screenUiState.getTabTitleList(),
        tabListState = tabListState,
        horizontalArrangement = Arrangement.SpaceBetween,
        pageIndex = pageIndex,
        onTabSelected = onTabSelected,
        indicator = { },
        divider = { }
    )
}

@Composable
private fun MembershipContent(
    screenUiState: PremiumFeatureScreenUiState,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
    openTargetUrl: (String) -> Unit,
    onMemberShipTabSelected: (Int) -> Unit
) {
    PremiumMembershipScreen(
        state = screenUiState.getMembershipUiState(),
        onBottomItemClick = { bottomItem ->
            // Some bottom items switch to the feature page instead of opening a link
            if (bottomItem.switchTab) {
                // Index 1 is the second entry of pageContent, the feature page. The call runs in
                // the remembered scope because animateScrollToPage suspends.
                coroutineScope.launch { pagerState.animateScrollToPage(1) }
            } else {
                openTargetUrl(bottomItem.targetUrl)
            }
        },
        onOpenUrl = { openTargetUrl(it) },
        onTabSelected = { onMemberShipTabSelected(it) }
    )
}
