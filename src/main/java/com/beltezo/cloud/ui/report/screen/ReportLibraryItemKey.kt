/*
 * Builds a key for an index by passing the index and its element to key.
 */
package com.beltezo.cloud.ui.report.screen

private class ReportLibraryItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
