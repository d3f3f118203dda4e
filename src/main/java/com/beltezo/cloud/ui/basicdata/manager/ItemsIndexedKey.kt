/*
 * Adapts a key function that takes an index and an item into an index-only lookup by first
 * fetching the item from the list.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.TagManagerItemData as TagManagerItem

class ItemsIndexedKey(
    private val key: (Int, TagManagerItem) -> Any?,
    private val items: List<TagManagerItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
