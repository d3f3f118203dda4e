/*
 * Turns a per-item key lambda into a position-based one by passing items[position] to it.
 */
package com.beltezo.cloud.ui.premiumfeature.details

class DetailsContentItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(position: Int): Any {
        return key(items[position])
    }
}
