/*
 * Returns null for every position, whether the item is null or not, so all grid cells share one
 * content type.
 */
package com.beltezo.cloud.ui.premiumfeature.details

class HeaderMenuItemsContentType(private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(position: Int): Any? {
        return items[position]?.let { null }
    }
}
