/*
 * Turns an item-based content type function into one taking a list index.
 */
package com.ixterio.cometengine.ui.screen

class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An index outside items throws.
        return contentType(items[index])
    }
}
