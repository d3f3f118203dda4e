/*
 * Key function that looks up items[index] and passes the index and that item to key.
 */
package com.beltezo.cloud.ui.navigation

import unnamed.InfoItem

private class ItemsIndexedKeyLambda(
    private val key: (Int, InfoItem) -> Any,
    private val items: List<InfoItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
