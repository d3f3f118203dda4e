/*
 * Draws a bottom tab bar for choosing how a list is grouped, layered over arbitrary screen
 * content. Tabs with several choices open a panel of sub-options above the bar, with a dimmed
 * scrim behind it. SuperTransGroupByLayout keeps one piece of local state, the tab whose panel is
 * open. It also derives which tab owns the selected group, and every tap on a tab, panel row or
 * scrim goes through the private throttledClick modifier. Picking a group only closes the panel
 * and reports the choice through onGroupClick; the caller must pass the new group back as
 * currentGroup for the highlight and tick to move.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.data.SuperTransBottomGroup
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.Divider
import com.pritaro.ui.controls.StyledText
import com.pritaro.ui.foundation.icon.Icons
import com.ixterio.compose.components.DotBadge

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tabs with an empty children list are never drawn, so every visible tab has at least one child to
 * pick.
 */
@Composable
fun SuperTransGroupByLayout(
    items: List<SuperTransGroupByItem>,
    currentGroup: SuperTransBottomGroup? = null,
    onGroupClick: (SuperTransBottomGroup) -> Unit = {},
    content: @Composable () -> Unit = {}
) {

    // Recomputed when items or currentGroup change. It yields the first tab owning a child whose
    // group equals currentGroup, or null when no child matches.
    val currentIndexItem by remember(items, currentGroup) {
        derivedStateOf {
            items.find { item ->
                return@find item.children.any {
                    it.group == currentGroup
                }
            }
        }
    }

    // 正在收起或展开的键值
    var pendingIndexItem by remember {
        // Starts null, so the panel is closed on first composition. Tab taps set or toggle it;
        // scrim taps and panel row taps clear it.
        mutableStateOf<SuperTransGroupByItem?>(null)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // content is drawn first so the scrim, panel and tab bar stack on top of it.
        content.invoke()
        Column(
            modifier = Modifier.align(Alignment.BottomStart)
        ) {
            // The scrim and panel exist only while a tab is open. When none is open, the Column
            // holds just the divider and the tab bar.
            pendingIndexItem?.let {
                // The weight makes this Box take the height left above the tab bar, so the scrim
                // covers the content behind it.
                Box(
                    modifier = Modifier.weight(1f)
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.5f))
                            .throttledClick {
                                // Tapping outside the panel closes it without picking a group.
                                pendingIndexItem = null
                            }
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = SCTheme.cm.background().panel(),
                                shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
                            )
                            .clip(RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp))
                            .align(Alignment.BottomCenter),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // One 54dp row per child, each followed by an indented divider, including
                        // after the last row.
                        it.children.forEach { children ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(54.dp)
                                    .throttledClick {
                                        // The panel is closed before the callback runs, so it
                                        // disappears even if the caller ignores the choice.
                                        pendingIndexItem = null
                                        onGroupClick.invoke(children.group)
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Spacer(modifier = Modifier.width(24.dp))
                                Box(
                                    modifier = Modifier.fillMaxHeight(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    StyledText(
                                        text = children.text,
                                        textStyle = TextStyle(
                                            color = if (children.group == currentGroup) {
                                                SCTheme.cm.text().highlight()
                                            } else {
                                                SCTheme.cm.text().primary()
                                            }
                                        )
                                    )
                                    // Bold children are marked with a small dot badge at the
                                    // top-right of the text box, not with a heavier font.
                                    if (children.bold) {
                                        DotBadge(
                                            modifier = Modifier.align(Alignment.TopEnd),
                                            size = 6.dp,
                                            strokeWidth = 1.dp
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.weight(1f))
                                // Only the child equal to currentGroup gets the tick, matching the
                                // highlight color used for its text.
                                if (children.group == currentGroup) {
                                    Icon(
                                        painter = painterResource(id = Icons.Assist.tickIcon()),
                                        contentDescription = "已选择 ${children.text}",
                                        modifier = Modifier.size(24.dp),
                                        tint = SCTheme.cm.brand().main()
                                    )
                                }
                                Spacer(modifier = Modifier.width(16.dp))
                            }
                            Divider(
                                startIndent = 24.dp
                            )
                        }

                    }

                }

            }
            // Full-width divider separating the panel, or the content, from the tab bar.
            Divider()
            // The background is applied before navigationBarsPadding, so the panel color extends
            // under the system navigation bar while the tabs sit above it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = SCTheme.cm.background().panel()
                    )
                    .navigationBarsPadding(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each remaining tab gets an equal share of the width through weight(1f).
                items.filter { it.children.isNotEmpty() }.forEach { item ->
                    val isCurrentIndex by remember(item, currentIndexItem) {
                        derivedStateOf {
                            item == currentIndexItem
                        }
                    }
                    // The keys don't include pendingIndexItem, but derivedStateOf reads it as
                    // snapshot state, so this still updates when a panel opens or closes.
                    val isExpandIndex by remember(item, currentIndexItem) {
                        derivedStateOf {
                            item == pendingIndexItem
                        }
                    }
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp)
                            .throttledClick {
                                // A tab with several children toggles its own panel. Tapping a
                                // second multi-child tab while another is open switches the panel
                                // straight to it, because isExpandIndex is false for that tab. A
                                // single-child tab skips the panel and selects directly.
                                if (item.children.size > 1) {
                                    pendingIndexItem = if (isExpandIndex) null else item
                                } else {
                                    pendingIndexItem = null
                                    // first() cannot fail here because tabs without children were
                                    // filtered out above.
                                    onGroupClick.invoke(item.children.first().group)
                                }
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isCurrentIndex) {
                                // The selected tab shows the chosen child's text instead of its
                                // own label. For group keys starting with "TIME", 按 is prepended.
                                // If no child matches, it falls back to item.text.
                                item.children.find { it.group == currentGroup }?.let {
                                    StringBuilder().apply {
                                        if (it.group.key.startsWith("TIME")) {
                                            append("按")
                                        }
                                        append(it.text)
                                    }.toString()
                                } ?: item.text
                            } else {
                                // An unselected single-child tab is labelled with its only child's
                                // text, while a multi-child tab shows its own text.
                                if (item.children.size > 1) {
                                    item.text
                                } else {
                                    item.children.first().text
                                }
                            },
                            color = if (isCurrentIndex) {
                                // Color priority: the selected tab stays highlighted even while
                                // open, an open tab is primary, and any other tab is secondary.
                                SCTheme.cm.text().highlight()
                            } else {
                                if (isExpandIndex) {
                                    SCTheme.cm.text().primary()
                                } else {
                                    SCTheme.cm.text().secondary()
                                }
                            },
                            fontSize = if (isExpandIndex) {
                                // The open tab's label grows from 12sp to 14sp.
                                14.sp
                            } else {
                                12.sp
                            },
                            fontWeight = FontWeight.Medium
                        )
                        // Only multi-child tabs can open, so only they get the arrow.
                        if (item.children.size > 1) {
                            // Animates to 180 degrees while the panel is open and back to 0 when
                            // it closes.
                            val arrowRotation by animateFloatAsState(
                                targetValue = if (isExpandIndex) 180f else 0f, label = "triangleRotate"
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Icon(
                                painter = painterResource(id = Icons.Assist.triangleDownIcon()),
                                contentDescription = null,
                                modifier = Modifier.rotate(arrowRotation),
                                tint = if (isCurrentIndex) {
                                    SCTheme.cm.text().highlight()
                                } else {
                                    if (isExpandIndex) {
                                        SCTheme.cm.text().primary()
                                    } else {
                                        SCTheme.cm.text().secondary()
                                    }
                                }
                            )
                        }
                    }
                }
            }

        }
    }
}

