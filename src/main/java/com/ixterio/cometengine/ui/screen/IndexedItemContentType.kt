package com.ixterio.cometengine.ui.screen

/**
 * Every index maps to null, so all items share one content type.
 */
private class IndexedItemContentType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Only the lookup is done; items have no content type.
        items[index]
        return null
    }
}
