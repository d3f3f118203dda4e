package com.beltezo.cloud.ui.supertrans.widget

/**
 * Maps an item index to the key of the item at that index.
 */
class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    /**
     * index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
