/*
 * Adapts a no-argument click callback to a tap handler that ignores the offset.
 */
package com.beltezo.biz.home.user

import androidx.compose.ui.geometry.Offset

internal class BananaCardPressAction(
    private val onClick: () -> Unit,
) {
    fun onPress(offset: Offset) {
        onClick()
    }
}
