package com.pritaro.ui.controls

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Check box sizes: the box, its check mark, the touch padding around it, the border width and the
 * corner radius (see CheckBox).
 */
enum class CheckBoxSize(
    val checkboxSize: Dp,
    val checkBoxImgSize: Dp,
    val checkboxInnerPadding: Dp,
    val checkboxBorderWidth: Dp,
    val checkboxCornerRadius: Dp,
) {
    Small(16.dp, 12.dp, 2.dp, 1.dp, 4.dp),
    Normal(20.dp, 16.dp, 2.dp, 1.5.dp, 6.dp);

    companion object {
        val Default = Normal
    }
}
