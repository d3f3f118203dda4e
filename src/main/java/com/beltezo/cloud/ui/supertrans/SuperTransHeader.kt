/*
 * Builds header controls for a screen: a filter button placed inside a parent Box, and the toolbar
 * item list. The toolbar list's contents depend on whether the view model reports a custom config.
 * Each item either opens a bottom sheet through a callback or dispatches a view-model event.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.widget.galre.GlareProjectToolBarItem
import com.ixterio.compose.ext.alphaClick
import unnamed.DrawableResources.CommonIcons
import unnamed.EventTracker6

@Composable
fun BoxScope.SuperTransHeaderFilter(onFilter: () -> Unit) {
    // Aligned to the bottom-end corner, then offset 16dp left and 37dp up. The background is white
    // at alpha 0x4D, about 30% opacity.
    Box(
        modifier = Modifier.size(32.dp, 24.dp).align(Alignment.BottomEnd)
            .offset((-16).dp, (-37).dp).background(Color(0x4DFFFFFF), RoundedCornerShape(16.dp))
            .alphaClick(onClick = onFilter), contentAlignment = Alignment.Center
    ) {
        Icon(
            painterResource(CommonIcons.filtered), "筛选", Modifier.size(16.dp), tint = Color.White
        )
    }
}

fun buildSuperTransHeaderMenuList(
    vm: SuperTransVM,
    showBottomSheetContent: (SuperTransVM.BottomSheetType) -> Unit
): List<GlareProjectToolBarItem> {
    // Without a custom config the order is more, calendar, search, add (four items); with one,
    // only calendar remains.
    return buildList {
        if (!vm.hasCustomConfig()) {
            add(
                GlareProjectToolBarItem(CommonIcons.more, R.drawable.ic_more_shadow, "更多", {
                    // The click is logged before the sheet opens and the view event after it, so
                    // both fire on every tap.
                    EventTracker6.logClickEvent("流水页_顶部功能栏_更多功能")
                    showBottomSheetContent(SuperTransVM.BottomSheetType.MORE)
                    EventTracker6.logView("流水页_更多功能浮层")
                })
            )
        }

        add(
            GlareProjectToolBarItem(CommonIcons.calender, R.drawable.ic_calender_shadow, "日历", {
                vm.dispatchEvent(SuperTransVM.EventNotify.ShowTemplates)
            })
        )
        if (!vm.hasCustomConfig()) {
            add(
                GlareProjectToolBarItem(CommonIcons.search, R.drawable.ic_search_shadow, "搜索", {
                    vm.dispatchEvent(SuperTransVM.EventNotify.ShowSearch)
                })
            )
            add(
                GlareProjectToolBarItem(CommonIcons.add, R.drawable.ic_add_shadow, "记一笔", {
                    vm.dispatchEvent(SuperTransVM.EventNotify.Refresh)
                })
            )
        }
    }
}
