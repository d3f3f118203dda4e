/*
 * Renders one tab of a strip tied to a pager: tapping a tab animates the pager to that tab's
 * index. The selected tab shows a highlighted, medium-weight name above an indicator made of an
 * animated vector and a fading shadow image, and the other tabs show a plain secondary-colored
 * name. A shared boolean state decides whether the indicator plays its animation or appears
 * already finished.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunReportApi
import com.ixterio.compose.ext.noRippleClickable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppTheme
import com.pritaro.ui.utils.isPageSelected

/**
 * All tabs share the pager state and coroutine scope, so a tap on any tab drives the same pager;
 * the delegate state is only read here.
 */
internal class ReportFormItemContent(
    private val items: List<YunReportApi.ReportForm>,
    private val coroutineScope: CoroutineScope,
    private val pageState: PagerState,
    private val isPageChangedDelegate: MutableState<Boolean>,
    private val image: AnimatedImageVector
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must be within items, or the lookup throws.
        val item = items[index]

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(IntrinsicSize.Max)
                .noRippleClickable {
                    // animateScrollToPage suspends, so it is launched in the shared scope instead
                    // of being run in the click callback.
                    coroutineScope.launch {
                        pageState.animateScrollToPage(index)
                    }
                }
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (pageState.isPageSelected(index)) {
                // Remembered inside the selected branch, so it is dropped when the tab loses
                // selection and rebuilt on the next selection. With the delegate false it starts
                // true and the indicator appears finished; with the delegate true it starts false,
                // and the side effect below flips it so the animation plays.
                val isPageChanged = remember {
                    mutableStateOf(!isPageChangedDelegate.value)
                }

                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = item.name,
                    color = AppTheme.colors.highlight.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )

                Box(
                    modifier = Modifier
                        .size(32.dp, 12.dp)
                        .offset(y = (-4).dp),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The painter animates toward its end frame once the flag is true; a flag that
                    // starts true shows the end frame at once.
                    Image(
                        painter = rememberAnimatedVectorPainter(image, isPageChanged.value),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )

                    // Fades the shadow from 0 to 1 over 300 ms when the flag flips; a flag that
                    // starts true gives alpha 1 with no fade.
                    val alpha by animateFloatAsState(
                        targetValue = if (isPageChanged.value) 1f else 0f,
                        animationSpec = tween(300, easing = FastOutSlowInEasing),
                        label = "tabSwitch"
                    )

                    Image(
                        painter = painterResource(R.drawable.indicator_tab_book_keeping_shadow),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        alpha = alpha
                    )
                }

                // SideEffect runs after composition, so the first frame is drawn with the start
                // value before the flag turns true; later writes of true change nothing.
                SideEffect {
                    coroutineScope.launch {
                        isPageChanged.value = true
                    }
                }
            } else {
                Text(
                    text = item.name,
                    color = AppTheme.colors.content.textSecondary,
                    fontSize = 14.sp
                )
            }
        }
    }
}
