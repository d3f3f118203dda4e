/*
 * Renders one tab of a horizontal tab row inside a lazy list. The invoke operator looks up the tab
 * label at the given index and wraps it in a fixed-height box with a throttled click handler that
 * shows no ripple. It then picks the label's styling from the pager state. A click only reports
 * the index through onTabSelected, and nothing here moves the pager. The selected page shows a
 * larger primary-colored label with an underline image, and every other page shows a smaller
 * secondary-colored label.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.title1
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder
import unnamed.isCurrentPage

/**
 * Every index passed to invoke must be valid for items, or the label lookup throws.
 */
class WaveTabItemContent(
    private val items: List<String>,
    private val onTabSelected: (Int) -> Unit,
    private val pageState: PagerState
) {
    /**
     * Runs once per lazy item with taskScope as its receiver, and index selects both the label and
     * the page it is compared against.
     */
    @Composable
    operator fun invoke(taskScope: LazyItemScope, index: Int) = with(taskScope) {
        val it = this@WaveTabItemContent.items[index]
        Box(
            modifier = Modifier
                .height(40.dp)
                .padding(horizontal = 16.dp)
                .composed {
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        val throttleTime = 300L
                        val enabledThrottle = true
                        // No ripple; repeated clicks within the throttle window are ignored
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true
                        ) {
                            if (enabledThrottle) {
                                // Only the first click of a burst is reported. For example, a
                                // click at 0 ms fires, and a click at 200 ms is swallowed but
                                // restarts the timer, so the flag clears at 500 ms rather than at
                                // 300 ms.
                                if (!clicked) {
                                    onTabSelected(index)
                                }
                                clicked = true
                                // Cancelling the pending timer means only the latest click's timer
                                // can clear the flag.
                                job?.cancel()
                                job = scope.launch {
                                    if (clicked) {
                                        delay(throttleTime)
                                        clicked = false
                                    }
                                }
                            } else {
                                onTabSelected(index)
                            }
                        }
                    }
                },
            contentAlignment = Alignment.TopCenter
        ) {
            // The styling follows pageState rather than the click, so a tab looks selected only
            // once the pager reports its index as current.
            if (pageState.isCurrentPage(index)) {
                title1(
                    it,
                    Modifier
                        .width(40.dp)
                        .offset(y = 7.dp),
                    TextStyle(color = SCThemeHolder.colors.text.primary)
                )
                // The underline is offset below the title so that it sits near the bottom of the
                // 40 dp box.
                Image(
                    painter = painterResource(id = R.drawable.ic_shark_tab_bottom_line),
                    contentDescription = null,
                    modifier = Modifier.offset(y = 27.5.dp)
                )
            } else {
                body(
                    it,
                    Modifier
                        .width(28.dp)
                        .offset(y = 10.dp),
                    TextStyle(color = SCThemeHolder.colors.text.secondary)
                )
            }
        }
    }
}
