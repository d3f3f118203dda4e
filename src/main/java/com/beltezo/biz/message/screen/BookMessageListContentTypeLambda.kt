/*
 * Adapts an item-based content-type function into one that takes list indexes.
 */
package com.beltezo.biz.message.screen

private class BookMessageListContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
