/*
 * Turns a per-item key function into an index lookup by applying it to items[index].
 */
package com.beltezo.cloud.ui.dataimport.confirm

import unnamed.ItemData

class ItemKeyAt(
    private val key: (ItemData) -> Any,
    private val items: List<ItemData>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
