package com.beltezo.cloud.ui.invite.screen

/**
 * Maps an item index to the content type of the item at that index.
 */
class ItemContentTypeLambda(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * The index must be within items, or the list lookup throws. The type is computed on every
     * call.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
