/*
 * Returns null for every index, whether or not the item is null, so all rows share one content
 * type.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

/**
 * 列表项的 contentType，始终为 null
 */
internal class IndexedItemContentType(val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        items[index]?.let { null }
}
