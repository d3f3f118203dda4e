/*
 * Maps a grid index to the content type of items[index].
 */
package com.ixterio.cometengine.ui.screen

private class InlinedItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
