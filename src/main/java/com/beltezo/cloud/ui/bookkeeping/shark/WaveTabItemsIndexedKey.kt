/*
 * Turns an (index, item) key lambda into an index-only one; the index must lie within items.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

class WaveTabItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
