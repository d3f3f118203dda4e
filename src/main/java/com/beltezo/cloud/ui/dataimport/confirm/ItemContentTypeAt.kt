/*
 * Turns a per-item contentType function into an index lookup by applying it to items[index].
 */
package com.beltezo.cloud.ui.dataimport.confirm

import unnamed.ItemData

class ItemContentTypeAt(
    private val contentType: (ItemData) -> Any,
    private val items: List<ItemData>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
