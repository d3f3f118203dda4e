/*
 * Maps a list index to a content type, yielding null for every in-range index.
 */
package com.beltezo.cloud.ui.navigation

class ItemContentTypeLambda(
    val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null }
    }
}
