/*
 * Draws a wheel-style picker: a Done row, a divider, then a five-row window over a list padded
 * with blank rows so that any entry can sit in the middle row. The lazy list's scroll state drives
 * both the highlight of the centred row and the index reported on Done. An effect snaps the list
 * to the nearest whole row once scrolling stops. Shadow paints gradient bands above and below the
 * centre row, and a preview renders the screen in light and night modes.
 */
package com.ixterio.compose.components.dialog

import android.content.res.Configuration
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.preview.SuiPreviewTheme
import unnamed.SCThemeHolder
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Every row and the Done bar share this height; the window is five of these, and snapping compares
 * the scroll offset against half of it.
 */
private val itemHeight = 44.dp
private val shadowHeight = 10.dp
private val selectedFontSize = 18.sp
private val normalFontSize = 14.sp

// number of empty items padded before and after the data
private const val wheelDialogPageSize = 2
/**
 * With two blank rows padded on each side and five rows visible, the middle row is always the
 * third visible one.
 */
private const val visibleItemCount = 5

/**
 * selectIndex and the value passed to onSelectDone are positions in dataList, not in the padded
 * list.
 */
@Composable
fun WheelDialogScreen(dataList: List<String>, selectIndex: Int = 0, onSelectDone: (Int) -> Unit) {
    val items = dataList.toMutableList()
    // add 2 empty items so the first and last items can scroll to the center
    items.addAll(0, (0 until wheelDialogPageSize).map { "" })
    // For a three-entry dataList, items becomes seven entries: two blanks, the three values, then
    // two blanks.
    items.addAll(items.size, (0 until wheelDialogPageSize).map { "" })
    val rowState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Reading the offset here makes it a key of the snap effect below, so that effect restarts
    // whenever the offset or the scrolling flag changes and then checks the current state.
    val scrollCompleteFlag = rowState.firstVisibleItemScrollOffset
    // Half a row in pixels is the snap threshold; at density 2 a 44dp row is 88px, so this is
    // 44px.
    val halfItemHeightPx = with(LocalDensity.current) {
        (itemHeight / 2).toPx()
    }

    // Making selectIndex the first visible padded row puts dataList[selectIndex] in the middle
    // row, because two blanks precede data index 0.
    LaunchedEffect(key1 = selectIndex, block = {
        rowState.scrollToItem(selectIndex)
    })

    // once scrolling stops, snap to the nearest item
    LaunchedEffect(key1 = scrollCompleteFlag, key2 = rowState.isScrollInProgress, block = {
        snapshotFlow { rowState }
            .filter { !it.isScrollInProgress }
            .map { it.firstVisibleItemScrollOffset }
            .filter { it > 0 }
            .collect {
                // At density 2, an offset of 50px means more than half of the top row has scrolled
                // away, so the list moves on to the next row, while 30px rolls back to the current
                // one; offsets of 0 are filtered out above, so an aligned list does not snap
                // again.
                val index = if (it >= halfItemHeightPx) {
                    rowState.firstVisibleItemIndex + 1
                } else {
                    rowState.firstVisibleItemIndex
                }
                // The animated scroll runs in the composition scope, so it is not cancelled when
                // its own scrolling changes the keys and restarts the effect.
                scope.launch {
                    rowState.animateScrollToItem(index)
                }
            }
    })

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight)
            .padding(end = 16.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Text(
            text = "完成",
            modifier = Modifier.alphaClick(enabledThrottle = true) {
                // The first visible index equals the dataList index of the centred row, since the
                // two leading blanks shift padded indices by two.
                onSelectDone(rowState.firstVisibleItemIndex)
            },
            color = SCThemeHolder.colors.textColors().accent(),
            fontSize = 14.sp
        )
    }


    Divider(color = SCThemeHolder.colors.surfaceColors().divider(), thickness = 0.5.dp)

    // The Box stacks the list and the shadow overlay in the same five-row window, with the overlay
    // drawn on top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(itemHeight * visibleItemCount),
        contentAlignment = Alignment.Center
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = rowState,
        ) {
            items(items.size) {
                // A row is highlighted when it sits two below the first visible row, which is the
                // middle of the five.
                val selectedItem = rowState.firstVisibleItemIndex + wheelDialogPageSize == it
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = items[it],
                        color = if (selectedItem) {
                            SCThemeHolder.colors.textColors().primary()
                        } else {
                            SCThemeHolder.colors.textColors().secondary()
                        },
                        fontSize = if (selectedItem) selectedFontSize else normalFontSize
                    )
                }
            }
        }
        // This column is 10 + 44 + 10 = 64dp tall and centred in the window, so its two bands sit
        // against the top and bottom edges of the middle row.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Shadow()
            Spacer(modifier = Modifier.height(itemHeight))
            Shadow(true)

        }
    }
}

/**
 * Paints a 10dp vertical gradient from transparent to a slightly darkened bottom-sheet colour;
 * reverse flips it so the dark end is at the top, next to the centre row.
 */
@Composable
private fun Shadow(reverse: Boolean = false) {
    val bottomSheetColor = SCThemeHolder.colors.surfaceColors().bottomSheet()
    // Multiplying each RGB channel by 0.9375 darkens the colour by 6.25% while keeping its alpha.
    val widthColorMask = 0.9375f
    val colors = listOf(
        Color.Transparent,
        Color.Transparent,
        bottomSheetColor.copy(
            red = bottomSheetColor.red * widthColorMask,
            green = bottomSheetColor.green * widthColorMask,
            blue = bottomSheetColor.blue * widthColorMask
        )
    )
    Divider(
        modifier = Modifier
            .height(shadowHeight)
            .background(
            brush = Brush.verticalGradient(
                if (reverse) colors.reversed() else colors
            )
        ),
        color = Color.Transparent
    )
}

/**
 * Renders the screen with three entries in both the default and the night UI mode.
 */
@ExperimentalAnimationApi
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun BottomSelectDialogPreview() {
    SuiPreviewTheme {
        WheelDialogScreen(dataList = listOf("1", "2", "3"), onSelectDone = {})
    }
}
