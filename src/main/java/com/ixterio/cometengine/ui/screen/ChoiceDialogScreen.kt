/*
 * Renders a full-width list of selectable action rows for a choice dialog, optionally followed by
 * a spaced cancel row. Each row gets a ripple click guarded by its own short-lived lock, so taps
 * arriving in quick succession invoke the callback once. Item taps go to onItemClick with the
 * tapped ActionItem, and the cancel row goes to onCloseDialog. The two private previews render the
 * screen with an empty list in light and dark mode.
 */
package com.ixterio.cometengine.ui.screen

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import kotlinx.coroutines.delay
import unnamed.CulEngineThemeColors

/**
 * The LazyColumn, Spacer and cancel Row are emitted as siblings with no wrapping layout, so how
 * they stack depends on the caller's parent layout.
 */
@Composable
fun ChoiceDialogScreen(
    onCloseDialog: () -> Unit,
    itemList: List<ActionItem>,
    hasCancel: Boolean,
    onItemClick: (ActionItem) -> Unit
) {
    // Read once here and reused for the surface, background and cancel text colors.
    val colors = CulEngineThemeColors.colors
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.getSurfaceColor()),
    ) {
        // itemsIndexed is used rather than items because the index decides whether a divider
        // follows the row.
        itemsIndexed(
            items = itemList,
            itemContent = { index, item ->
                val itemColors = CulEngineThemeColors.colors
                Row(
                    modifier = Modifier
                        .height(54.dp)
                        .fillMaxWidth()
                        .composed {
                            // Ripple click that ignores further clicks for 300 ms after each click
                            val indication = ripple(color = Color.Unspecified)
                            // Remembered in the outer composed block so the clickable keeps the
                            // same interaction source across recompositions triggered by the
                            // clicked flag.
                            val interactionSource = remember { MutableInteractionSource() }
                            composed {
                                // Per-row lock flag, remembered separately for each composed
                                // element, so locking one row leaves the others enabled.
                                var clicked by remember { mutableStateOf(false) }
                                // Keyed on clicked, so the effect restarts on every change; it
                                // only waits when the flag has just turned true. Example: a tap at
                                // 0 ms locks the row, a tap at 100 ms is ignored, and the row
                                // unlocks at 300 ms.
                                LaunchedEffect(clicked) {
                                    if (clicked) {
                                        delay(300L)
                                        // The effect only reaches this line when clicked is true,
                                        // so the toggle always resets it to false and re-enables
                                        // the row.
                                        clicked = !clicked
                                    }
                                }
                                clickable(
                                    interactionSource = interactionSource,
                                    indication = indication,
                                    enabled = !clicked
                                ) {
                                    // Set before the callback so the row is already disabled if
                                    // onItemClick triggers recomposition.
                                    clicked = true
                                    onItemClick(item)
                                }
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(text = item.title, color = itemColors.primaryText(), fontSize = 16.sp)
                }
                if (index < itemList.size - 1) {
                    // Only drawn between rows. With three items, dividers follow indexes 0 and 1
                    // but not the last row, and an empty list draws none.
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = itemColors.getDividerColor(),
                        thickness = 0.5.dp
                    )
                }
            }
        )
    }
    // When false, only the item list is emitted, with no gap and no cancel row.
    if (hasCancel) {
        // An 8 dp strip in the background color, visually separating the cancel row from the
        // surface-colored list.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(colors.getBackgroundColor())
        )
        Row(
            modifier = Modifier
                .height(54.dp)
                .fillMaxWidth()
                .background(colors.getSurfaceColor())
                .composed {
                    // Ripple click that ignores further clicks for 300 ms after each click
                    val indication = ripple(color = Color.Unspecified)
                    val interactionSource = remember { MutableInteractionSource() }
                    // Same lock scheme as the item rows, with its own clicked state for the cancel
                    // row.
                    composed {
                        var clicked by remember { mutableStateOf(false) }
                        LaunchedEffect(clicked) {
                            if (clicked) {
                                delay(300L)
                                clicked = !clicked
                            }
                        }
                        clickable(
                            interactionSource = interactionSource,
                            indication = indication,
                            enabled = !clicked
                        ) {
                            clicked = true
                            onCloseDialog()
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = "取消",
                color = colors.primaryText(),
                fontSize = 16.sp
            )
        }
    }
}


/**
 * Empty list with hasCancel true, so only the spacer and cancel row are visible; the two Preview
 * annotations render it in default and night mode.
 */
@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ChoiceDialogScreen1Preview() {
    CulPreviewTheme {
        ChoiceDialogScreen(
            onCloseDialog = {},
            itemList = emptyList(),
            hasCancel = true,
            onItemClick = {}
        )
    }
}

/**
 * Empty list with hasCancel false, so the screen produces an empty LazyColumn and no cancel row.
 */
@ExperimentalAnimationApi
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ChoiceDialogScreen1Preview2() {
    CulPreviewTheme {
        ChoiceDialogScreen(
            onCloseDialog = {},
            itemList = emptyList(),
            hasCancel = false,
            onItemClick = {}
        )
    }
}