/**
 * 带防抖功能的点击修饰符
 */
private fun Modifier.throttledClick(
    intervalMillis: Long = 300L,
    onThrottleClick: () -> Unit
): Modifier = composed {
    // 使用 remember 来维持状态直到配置更改
    val interactionSource = remember { MutableInteractionSource() }
    // composed gives each modified element its own flag, scope and job. Throttling is therefore
    // separate for every tab, row and scrim, not shared among them.
    var isClickEnabled by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    var throttleJob by remember { mutableStateOf<Job?>(null) }

    // indication = null removes the ripple. enabled stays true, so taps during the lockout still
    // reach this lambda and extend it.
    this.clickable(
        interactionSource = interactionSource,
        indication = null, // 可以根据需要设置点击效果
        enabled = true
    ) {
        // The flag gates only the callback; the lines after it run on every tap.
        if (isClickEnabled) {
            onThrottleClick()
        }

        // 立即更新状态以防止快速连续点击
        isClickEnabled = false
        
        // 取消之前的任务
        throttleJob?.cancel()
        
        // 在协程作用域内处理延时恢复
        throttleJob = scope.launch {
            // Every tap cancels and restarts the timer, so the lockout lasts intervalMillis after
            // the last tap, not the first. With the default of 300, taps at 0, 200 and 400 ms run
            // the callback only at 0, and clicks are re-enabled at 700 ms.
            delay(intervalMillis)
            // The job runs in the remembered composition scope, so leaving composition cancels it
            // along with the element's state.
            isClickEnabled = true
        }
    }
}
