/*
 * Renders the settings screen: a collapsing header with back and customer-service icons and a
 * book-name title over a scrolling list, with every tap forwarded to the caller as a SaveEvent.
 * SettingUI collects the view model's StateFlows once per composition. It reads the book name
 * directly for the title and hands the other State holders on to the list builder. The toolbar's
 * collapse progress drives the title's size, padding, arrow opacity and whether tapping it does
 * anything.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import me.onebone.toolbar.CollapsingToolbarScaffold
import me.onebone.toolbar.ScrollStrategy
import me.onebone.toolbar.rememberCollapsingToolbarScaffoldState
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.SaveEvent
import com.ixterio.compose.ext.alphaClick
import unnamed.getStatusBarHeightDp

/**
 * 设置界面
 */
@ExperimentalMaterialApi
@Composable
fun SettingUI(onItemClick: (SaveEvent) -> Unit, vm: SettingVM) {
    // The context supplies the status-bar height for the top padding and is also passed to the
    // list builder.
    val context = LocalContext.current

    // These State objects are passed on unwrapped, so the list builder reads their current values
    // itself rather than receiving snapshots taken here.
    val itemState = vm.gridState.collectAsState()
    val headStateHolder = vm.infoState.collectAsState()
    // The same info state is delegated here so the title can read bookName directly, while
    // headStateHolder itself goes to the list.
    val headState by headStateHolder
    val memberState by vm.memberState.collectAsState()
    val awardCardUiState = vm.awardAdState.collectAsState()
    val awardAdUiStatus = vm.awardAdVisible.collectAsState()
    val awardAdTipStatus = vm.awardTipState.collectAsState()
    val toolbarState = rememberCollapsingToolbarScaffoldState()
    // Progress runs from 0 (collapsed) to 1 (expanded); the title's font size, padding and arrow
    // alpha below are all derived from it.
    val progress = toolbarState.toolbarState.progress
    // ExitUntilCollapsed makes list scrolling shrink the header first, down to its collapsed
    // height, before it scrolls off.
    CollapsingToolbarScaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = context.getStatusBarHeightDp())
            .background(SCThemeHolder.getColors().bg.page),
        state = toolbarState,
        scrollStrategy = ScrollStrategy.ExitUntilCollapsed,
        toolbarModifier = Modifier
            .background(SCThemeHolder.getColors().bg.page),
        toolbar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(74.dp)
                    .pin()
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 12.dp)
                    .pin(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back is only reported upward as SaveEvent.Back; the caller decides how to
                // navigate.
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .alphaClick {
                            onItemClick(
                                SaveEvent.Back
                            )
                        },
                    painter = painterResource(R.drawable.icon_cloud_nav_back),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        SCThemeHolder
                            .getColors()
                            .icon
                            .main
                    ),
                )
                // This icon sits at the far end of the 44dp row because the row uses SpaceBetween.
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .alphaClick {
                            // the customer-service entry (id 4 in the activity)
                            onItemClick(
                                SaveEvent(4)
                            )
                        },
                    painter = painterResource(DrawableResources.CommonIcons.customerService),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        SCThemeHolder
                            .getColors()
                            .icon
                            .main
                    ),
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .road(whenCollapsed = Alignment.CenterStart, whenExpanded = Alignment.BottomStart),
                contentAlignment = Alignment.BottomStart
            ) {
                // The title box is pinned to bottom-start when expanded and center-start when
                // collapsed. This row's bottom padding grows from 0dp (progress 1) to 11dp
                // (progress 0), lifting the text as the header shrinks.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = (11 * (1f - progress)).dp)
                        .alphaClick {
                            // only reacts while the title is (partly) expanded
                            if (progress > 0f) {
                                // At progress 0 the tap is swallowed, so the fully collapsed title
                                // never emits HeadClick.
                                onItemClick(
                                    SaveEvent.HeadClick
                                )
                            }
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Traced values: at progress 1 the title is 22sp with 24dp start padding; at
                    // 0.5 it is 19sp with 30dp; at 0 it is 16sp with 36dp. Width is capped at
                    // 308dp with a one-line ellipsis.
                    Text(
                        text = headState.bookName,
                        modifier = Modifier
                            .widthIn(max = 308.dp)
                            .padding(start = (24 + 12 * (1f - progress)).dp),
                        color = SCThemeHolder
                            .getColors()
                            .text
                            .title,
                        fontSize = (22 - 6 * (1f - progress)).sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The arrow's alpha equals progress, so it fades out fully when collapsed but
                    // still takes up its space in the row.
                    Image(
                        modifier = Modifier
                            .padding(start = 4.dp, bottom = 2.dp)
                            .alpha(progress),
                        painter = painterResource(R.drawable.icon_setting_bottom_arrow),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(
                            SCThemeHolder
                                .getColors()
                                .icon
                                .main
                        ),
                    )

                }

            }

        }
    ) {
        // The item list is built by SettingUiLazyColumnLambda from the context, the click callback
        // and the State holders collected above.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = SettingUiLazyColumnLambda(context, awardCardUiState, onItemClick, awardAdUiStatus,
                headStateHolder, awardAdTipStatus, itemState))
    }
}
