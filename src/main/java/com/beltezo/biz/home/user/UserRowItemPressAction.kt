/*
 * Passes the whole row item to the click callback and ignores the tap offset.
 */
package com.beltezo.biz.home.user

import androidx.compose.ui.geometry.Offset

internal class UserRowItemPressAction(
    private val onClick: (UserRowItem) -> Unit,
    private val item: UserRowItem,
) {
    fun onPress(offset: Offset) {
        onClick(item)
    }
}
