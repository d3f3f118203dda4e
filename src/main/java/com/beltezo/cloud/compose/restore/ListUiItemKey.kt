/*
 * Maps a lazy-list index to a key by applying key to that row.
 */
package com.beltezo.cloud.compose.restore

class ListUiItemKey(val key:(BookRestoreItemModel) -> Any?, val items: List<BookRestoreItemModel>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
