/*
 * Adapts a key lambda that takes both position and item into a position-only key for the grid.
 */
package com.beltezo.cloud.ui.premiumfeature.details

class HeaderMenuItemsKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(position: Int): Any {
        return key(position, items[position])
    }
}
