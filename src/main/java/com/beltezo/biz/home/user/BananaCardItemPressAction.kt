package com.beltezo.biz.home.user

import androidx.compose.ui.geometry.Offset

internal class BananaCardItemPressAction(
    private val onTap: (String) -> Unit,
    private val item: BananaCardItem,
) {
    /**
     * The tap position is ignored. The callback receives only the item's title.
     */
    fun onPress(offset: Offset) {
        onTap(item.title)
    }
}
