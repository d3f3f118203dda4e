/*
 * Turns a per-item content-type function into a per-index one over a fixed list.
 */
package com.beltezo.cloud.ui.dataexport.screen

private class ItemContentTypeAt(
    private val contentType: (Any? /* item */) -> Any?,
    private val items: List<Any?>
) : (/* index */ Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
