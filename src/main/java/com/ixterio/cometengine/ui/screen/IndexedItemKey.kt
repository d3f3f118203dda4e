/*
 * Maps an index to a list key by calling key with that index and its item.
 */
package com.ixterio.cometengine.ui.screen

private class IndexedItemKey(
    private val key: ((index: Int, item: Any) -> Any),
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
