/*
 * Maps a lazy-list index to a content type by applying contentType to that row.
 */
package com.beltezo.cloud.compose.restore

class ListUiItemContentType(
    val contentType: (BookRestoreItemModel) -> Any?,
    val items: List<BookRestoreItemModel>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
