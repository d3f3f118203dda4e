/*
 * Draws one 64.dp-wide tab for each page in the current pagerItems list. Tapping a tab launches an
 * animated scroll to that page in the given coroutine scope. A tab counts as selected when its
 * index equals pagerState.currentPage, so the highlight follows the pager's position rather than
 * the tap itself.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.beltezo.cloud.compose.widget.tabindicator.SuiTab
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.title2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.CoverPicturePagerItem
import unnamed.SCThemeHolder

private class PagerTabs (
    private val pagerItems: State<List<CoverPicturePagerItem>>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) { @Composable operator fun invoke() {
    pagerItems.value.forEachIndexed { index, page ->
        SuiTab(selected = index == pagerState.currentPage, onClick = {
            scope.launch { pagerState.animateScrollToPage(index) }
        }, modifier = Modifier.width(64.dp)) {
            if (index == pagerState.currentPage) {
                // The selected label uses title2, in white when the system is in dark theme and
                // black otherwise. Unselected labels use body with the theme's unselected text
                // color.
                title2(page.tab.title, style = TextStyle(color = if (isSystemInDarkTheme()) Color.White else Color.Black, fontWeight = FontWeight.Medium))
            } else {
                body(page.tab.title, style = TextStyle(color = SCThemeHolder.colors.text.unselected))
            }
        }
    }
}
}
