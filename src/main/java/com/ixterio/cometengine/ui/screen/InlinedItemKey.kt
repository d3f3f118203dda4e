/*
 * Maps a grid index to the caller's key for items[index].
 */
package com.ixterio.cometengine.ui.screen

private class InlinedItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
