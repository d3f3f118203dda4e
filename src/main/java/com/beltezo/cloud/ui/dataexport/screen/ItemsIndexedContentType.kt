/*
 * Gives null as the content type for every index; an out-of-range index still throws.
 */
package com.beltezo.cloud.ui.dataexport.screen

class ItemsIndexedContentType<T>(private val items: List<T>): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { _ -> null }
    }
}
