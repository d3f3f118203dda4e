/*
 * Draws one pager tab label per index and styles it by whether that index is the pager's current
 * page. It attaches a click modifier built from the shared scope, the pager state and the index.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.StyledText

import kotlinx.coroutines.CoroutineScope
// pagerTabThrottleClick (absent) stands in the navigation package under this name, same arguments
import com.beltezo.cloud.ui.navigation.noRippleClickableModifier

class IndexedTabContent(
  val item:List<SuperTransSearchPageItem>,
  val pagerState: PagerState,
  val scope:CoroutineScope,
) {
  @Composable
  fun renderTab(itemScope: LazyItemScope, index: Int) {
    // Throws if index is outside the item list, so callers must pass indices below item.size.
    val item = item[index]
    val name = item.type.title
    // Selection follows pagerState.currentPage, so with currentPage 2 only the tab at index 2 gets
    // the selected color and medium weight.
    val color = if(index==pagerState.currentPage)
      SCTheme.colors.tab.selected
    else SCTheme.colors.tab.unselected
    val fontweight = if(index==pagerState.currentPage)
      FontWeight.Medium
    else FontWeight.Normal

    val style = TextStyle(color =color , fontSize = 14.sp, fontWeight = fontweight)
    // composed supplies a composition context, so the composable click modifier factory can run
    // for each element it modifies.
    StyledText(text = name, modifier = Modifier
      .fillMaxHeight()
      .composed { noRippleClickableModifier(enabled = true, enabledThrottle = true, coroutineScope = scope, pagerState = pagerState, index = index) }
      .padding(horizontal = 8.dp), textStyle = style)
  }
}
