/*
 * Turns a key function that takes an index and an item into one that takes only an index, looking
 * up the item in items.
 */
package com.beltezo.cloud.ui.bookkeeping

import unnamed.BaseModel

class ItemsIndexedKeyLambda(
    private val key: (Int, BaseModel) -> Any,
    private val items: List<BaseModel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
