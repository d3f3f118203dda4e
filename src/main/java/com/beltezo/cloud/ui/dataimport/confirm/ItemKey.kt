/*
 * Builds an item's key from its id, so an item with id 7 gets "Item[7]".
 */
package com.beltezo.cloud.ui.dataimport.confirm

import unnamed.ItemData

internal object ItemKey : (ItemData) -> Any {
    override fun invoke(item: ItemData): Any {
        return "Item[${item.id}]"
    }
}
