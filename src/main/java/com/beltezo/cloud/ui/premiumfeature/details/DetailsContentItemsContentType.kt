/*
 * Adapts a per-item contentType lambda into a position-based one by first looking up
 * items[position].
 */
package com.beltezo.cloud.ui.premiumfeature.details

class DetailsContentItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(position: Int): Any? {
        return contentType(items[position])
    }
}
