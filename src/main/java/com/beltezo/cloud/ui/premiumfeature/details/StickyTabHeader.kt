/*
 * Draws the sticky tab bar with a slide-and-fade animation, shown only while the shared line-tab
 * flag is true. Tab names come from the page info resources in list order. Tapping tab i launches
 * a coroutine that animates the list to item i + 2, then sets the user-click flag and the selected
 * index. The flag stops ScrollTabSyncCollector from deriving the tab from scroll position, so the
 * tapped tab stays selected after the scroll ends.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.PremiumFeatureDetailsPageInfo

internal class StickyTabHeader(private val showLineTabState: MutableState<Boolean>,
                      private val vm: PremiumFeatureDetailsVM,
                      private val tabSelectedIdxState: MutableState<Int>,
                      private val scope: CoroutineScope,
                      private val lazyListState: LazyListState,
                      private val clickOffsetDp: Int,
                      private val userClickButtonState: MutableState<Boolean>,
                      private val pageInfoState: State<PremiumFeatureDetailsPageInfo>) {
    @Composable
    operator fun invoke(stickyHeaderScope: LazyItemScope) {
        AnimatedVisibility(
            visible = showLineTabState.value,
            enter = slideInVertically() + fadeIn(),
            exit = slideOutVertically() + fadeOut()
        ) {
            // The negative offset makes the scroll stop with the target item clickOffsetDp pixels
            // below the top of the list.
            HeaderTabBar(
                vm,
                pageInfoState.value.resources.map { it.name },
                { index ->
                    scope.launch {
                        //由于吸顶item要另占一个索引(共2个)，所以使用索引加2
                        lazyListState.animateScrollToItem(
                            index + 2,
                            -clickOffsetDp
                        )
                        //设置用户点击过按钮，这样ScrollTabSyncCollector.emit中的position根据userClickButton更新
                        userClickButtonState.value = true
                        // These writes run only after animateScrollToItem returns. If the
                        // coroutine is cancelled mid-scroll, neither write happens and scrolling
                        // keeps driving the selected tab.
                        tabSelectedIdxState.value = index
                    }
                },
                tabSelectedIdxState
            )
        }
    }
}
