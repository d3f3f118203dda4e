package com.pritaro.ui.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tag heights and text paddings: Small goes with caption2 text, Normal with caption1 (see Tag).
 */
enum class TagSize(val height: Dp, val paddingValues: PaddingValues) {
    Small(16.dp, PaddingValues(horizontal = 4.dp)),
    Normal(20.dp, PaddingValues(horizontal = 6.dp));
}
