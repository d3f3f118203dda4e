/*
 * Maps an index to a key by passing both the index and the list element at it to keyFn.
 */
package com.beltezo.cloud.ui.chat

class ChatItemsKeyLambda(
    private val keyFn: (Int, Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {

    fun keyAt(i: Int): Any? {
        return keyFn(i, items[i])
    }

    override fun invoke(p1: Int): Any? {
        return keyAt(p1)
    }
}
