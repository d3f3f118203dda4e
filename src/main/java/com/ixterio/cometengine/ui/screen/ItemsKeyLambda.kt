/*
 * Turns an item-based key function into one taking a list index.
 */
package com.ixterio.cometengine.ui.screen

class ItemsKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
