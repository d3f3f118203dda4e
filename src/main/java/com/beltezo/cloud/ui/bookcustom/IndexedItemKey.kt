/*
 * Turns a key function of index and item into a function of index alone by looking the item up in
 * items.
 */
package com.beltezo.cloud.ui.bookcustom

class IndexedItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
