package com.pritaro.ui.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The text wheel in the form the robot time screens call it: [items] as labels, [selected] the
 * initial index, [infinite] for a cyclic wheel, and [onSelected] given the chosen index.
 */
@Composable
fun WheelView(
    modifier: Modifier = Modifier,
    infinite: Boolean = false,
    selected: Int = 0,
    items: List<String>,
    onSelected: (Int) -> Unit,
) = SimpleTextWheelView(modifier, infinite, selected, items) { index, _ -> onSelected(index) }
