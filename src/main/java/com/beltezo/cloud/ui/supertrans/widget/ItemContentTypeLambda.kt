package com.beltezo.cloud.ui.supertrans.widget

/**
 * Maps an item index to the content type of the item at that index.
 */
class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items makes this lookup throw.
        return contentType(items[index])
    }
}
