/*
 * Turns a per-item key function into a per-index one over a fixed list.
 */
package com.beltezo.cloud.ui.dataexport.screen

private class ItemKeyAt(
    private val key: (Any? /* item */) -> Any?,
    private val items: List<Any?>
) : (/* index */ Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
