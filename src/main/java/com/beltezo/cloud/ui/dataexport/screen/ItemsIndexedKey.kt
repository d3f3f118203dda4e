/*
 * Turns an (index, item) key function into an index-only lookup by first fetching items[index].
 */
package com.beltezo.cloud.ui.dataexport.screen

class ItemsIndexedKey<T>(private val key: (index: Int, item: T) -> Any, private val items: List<T>): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
