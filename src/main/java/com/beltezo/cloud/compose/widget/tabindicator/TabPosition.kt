package com.beltezo.cloud.compose.widget.tabindicator

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Where one tab sits in a SuiTabRow: its left edge and its width. SuiTabRow builds the list; the
 * indicator offsets of SuiTabRowDefaults read it (SuiTabRow and the cover page name it
 * SuiTabPosition and PagerTabPosition).
 */
@Immutable
class TabPosition(val left: Dp, val width: Dp) {
    val right: Dp get() = left + width
}
