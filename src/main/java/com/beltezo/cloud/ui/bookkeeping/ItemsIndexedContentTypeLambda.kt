/*
 * Maps a list index to the simple class name of the item at that index, for use as a content type.
 */
package com.beltezo.cloud.ui.bookkeeping

import unnamed.BaseModel

class ItemsIndexedContentTypeLambda(
    private val items: List<BaseModel>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return item::class.simpleName
    }
}
