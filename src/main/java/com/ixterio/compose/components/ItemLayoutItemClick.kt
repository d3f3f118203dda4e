/*
 * Click handler that ignores the item it receives and always passes its stored bookItem to
 * onClick.
 */
package com.ixterio.compose.components

import unnamed.InfoItem

class ItemLayoutItemClick(
    private val onClick: (InfoItem) -> Unit,
    private val bookItem: InfoItem
) : (InfoItem) -> Unit {
    override fun invoke(item: InfoItem) {
        onClick(bookItem)
    }
}
