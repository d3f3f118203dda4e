/*
 * Shows a scrollable single-choice list where each string in itemList becomes a 54dp row and the
 * row whose index equals selectPosition is drawn in the highlight color with a check image. A tap
 * reports the row's index and string through onItemClick. Each row throttles its own taps so that
 * a rapid burst delivers only the first one. Whenever selectPosition changes, the list scrolls so
 * that row is at the top. The preview sets up the preview theme in light and night modes but
 * places no content inside it.
 */
package com.ixterio.compose.components.dialog

import android.content.res.Configuration
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.R
import com.ixterio.compose.preview.SuiPreviewTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder

@Composable
fun ChoiceDialogScreen2(
    itemList: List<String>,
    selectPosition: Int = 0, onItemClick: (Int, String) -> Unit
) {
    // 1. state

    val size = itemList.size
    // Remembered so the scroll position survives recomposition and can be moved by the effect
    // below.
    val state = rememberLazyListState()

    // Keyed on selectPosition, so it runs on first composition and again only when the selection
    // changes. A negative position is clamped, so -1 scrolls to item 0.
    LaunchedEffect(selectPosition) {
        state.scrollToItem(maxOf(selectPosition, 0))
    }

    // 2. main view
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                SCThemeHolder.getColors().background().listBackground()
            ), state = state
    ) {
        // Rows are built by index, so the same index is used for highlighting, the divider check
        // and the click callback.
        items(itemList.size) { index ->
            val itemString = itemList[index]
            Row(
                Modifier
                    .height(54.dp)
                    .fillMaxWidth()
                    .composed {
                        // The ripple and the interaction source are created once per row and
                        // passed to clickable, which ties the press feedback to this row's taps.
                        val indication = ripple(color = Color.Unspecified)
                        val interactionSource = remember { MutableInteractionSource() }
                        val enabledThrottle = true
                        val throttleTime = 300L
                        composed {
                            // This state is remembered inside each row's modifier, so every row
                            // keeps its own throttle window and tapping one row does not block
                            // another.
                            var clicked by remember { mutableStateOf(false) }
                            val scope = rememberCoroutineScope()
                            var job by remember { mutableStateOf<Job?>(null) }
                            clickable(
                                interactionSource = interactionSource,
                                indication = indication,
                                enabled = true
                            ) {
                                // Trace: a tap at 0 ms is delivered and sets clicked. A tap at 200
                                // ms is dropped and restarts the delay, so clicked stays true
                                // until 500 ms. Only after that is the next tap delivered.
                                if (enabledThrottle) {
                                    // Only the first click within the throttle window is delivered
                                    if (!clicked) {
                                        onItemClick.invoke(index, itemString)
                                    }
                                    clicked = true
                                    // Cancelling the pending reset makes the 300 ms window count
                                    // from the latest tap instead of the first.
                                    job?.cancel()
                                    job = scope.launch {
                                        if (clicked) {
                                            delay(throttleTime)
                                            clicked = false
                                        }
                                    }
                                } else {
                                    onItemClick.invoke(index, itemString)
                                }
                            }
                        }
                    }
                    .padding(start = 24.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selection is a plain index comparison, so a selectPosition outside 0 until size
                // highlights no row.
                val isSelected = index == selectPosition
                Text(
                    text = itemString,
                    modifier = Modifier.weight(1f),
                    color = if (isSelected) SCThemeHolder.getColors().textColors().highlight()
                    else SCThemeHolder.getColors().textColors().normal(),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )



                // Only the selected row shows the check image; it has no content description.
                if (isSelected) {
                    Image(
                        painter = painterResource(R.drawable.ic_select_hook),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                    )
                }
            }
            // A divider follows every row except the last, so three items get dividers after index
            // 0 and index 1.
            if(index < itemList.size -1){
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp),
                    color = SCThemeHolder.getColors().background().divider(),
                    thickness = 0.5.dp,
                )
            }
        }
    }
}

@ExperimentalAnimationApi
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ChoiceDialogScreen2Preview2() {
    // The preview theme is given no content here, so both previews render nothing from this list.
    SuiPreviewTheme {

    }
}
