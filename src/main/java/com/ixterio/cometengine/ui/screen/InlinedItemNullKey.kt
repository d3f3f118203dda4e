/*
 * Key function that returns null for every item it is given.
 */
package com.ixterio.cometengine.ui.screen

private object InlinedItemNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
