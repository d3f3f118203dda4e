package com.beltezo.cloud.ui.basicdata.manager

import unnamed.TagManagerItemData as TagManagerItem

/**
 * Every row reports the same null content type, so all rows share one type.
 */
class ItemsIndexedContentType(
    private val items: List<TagManagerItem>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
