/*
 * Reads items[index], which throws on an out-of-range index, then returns null as the content
 * type.
 */
package com.beltezo.cloud.ui.navigation

import unnamed.InfoItem

private class ItemsIndexedContentTypeLambda(
    private val items: List<InfoItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
