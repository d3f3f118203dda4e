/*
 * Gives every index a null content type; items[i] is still read first, so an out-of-range index
 * throws.
 */
package com.beltezo.cloud.ui.chat

class ChatItemsContentTypeLambda(private val items: List<*>) : (Int) -> Any? {

    fun contentTypeAt(i: Int): Any? {
        items[i]
        return null
    }

    override fun invoke(p1: Int): Any? {
        return contentTypeAt(p1)
    }
}
