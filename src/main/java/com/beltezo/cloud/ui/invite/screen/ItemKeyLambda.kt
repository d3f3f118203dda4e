package com.beltezo.cloud.ui.invite.screen

/**
 * Maps an item index to the key of the item at that index.
 */
class ItemKeyLambda(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * The index must be within items, or the list lookup throws. The key is computed on every
     * call.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
