/*
 * Passes the item's e() and g() values to the click callback and ignores the tap offset.
 */
package com.beltezo.biz.home.user

import androidx.compose.ui.geometry.Offset

internal class UserListItemPressAction(
    private val onClick: (Int, String) -> Unit,
    private val item: UserListItem,
) {
    fun onPress(offset: Offset) {
        onClick(item.e(), item.g())
    }
}
